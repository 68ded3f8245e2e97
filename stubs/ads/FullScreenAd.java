// Shared by the ad stand-ins (Google Mobile Ads, Facebook Audience Network, ironSource): a full-screen
// ad, shown as a dialog over the activity. It plays for 5 seconds and then closes by itself; back
// closes it early.
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class FullScreenAd {

    /**
     * Shows the ad on the main looper: shown runs once it is up, played (may be null) if it plays to
     * its end, and closed when it goes away.
     */
    public static void show(final Activity activity, final String text, final Runnable shown, final Runnable played,
                            final Runnable closed) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                TextView view = new TextView(activity);
                view.setText(text);
                dialog.setContentView(view);
                final Runnable end = new Runnable() {
                    @Override
                    public void run() {
                        if (played != null) {
                            played.run();
                        }
                        dialog.dismiss();
                    }
                };
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        handler.removeCallbacks(end);
                        closed.run();
                    }
                });
                dialog.show();
                shown.run();
                handler.postDelayed(end, 5000);
            }
        });
    }
}
