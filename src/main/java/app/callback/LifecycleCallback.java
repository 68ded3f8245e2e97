package app.callback;

import android.os.Bundle;

/**
 * Mirrors an Activity lifecycle; onCreate and onSaveInstanceState receive the saved-state Bundle.
 */
public interface LifecycleCallback {
   public void onSaveInstanceState(Bundle outState);
   public void onDestroy();
   public void onCreate(Bundle savedInstanceState);
   public void onStart();
   public void onResume();
   public void onPause();
   public void onStop();
}
