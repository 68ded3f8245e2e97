package app.callback;

/**
 * Completion callback interface.
 */
public interface CompleteCallback {
  /**
   * Called on completion.
   */
  void onComplete();
}
