/*
 * A CommonDialog asking for consent, whose confirm text and message come from SDK string
 * resources, with the message formatted around the company name. In onCreate it installs its own
 * DialogListener: confirm calls the ConsentCallback if one is set and then dismisses, while cancel
 * only dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import app.callback.DialogListener;

import com.zenvono.pay.ZenvoNoPaySDK;

public class ConsentDialog extends CommonDialog {

    public interface ConsentCallback{
        public void onConsent();
    }

    public ConsentCallback consentCallback;

    public ConsentDialog(Context context) {
        super(context,null,null,ZenvoNoPaySDK.getStringResource("af_consent"));
    }

    /**
     * This overload takes a ConsentCallback. The DialogListener set in onCreate replaces any
     * DialogListener a caller set earlier.
     */
    public ConsentDialog setListener(ConsentCallback consentCallback) {
        this.consentCallback = consentCallback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessage(String.format(ZenvoNoPaySDK.getStringResource("af_disagree_protocol"),ZenvoNoPaySDK.getStringResource("game_company_name")));
        setListener(new DialogListener() {
            @Override
            public void OnAffirmListener() {
                if (consentCallback != null) {
                    consentCallback.onConsent();
                }
                dismiss();
            }

            @Override
            public void OnCancelListener() {
                dismiss();
            }
        });
    }


}
