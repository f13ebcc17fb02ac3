package app.callback;

/**
 * Reports how an operation (payment, delete, accost, task load …) ended: callers pass 1 for done and
 * 0 for not done.
 */
public interface DeleteCallback {
    void onUpdate(int state);
}
