package testsupport;

import app.request.CallbackAdapter;
import java.util.function.Consumer;

/** One ApiRequests call's outcome, waited for on the main looper: the data on success, the message on failure. */
public final class Answer {
    public Object data;
    public String failure;
    public int code;

    public static Answer of(Consumer<CallbackAdapter> call) throws Exception {
        Answer a = new Answer();
        boolean[] done = {false};
        call.accept(new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int request) {
                a.data = t;
                done[0] = true;
            }

            @Override
            public void onFail(String msg, int code, int request) {
                a.failure = msg;
                a.code = code;
                done[0] = true;
            }
        });
        TestBackend.waitFor(done);
        return a;
    }
}
