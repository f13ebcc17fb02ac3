package app.callback;

/**
 * Tells the caller a dialog step happened; VipCenterManager passes 1 once the dialog is shown or
 * confirmed.
 */
public interface UpdateCallback {
    void onUpdate(int state);
}
