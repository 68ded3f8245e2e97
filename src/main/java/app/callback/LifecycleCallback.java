package app.callback;

import android.os.Bundle;

/**
 * Mirrors an Activity lifecycle; the WithState variants receive the saved-state Bundle.
 */
public interface LifecycleCallback {
   public void onStartWithState(Bundle savedInstanceState);
   public void onStart();
   public void onStopWithState(Bundle outSavedInstanceState);
   public void onStop();
   public void onResume();
   public void onPause();
   public void onDestroy();
}
