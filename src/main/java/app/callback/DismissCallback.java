package app.callback;

/**
 * Dismiss callback interface.
 */
public interface DismissCallback {
  /**
   * Called on dismiss.
   */
  public void onDismiss();
}
