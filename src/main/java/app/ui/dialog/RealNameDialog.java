/*
 * Collects a real name and an ID card number and submits them through the account API. Confirm
 * checks the input in order: a non-empty name of at least two characters, a non-empty ID, then a
 * valid ID format. When forcedCheck is set and the ID is not an adult's, a NonAgePayDialog comes
 * first and the submit waits for its confirm. On success the SDK's dismiss callback runs, the
 * current UserInfo is updated and the dialog closes. On a rejection or a network error the dialog
 * is shown again if its Activity is alive, and the message is shown as a toast.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.callback.DialogListener;
import app.callback.DismissCallback;
import app.pay.model.UserInfo;
import app.pay.util.AppUtil;
import app.pay.util.ResourceUtil;
import app.pay.util.ToastUtil;
import app.ui.widget.LoadingDialog;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.view.TitleView;

/**
 * 实名认证对话框
 */
public class RealNameDialog extends BaseDialog implements View.OnClickListener {

    public String          realName;
    public String          idCard;
    public Context         context;
    public Button          confirmButton;
    public Button          cancelButton;
    public EditText        nameInput;
    public EditText        idInput;
    /**
     * JSON text with a status and a msg, written after each server response.
     */
    public String          resultJson;
    public TitleView       titleView;
    public LoadingDialog   loadingDialog;

    public boolean         cancelable;
    public DismissCallback dismissCallback;
    public ZenvoNoSDKListener listener;
    public boolean         forcedCheck;
    /**
     * Captured when the dialog is constructed; if it is null, a successful submit skips the local
     * user update.
     */
    public UserInfo        userInfo = ZenvoNoPaySDK.getInstance().getUser();

    public RealNameDialog(Context context, boolean cancelable, boolean forcedCheck) {
        super(context);
        ZenvoNoPaySDK.getStringResource("af_real_name_auth_cancel");
        // The listener and the dismiss callback are both read from the SDK singleton at
        // construction.
        listener = ZenvoNoPaySDK.getInstance().getListener();
        dismissCallback = ZenvoNoPaySDK.getInstance().getRealNameDismissCallback();
        this.cancelable = cancelable;
        this.context    = context;
        // These start empty; onClick fills them from the inputs before any submit.
        this.realName   = "";
        this.idCard     = "";
        this.forcedCheck = forcedCheck;

    }

    public boolean isContextValid(){
        return context != null && !((Activity) context).isFinishing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are inflated in onCreate, so the inputs and buttons stay null until the dialog is
        // first shown.
        final View contentView = View.inflate(context, ResourceUtil.getLayoutResource(context, "dialog_proving_real_name"), null);
        setContentView(contentView);
        nameInput   = (EditText) contentView.findViewById(ResourceUtil.getIdResource(context, "et_real_name"));
        idInput     = (EditText) contentView.findViewById(ResourceUtil.getIdResource(context, "et_id_number"));
        confirmButton = (Button) contentView.findViewById(ResourceUtil.getIdResource(context, "btn_affirm"));
        cancelButton  = (Button) contentView.findViewById(ResourceUtil.getIdResource(context, "btn_cancel"));
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ZenvoNoPaySDK.getStringResource("af_submission"));
        loadingDialog.setCanceledOnTouchOutside(true);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        titleView = (TitleView) contentView.findViewById(ResourceUtil.getIdResource(context, "title_view"));
        titleView.setTitleText(ResourceUtil.getStringResource(context, "real_name"));
        titleView.setIvBackGone(true);

        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        // A non-cancellable dialog also hides its cancel button, so the back key, outside taps and
        // cancel are all unavailable.
        if (!cancelable) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    public void showToast(String msg){
        ToastUtil.showToast(context,msg);
    }

    public final void showNonAgeHint(){
        // Passes this dialog in, so NonAgePayDialog.show hides it while the warning is on screen.
        final NonAgePayDialog nonAgeDialog = new NonAgePayDialog(context, this);
        nonAgeDialog.setListener(new DialogListener() {
            @Override
            public void OnAffirmListener() {
                nonAgeDialog.dismiss();
                // Submits the values onClick stored; the warning is reached only after they pass
                // validation.
                submitRealName(realName, idCard);
            }

            @Override
            public void OnCancelListener() {
                nonAgeDialog.dismiss();
                // Cancel brings the hidden real-name dialog back, unless its Activity is
                // finishing.
                if (isContextValid()) {
                    RealNameDialog.this.show();
                }
            }
        }).show();
    }

    public void submitRealName(String realName,String idCard){

        ClientApi.getAccountApi().submitRealName(this.context,realName, idCard, new UserResponse(this.context) {
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void succeedOnResponse(int statusCode, String msg) {
                try {
                    // A status code of 1 means the identity was accepted. Any other code is
                    // treated as a rejection, and its msg is shown.
                    if (statusCode == 1) {  //实名认证成功
                        RealNameDialog.this.showToast(RealNameDialog.this.getString("commit_succeed"));
                        resultJson = "{\"status\":\"success\",\"msg\":\""+ZenvoNoPaySDK.getStringResource("af_real_name_auth_succ")+"\"}";
                        // The callback runs before UserInfo is updated and before the dialog is
                        // dismissed.
                        if (getDismissCallback(RealNameDialog.this) != null) {
                            getDismissCallback(RealNameDialog.this).onDismiss();
                        }

                        // These are the method parameters, which shadow the fields of the same
                        // names.
                        if (userInfo != null) {
                            userInfo.setRealName(realName);
                            userInfo.setCardNo(idCard);
                            userInfo.setIsRealName(true);
                        }

                        RealNameDialog.this.dismiss();

                    } else {
                        //实名认证失败
                        resultJson = "{\"status\":\"fail \",\"msg\":\""+ZenvoNoPaySDK.getStringResource("af_real_name_auth_fail")+"\"}";
                        // show matters here after the minor warning has hidden the dialog; when
                        // the dialog is already showing it has no visible effect.
                        if (isContextValid()) {
                            RealNameDialog.this.show();
                        }
                        RealNameDialog.this.showToast(msg);//错误信息
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedOnError(int statusCode, String msg) {
                // Network errors are handled like a rejection: the dialog comes back if possible
                // and the message is shown as a toast.
                if (isContextValid()) {
                    RealNameDialog.this.show();
                }
                RealNameDialog.this.showToast(msg);
            }
        });


    }

    @Override
    public void onClick(View view) {

        if (view == confirmButton) {

            // The name is trimmed so a whitespace-only name fails the empty check. For example, "
            // A " becomes "A" and then fails the two-character minimum.
            realName = nameInput.getText().toString().trim();

            if (TextUtils.isEmpty(realName)) {
                showToast(ZenvoNoPaySDK.getStringResource("af_input_name"));
                return;
            }

            if (realName.length() < 2) {
                showToast(ZenvoNoPaySDK.getStringResource("af_input_real_name"));
                return;
            }

            idCard = idInput.getText().toString().trim();

            if (TextUtils.isEmpty(idCard)) {
                showToast(ZenvoNoPaySDK.getStringResource("af_input_id_card"));
                return;
            }

            if (!AppUtil.isValidIdCard(idCard)) {

                showToast(ZenvoNoPaySDK.getStringResource("af_input_real_id_card"));
                return;
            }

            // Without forcedCheck, a minor's ID falls through and is submitted like an adult's.
            if (!AppUtil.isAdultFromIdCard(idCard)) {//未成年
                if (forcedCheck) {
                    showNonAgeHint();
                    return;
                }
            }


            submitRealName(realName, idCard);

        } else if (cancelButton == view) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Static accessor for the dismiss callback taken from the SDK at construction; it may be null.
     */
    public static DismissCallback getDismissCallback(RealNameDialog dialog) {
        return dialog.dismissCallback;
    }

}
