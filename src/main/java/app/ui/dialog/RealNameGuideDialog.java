/*
 * A CommonDialog that prompts the user to complete real-name verification. Confirm marks the
 * dialog confirmed, dismisses it and opens a cancellable RealNameDialog without the minor check.
 * Any other way of closing runs the SDK's guide CompleteCallback, and the allowDismissCallback
 * flag keeps that callback to one call per dialog.
 */
package app.ui.dialog;

import android.content.Context;

import app.callback.CompleteCallback;
import app.callback.DialogListener;

import com.zenvono.pay.ZenvoNoPaySDK;

/**
 * 实名认证引导对话框
 */

public class RealNameGuideDialog extends CommonDialog {

    public CompleteCallback callback;

    public boolean allowDismissCallback = true;
    public boolean confirmed = false;

    public RealNameGuideDialog(final Context context) {

        super(context,"","","");

        callback = ZenvoNoPaySDK.getInstance().getRealNameGuideCallback();

        setAffirmText(getString("commit_go"));
        setMessage(getString("guide_real_name_hint"));
        setListener(new DialogListener() {
            @Override
            public void OnAffirmListener() {
                // Set before dismiss so the overridden dismiss skips the completion callback when
                // the user goes on to verification.
                confirmed = true;
                dismiss();
                if(isContextValid()){
                    RealNameDialog realNameDialog = new RealNameDialog(context,true,false);
                    realNameDialog.show();
                }
            }

            @Override
            public void OnCancelListener() {
                // The flag is cleared before dismiss so the overridden dismiss does not call the
                // callback a second time.
                if(callback != null && allowDismissCallback){
                    callback.onComplete();
                    allowDismissCallback = false;
                }
                dismiss();
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A confirmed dialog never runs the completion callback, because the RealNameDialog opened
        // next takes over.
        if(confirmed){
            return;
        }
        if(callback != null && allowDismissCallback){
            callback.onComplete();
            allowDismissCallback = false;
        }
    }
}
