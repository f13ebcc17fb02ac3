package backend;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs the backend stand-in as a process of its own: `java -cp … backend.BackendRun --port N --seed FILE`.
 * It runs under Robolectric because the app's XorBase64Cipher, which the stand-in uses, calls android.util.
 * Prints "backend listening on http://127.0.0.1:PORT" and serves until the process is ended. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendRun {
    public static void main(String[] args) {
        System.setProperty("backend.args", String.join("\n", args));
        System.exit(new JUnitCore().run(BackendRun.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void serve() throws Exception {
        String args = System.getProperty("backend.args");
        if (args == null) return;
        BackendServer.main(args.isEmpty() ? new String[0] : args.split("\n"));
        Thread.currentThread().join();
    }
}
