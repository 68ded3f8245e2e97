/*
 * A CommonDialog warning that a minor is making a payment, with its message and confirm text
 * loaded from named resources. Showing it hides the RealNameDialog that opened it instead of
 * dismissing it, so that dialog can be shown again later.
 */
package app.ui.dialog;

import android.content.Context;

/**
 * 未成年人消费提示
 */

public class NonAgePayDialog extends CommonDialog {

    public RealNameDialog realNameDialog;
    
    public NonAgePayDialog(Context context,RealNameDialog realNameDialog) {
        super(context,"","","");
        setMessage(getString("nonage_pay_hint"));
        setAffirmText(getString("commit"));
        this.realNameDialog = realNameDialog;
    }

    @Override
    public void show() {
        super.show();
        realNameDialog.hide();
    }
}
