package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The host's commands do what a phone does with the same finger or intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppHostTest {
    /** A chat whose sheet shows as it opens, before its own window comes up. */
    public static class Chat extends Activity {
        static final int[] taps = new int[3];

        @Override
        protected void onCreate(Bundle saved) {
            super.onCreate(saved);
            setContentView(label(this, "below", 0));
            Dialog sheet = new Dialog(this);
            sheet.setContentView(label(sheet.getContext(), "sheet", 1));
            sheet.show();
        }
    }

    public static class Centre extends Activity {}

    public static class Pages extends Activity {}

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aTapReachesNoViewUnderADialogWhileTheDialogAndAFloatTakeTheirs() {
        Arrays.fill(Chat.taps, 0);
        call("start", ClassParameter.from(Intent.class, new Intent(app, Chat.class)));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(200, 200, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 0);
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(label(app, "float", 2), lp);
        shadowOf(Looper.getMainLooper()).idle();

        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, () -> tap("below"));
        assertEquals("no visible view with id name or text \"below\"", refused.getMessage());
        tap("sheet");
        tap("float");
        call("back");
        call("settle");
        tap("below");
        assertEquals("[1, 1, 1]", Arrays.toString(Chat.taps));
    }

    @Test
    public void clearTopClosesTheScreensAboveTheOpenOneOfItsClass() {
        call("start", ClassParameter.from(Intent.class, new Intent(app, Activity.class)));
        top().startActivity(new Intent(app, Centre.class));
        call("settle");
        Activity centre = top();
        top().startActivity(new Intent(app, Pages.class));
        call("settle");
        // A standard screen is started again; with single top the open one takes the intent.
        top().startActivity(new Intent(app, Centre.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        call("settle");
        assertEquals(Centre.class, top().getClass());
        assertNotSame(centre, top());
        centre = top();
        top().startActivity(new Intent(app, Pages.class));
        call("settle");
        top().startActivity(new Intent(app, Centre.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        call("settle");
        assertSame(centre, top());
        call("back");
        call("settle");
        assertEquals(Activity.class, top().getClass());
    }

    private static TextView label(Context context, String text, int slot) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setOnClickListener(x -> Chat.taps[slot]++);
        return v;
    }

    private void tap(String key) {
        call("tap", ClassParameter.from(String.class, key));
    }

    private Activity top() {
        return call("top");
    }

    private <T> T call(String method, ClassParameter<?>... args) {
        return ReflectionHelpers.callInstanceMethod(host, method, args);
    }
}
