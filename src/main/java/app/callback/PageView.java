package app.callback;

/** A page hearing how a request of its presenter ended: a code telling the request or result, and a message. */
public interface PageView {

    void onSuccess(int code, String msg);

    void onFail(int code, String msg);
}
