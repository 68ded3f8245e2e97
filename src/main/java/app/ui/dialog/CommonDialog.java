/*
 * A two-button message dialog. The constructor stores the title and button texts, inflates the
 * layout and binds the title, message, cancel and confirm views; onCreate later installs that view
 * and sizes the window. Setters return the dialog for chaining, and each one ignores empty text so
 * the layout's own text stays. Taps on confirm or cancel go to the DialogListener given through
 * setListener, which onClick calls without a null check, so it has to be set before the dialog is
 * shown.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.DialogListener;
import app.pay.util.AppUtil;
import app.pay.util.ResourceUtil;

/**
 * 公共对话框
 */

public class CommonDialog extends BaseDialog implements View.OnClickListener {

    public View contentView;
    public TextView titleText;
    public TextView messageText;
    public TextView cancelText;
    public TextView affirmText;
    public String titleValue;
    public String affirmValue;
    public String cancelValue;
    public DialogListener listener;
    public Context context;

    public CommonDialog(Context context,String title, String cancel, String affirm) {

        super(context);
        this.context        = context;
        // Null or empty texts become "", which applyTexts reads as "keep the layout's text".
        this.titleValue    = TextUtils.isEmpty(title)?"":title;
        this.cancelValue    = TextUtils.isEmpty(cancel)?"":cancel;
        this.affirmValue    = TextUtils.isEmpty(affirm)?"":affirm;
        // The view is inflated now rather than in onCreate, so setMessage and setAffirmText work
        // on bound views right after construction.
        this.contentView    = ResourceUtil.inflateLayout(context, "dialog_common");

        setCanceledOnTouchOutside(false);
        bindViews(contentView);
    }

    public final void bindViews(View view) {

        messageText = (TextView) ResourceUtil.findViewByName(context, view, "af_tv_alert_msg");
        titleText   = (TextView) ResourceUtil.findViewByName(context, view, "af_tv_alert_title");
        cancelText  = (TextView) ResourceUtil.findViewByName(context, view, "af_tv_cancel");
        affirmText  = (TextView) ResourceUtil.findViewByName(context, view, "af_tv_affirm");

        RelativeLayout contentLayout = (RelativeLayout) ResourceUtil.findViewByName(context, view, "af_rl_content");

        affirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        applyTexts();
    }

    public final CommonDialog applyTexts() {

        // Empty values skip setText, leaving whatever text the layout declares.
        if (!TextUtils.isEmpty(titleValue)){
            titleText.setText(titleValue);
        }

        if (!TextUtils.isEmpty(cancelValue)){
            cancelText.setText(cancelValue);
        }

        if (!TextUtils.isEmpty(affirmValue)){
            affirmText.setText(affirmValue);
        }

        return this;
    }

    public CommonDialog setAffirmText(String affirm){
        if (!TextUtils.isEmpty(affirm)){
            affirmText.setText(affirm);
        }
        return this;
    }

    public CommonDialog setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the view inflated in the constructor, then lets AppUtil set the window width.
        setContentView(contentView);
        AppUtil.setDialogWidth(context,this);
    }

    @Override
    public void onClick(View view) {

        // Buttons are matched by identity against the bound views; clicks on any other view do
        // nothing.
        if (view == affirmText) {

            listener.OnAffirmListener();

        } else if (view == cancelText) {
            listener.OnCancelListener();
        }
    }

    public CommonDialog setMessage(String mess){
        if (!TextUtils.isEmpty(mess)){
            messageText.setText(mess);
        }
        return this;
    }

    /**
     * Casts the stored context to Activity, so it expects an Activity. Returns false once that
     * Activity is finishing, and callers use this before showing a dialog over it.
     */
    public boolean isContextValid(){
        return context != null && !((Activity) context).isFinishing();
    }

    /**
     * Overload for styled text; empty text is ignored just as in the String version.
     */
    public CommonDialog setMessage(Spanned mess){
        if (!TextUtils.isEmpty(mess)){
            messageText.setText(mess);
        }
        return this;
    }

}
