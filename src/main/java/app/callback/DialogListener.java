/*
 * Two no-argument callbacks a dialog can call for its affirm and cancel actions.
 */
package app.callback;

public interface DialogListener {
    void OnAffirmListener();

    void OnCancelListener();
}
