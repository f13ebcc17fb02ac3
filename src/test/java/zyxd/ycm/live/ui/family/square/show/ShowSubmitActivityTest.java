package zyxd.ycm.live.ui.family.square.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.jaltavel.baselibrary.view.widget.WheelView;
import java.util.ArrayList;
import java.util.List;
import app.media.AppContextHolder;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import zyxd.ycm.live.R;
import zyxd.ycm.live.ui.activity.PhoneLoginTest;

/**
 * Family: the programme list's submit button opens the submit page; a programme without a name is refused
 * with the view model's message, a named one (default times) is accepted and the page closes back to the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowSubmitActivityTest {

    /** The programme list, on the app's context as the app sets it up. */
    private static ChatRoomShowListActivity showList() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.Companion.setContext(app);
        AppContextHolder.Companion.setApplication(app);
        MMKV.initialize(app);
        Utils.init(app);
        shadowOf(app).checkActivities(true);
        return Robolectric.buildActivity(ChatRoomShowListActivity.class).setup().get();
    }

    @Test
    public void aNamedShowIsSubmittedAndTheListComesBack() throws Exception {
        ChatRoomShowListActivity list = showList();
        list.findViewById(R.id.showSubmit).performClick();
        Intent next = PhoneLoginTest.nextStarted(list);
        assertEquals(ShowSubmitActivity.class.getName(), next.getComponent().getClassName());

        ShowSubmitActivity page = Robolectric.buildActivity(ShowSubmitActivity.class, next).setup().get();
        page.findViewById(R.id.showSubmitTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写节目名称", PhoneLoginTest.latestToastText());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.showNameEt)).setText("Evening songs");
        Thread.sleep(850); // the submit button drops taps within 800 ms of the last one
        page.findViewById(R.id.showSubmitTv).performClick();
        assertEquals("Evening songs", page.getViewModel().getCreateReq().getValue().getShowName());
        assertTrue(page.isFinishing());
    }

    /** The start time's wheels: the picked day stays when the month changes, and a longer month offers its last day. */
    @Test
    public void theStartDayFollowsTheMonthWheel() throws Exception {
        ChatRoomShowListActivity list = showList();
        list.findViewById(R.id.showSubmit).performClick();
        ShowSubmitActivity page = Robolectric.buildActivity(ShowSubmitActivity.class, PhoneLoginTest.nextStarted(list)).setup().get();
        TextView startTv = page.findViewById(R.id.showStartTimeTv);
        startTv.performClick();
        List<WheelView<String>> wheels = new ArrayList<>();
        collectWheels(page.findViewById(android.R.id.content), wheels);
        WheelView<String> month = wheels.get(1), day = wheels.get(2);
        month.setSelection(10); // 2月
        day.setSelection(17); // a mid-month day: 11日 (12日 in a leap year)
        String picked = day.getSelectionItem();
        month.setSelection(9); // 3月
        assertEquals(picked, day.getSelectionItem());
        day.setSelection(0);
        assertEquals("31日", day.getSelectionItem());

        TextView ok = null;
        for (TextView v : textViews(page.findViewById(android.R.id.content))) if ("确定".contentEquals(v.getText())) ok = v;
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(startTv.getText().toString(), startTv.getText().toString().contains("-03-31 "));
    }

    @SuppressWarnings("unchecked")
    private static void collectWheels(View v, List<WheelView<String>> out) {
        if (v instanceof WheelView) out.add((WheelView<String>) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectWheels(((ViewGroup) v).getChildAt(i), out);
    }

    private static List<TextView> textViews(View v) {
        List<TextView> out = new ArrayList<>();
        if (v instanceof TextView) out.add((TextView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(textViews(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
