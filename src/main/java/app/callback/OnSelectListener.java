package app.callback;

/**
 * Told which choice a selection dialog ended with: 1 for confirm, 0 for cancel.
 */
public interface OnSelectListener {
    void onUpdate(int state);
}
