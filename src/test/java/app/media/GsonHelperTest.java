package app.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What the app's lenient Gson reads numbers as. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GsonHelperTest {

    @Test
    public void aNegativeNullableIntKeepsItsSign() {
        assertEquals(Integer.valueOf(-5), GsonHelper.fromJson3("-5", Integer.class));
    }
}
