package app.pay.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class CountdownTimer extends CountDownTimer {

    public Button button;
    public CharSequence originalText;

    public CountdownTimer(Activity activity, Button button) {
        super(60 * 1000L, 1000L);
        this.button = button;
        this.originalText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    /**
     * Also called from onDestroy, so it stops the countdown as well. The callers make the button
     * unclickable while the code is requested; it is made clickable again here.
     */
    @Override
    public void onFinish() {
        cancel();
        button.setEnabled(true);
        button.setClickable(true);
        button.setText(originalText);
    }
}
