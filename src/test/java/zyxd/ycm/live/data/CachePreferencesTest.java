package zyxd.ycm.live.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.media.AppConfig;
import app.media.AppContextHolder;
import app.media.SharedPrefDelegate;
import app.media.UserStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the caches rest on: defaults, the stored key, and aliases of one stored value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CachePreferencesTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.Companion.setContext(app);
        // The preference file lives as long as the process, so each test starts from unset keys.
        for (String key : new String[] {"login_status", "user_id", "verifyType", "inviteSwitch"}) {
            SharedPrefDelegate.Companion.removeValue(key);
        }
    }

    @Test
    public void unsetValuesReadTheirDefaults() {
        assertFalse(CacheData.INSTANCE.isLogin());
        assertEquals(0L, CacheData.INSTANCE.getMUserId());
        assertEquals(-1, CacheData.INSTANCE.getVerifyType());
        assertEquals(1, AppConfig.INSTANCE.getInviteSwitch());
        assertEquals(-1, AppConfig.INSTANCE.getVerifyType());
    }

    @Test
    public void cacheDataKeepsValuesUnderTheirStoredKey() {
        CacheData.INSTANCE.setLogin(true);
        CacheData.INSTANCE.setMUserId(42L);

        assertTrue(CacheData.INSTANCE.isLogin());
        assertEquals(42L, CacheData.INSTANCE.getMUserId());
        // Other readers reach the same value through its key in the one preference file.
        assertEquals(42L, UserStore.INSTANCE.getMUserId());
    }

    @Test
    public void appConfigAliasesShareOneStoredValue() {
        AppConfig.INSTANCE.setMUserId(7L);
        AppConfig.INSTANCE.setMSex(1);

        assertEquals(7L, AppConfig.INSTANCE.getMUserId2());
        assertEquals(1, AppConfig.INSTANCE.getMSex2());
    }
}
