package zyxd.ycm.live.ui.onlyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.TestBackend;
import zyxd.ycm.live.data.CacheData;

/**
 * "Only one" for a registered user who never matched: the page knows the birthday given at registration,
 * and the 最合拍 page's heart matches and greets someone, one of today's free greetings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlyOneBirthdayMatchTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void aRegisteredUserIsNotAskedForTheBirthdayAndTheHeartMatches() throws Exception {
        long me = backend.login("13800000002"); // seed 晨光, born 1995-09-03
        CacheData.INSTANCE.setMUserId(me);
        OnlyOneViewModel vm = new OnlyOneViewModel();
        vm.loadUserInfo(me);
        TestBackend.waitUntil(() -> !vm.getBirthday().getValue().isEmpty());
        assertEquals("1995-09-03", vm.getBirthday().getValue());

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MostCompatibleFragment most = new MostCompatibleFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, most).commitNow();
        TextView note = most.requireView().findViewById(com.laiyue.hu.R.id.matchConsumeTv);
        TestBackend.waitUntil(() -> "今日还可免费搭讪3次".contentEquals(note.getText()));
        most.requireView().findViewById(com.laiyue.hu.R.id.matchingIv).performClick();
        TextView partner = most.requireView().findViewById(com.laiyue.hu.R.id.rightNicknameTv);
        TestBackend.waitUntil(() -> partner.getText().length() > 0);
        assertTrue(note.getText().toString(), note.getText().toString().contains("2"));
    }

    @Test
    public void theSameBirthdayMatchShowsThePartnerAndOffersTheChat() throws Exception {
        // 小雨 sets 晨光's birthday on her page; the other women were born on other days.
        long her = backend.login("13800000001");
        OnlyOneViewModel hers = new OnlyOneViewModel();
        hers.loadUserInfo(her);
        TestBackend.waitUntil(() -> !hers.getBirthday().getValue().isEmpty());
        hers.updateInfo("1995-09-03");
        TestBackend.waitUntil(() -> "1995-09-03".equals(hers.getBirthday().getValue()));
        CacheData.INSTANCE.setMUserId(backend.login("13800000002"));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CohabitationFragment same = new CohabitationFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, same).commitNow();
        TextView birthday = same.requireView().findViewById(com.laiyue.hu.R.id.birthdayTv);
        TestBackend.waitUntil(() -> birthday.getText().toString().startsWith("生日："));
        TextView start = same.requireView().findViewById(com.laiyue.hu.R.id.startMatch);
        start.performClick();
        TestBackend.waitUntil(() -> "去聊天".contentEquals(start.getText()));
        assertTrue(same.requireView().findViewById(com.laiyue.hu.R.id.matchResult).isShown());
        assertEquals("小雨", ((TextView) same.requireView().findViewById(com.laiyue.hu.R.id.otherName)).getText().toString());
        // The seed's Shanghai to Hangzhou: the distance and her city show.
        assertTrue(same.requireView().findViewById(com.laiyue.hu.R.id.distanceRl).isShown());
        TextView distance = same.requireView().findViewById(com.laiyue.hu.R.id.distanceTv);
        assertTrue(distance.getText().toString(), distance.getText().toString().matches("距离1[0-9]{2}\\.[0-9]km"));
        assertTrue(same.requireView().findViewById(com.laiyue.hu.R.id.locationLl).isShown());
    }
}
