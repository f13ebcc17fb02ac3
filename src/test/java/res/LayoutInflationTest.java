package res;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.XmlResourceParser;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import app.media.AppContextHolder;
import app.media.ScreenUtils;
import com.tencent.mmkv.MMKV;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/** Every layout of the app inflates with the app's theme (views, styles, attributes and art all resolve). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutOfTheAppInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.laiyue.hu.R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        List<String> failed = new ArrayList<>();
        // What App.onCreate sets up before any screen shows.
        AppContextHolder.Companion.setContext(RuntimeEnvironment.getApplication());
        AppContextHolder.Companion.setApplication(RuntimeEnvironment.getApplication());
        MMKV.initialize(RuntimeEnvironment.getApplication());
        ScreenUtils.INSTANCE.init(RuntimeEnvironment.getApplication());
        for (Field field : com.laiyue.hu.R.layout.class.getFields()) {
            if (!field.getName().startsWith("laiyuecom_")) continue; // the libraries' own layouts
            int id = field.getInt(null);
            try {
                XmlResourceParser xml = context.getResources().getLayout(id);
                while (xml.next() != XmlPullParser.START_TAG) { }
                inflater.inflate(id, parent, "merge".equals(xml.getName()));
            } catch (RuntimeException | LinkageError e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(field.getName() + ": " + cause + (cause.getStackTrace().length > 0 ? " at " + cause.getStackTrace()[0] : ""));
            }
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
