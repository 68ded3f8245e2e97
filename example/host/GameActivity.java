package host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/** The game's Cocos2d-x activity, as the host provides it: an empty screen. */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
