package com.jaltavel.baselibrary.utils.http;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A request that fails before any server answer reaches a (code, message) callback as a failure code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XRequestManagerBackTest {
    @Test
    public void aRequestWithNoAnswerIsNotReportedWithTheSuccessCode() {
        int[] codes = {99, 99, 99};
        XRequestManagerBack.callback(null, new XRequestBack((code, msg) -> codes[0] = code), "随机获取昵称", new IOException("offline"), null);
        XRequestManagerBack.callback(null, new XRequestBack((code, msg) -> codes[1] = code), "用户基本信息", new IOException("offline"), null, 1);
        XRequestManagerBack.callback(null, null, new XRequestBack((code, msg) -> codes[2] = code), "x", new IOException("offline"), null);
        assertArrayEquals(new int[] {-1, -1, -1}, codes);
    }
}
