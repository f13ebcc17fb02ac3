package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.laiyue.hu.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.TestBackend;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityAccostAide;
import zyxd.ycm.live.ui.activity.ActivityAccostAideMan;
import zyxd.ycm.live.ui.activity.EditHelloActivity;
import zyxd.ycm.live.ui.activity.EditHelloHiActivity;
import zyxd.ycm.live.ui.activity.EditHelloPhotoActivity;

/**
 * Greetings on screen: a text greeting is added (an empty one refused), edited and deleted in
 * EditHelloHiActivity, a photo greeting shows on its page, CustomHelloActivity records a voice greeting and previews
 * one opened for editing, and both accost aides list people, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GreetingEditorsTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Before
    public void start() throws Exception {
        app.media.ScreenUtils.INSTANCE.init(org.robolectric.RuntimeEnvironment.getApplication()); // as App does on start
    }

    private long loginAs(String phone) throws Exception {
        long me = backend.login(phone);
        CacheData.INSTANCE.setMUserId(me);
        return me;
    }

    private static void tap(Activity page, int id) throws Exception {
        // Save and keep stay unclickable for a moment after a tap (ActivityUtils.setClickableDelayed).
        TestBackend.waitUntil(() -> page.findViewById(id).isClickable());
        page.findViewById(id).performClick();
    }

    private static int rows(Activity page, int list) {
        RecyclerView rows = page.findViewById(list);
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount();
    }

    private static void confirm(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        find(d.getWindow().getDecorView(), button).performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void aTextGreetingIsAddedEditedAndDeletedOnItsPage() throws Exception {
        loginAs("13600002201");
        EditHelloActivity entry = Robolectric.buildActivity(EditHelloActivity.class).setup().resume().get();
        TextView status = entry.findViewById(R.id.helloTxtStatus);
        TestBackend.waitUntil(() -> "未设置".contentEquals(status.getText()));

        EditHelloHiActivity page = Robolectric.buildActivity(EditHelloHiActivity.class).setup().get();
        TextView text = page.findViewById(R.id.editHiTxt);
        // Until the page's own list load answers, its limit is 0 and 添加 opens no editor.
        TestBackend.waitUntil(() -> page.findViewById(R.id.nullLl).isShown());
        tap(page, R.id.addHelloHiBtn);
        tap(page, R.id.editHiSave);
        TestBackend.waitUntil(() -> ShadowToast.getLatestToast() != null
                && find(ShadowToast.getLatestToast().getView(), "招呼内容不能为空") != null);
        text.setText("你好呀");
        tap(page, R.id.editHiSave);
        TestBackend.waitUntil(() -> rows(page, R.id.editHiRl) == 1);

        RecyclerView list = page.findViewById(R.id.editHiRl);
        TestBackend.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.helloHiEdit).performClick();
        assertEquals("你好呀", text.getText().toString());
        text.setText("晚上好");
        tap(page, R.id.editHiKeep);
        TestBackend.waitUntil(() -> list.getChildCount() == 1 && "晚上好".contentEquals(
                ((TextView) list.getChildAt(0).findViewById(R.id.helloHiTxt)).getText()));

        list.getChildAt(0).findViewById(R.id.helloHiEdit).performClick();
        tap(page, R.id.editHiDelete);
        confirm("坚持删除");
        TestBackend.waitUntil(() -> rows(page, R.id.editHiRl) == 0 && page.findViewById(R.id.nullLl).isShown());
    }

    /** The voice greeting panel's button starts a recording. */
    @Test
    public void theVoicePanelsButtonStartsARecording() throws Exception {
        loginAs("13600002206");
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity page = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.CustomHelloActivity.class).setup().get();
        page.findViewById(R.id.cust_hello_addsound).performClick();
        page.findViewById(R.id.hello_sound_play).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("录制中", ((TextView) page.findViewById(R.id.hello_sound_text2)).getText().toString());
    }

    /** A voice greeting opened for editing is what its preview button plays. */
    @Test
    public void anOpenedVoiceGreetingIsWhatItsPreviewPlays() throws Exception {
        long me = loginAs("13600002205");
        TestBackend.await(new zyxd.ycm.live.mvp.model.HelloModel().addHelloContent(
                new com.jaltavel.baselibrary.bean.TLDCAddHelloContentRequest(me, 1, "client/hello/voice/hi.mp3", 3, 0, 0)));
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        zyxd.ycm.live.ui.activity.CustomHelloActivity page = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.CustomHelloActivity.class).setup().get();
        TestBackend.waitUntil(() -> rows(page, R.id.cust_hello_list) == 1);
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.event.PositionEvent(0)); // as the row's edit icon does
        page.findViewById(R.id.hello_sound_play).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.media.MediaPlayer player = page.getMMediaPlayer();
        assertTrue("the preview plays nothing", player != null && player.isPlaying());
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(CacheData.INSTANCE.getMOssPath() + "client/hello/voice/hi.mp3"),
                org.robolectric.Shadows.shadowOf(player).getDataSource());
    }

    /** The pat greeting's page offers the system's random greeting while no text greeting is added. */
    @Test
    public void thePatGreetingPageOffersTheRandomOneWithNoTextGreetings() throws Exception {
        loginAs("13600002204");
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                EditHelloHiActivity.class).putExtra("isHand", true);
        EditHelloHiActivity page = Robolectric.buildActivity(EditHelloHiActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.editHiRl);
        TestBackend.waitUntil(() -> list.getChildCount() == 1);
        assertEquals("系统随机拍一拍招呼语", ((TextView) list.getChildAt(0).findViewById(R.id.helloHiTxt)).getText().toString());
    }

    @Test
    public void theTaskCentresGreetingTaskOpensTheGreetingEditor() throws Exception {
        loginAs("13600002203");
        CacheData.INSTANCE.setMSex(1); // a man: the chat offers him no 添加快捷消息
        boolean[] loaded = {false};
        TaskSignHelper.loadTaskInfo(state -> loaded[0] = true); // as the main page's sign-in check does at start
        TestBackend.waitFor(loaded);
        zyxd.ycm.live.ui.activity.DailyRewardActivity page = Robolectric.buildActivity(
                zyxd.ycm.live.ui.activity.DailyRewardActivity.class).setup().get();
        View[] go = {null};
        TestBackend.waitUntil(() -> (go[0] = find(page.getWindow().getDecorView(), "去设置")) != null && go[0].isShown());
        go[0].performClick();
        assertEquals(EditHelloActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUploadedPhotoGreetingShowsOnItsPage() throws Exception {
        loginAs("13600002202");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(host.getCacheDir(), "hello.png");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        int[] state = {-1};
        new EditHelloManager().uploadPhoto(host, photo.getPath(), s -> state[0] = s);
        TestBackend.waitUntil(() -> state[0] == 1);
        EditHelloPhotoActivity page = Robolectric.buildActivity(EditHelloPhotoActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.helloPhotoRl);
        TestBackend.waitUntil(() -> list.getChildCount() == 1);
        // The tile loads its picture from an address (the uploaded key alone shows the placeholder).
        assertTrue(((app.adapter.HelloPhotoAdapter) list.getAdapter()).getItem(0).getC().startsWith("http://"));
        assertTrue(list.getChildAt(0).findViewById(R.id.helloPhotoDel).isShown());
        assertTrue(page.findViewById(R.id.addHelloPhotoBtn).isShown());
    }

    @Test
    public void theAccostAidesListPeople() throws Exception {
        loginAs("13800000002"); // seed 晨光: today's fate for a man
        ActivityAccostAideMan man = Robolectric.buildActivity(ActivityAccostAideMan.class).setup().get();
        TestBackend.waitUntil(() -> find(man.getWindow().getDecorView(), "小雨") != null);
        assertTrue(man.findViewById(R.id.accostHaveDataTip).isShown());

        loginAs("13800000001"); // seed 小雨: the men who came online, as the aide's notice, counted once on its badge
        CacheData.INSTANCE.setMSex(0);
        CacheData.INSTANCE.setAccost_msg("");
        CacheData.INSTANCE.setAccost_num(0);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        main.setContentView(R.layout.laiyuecom_fragment_conversation);
        zyxd.ycm.live.utils.AppUtil.updateOnlineNotifyGirl(main, false);
        TestBackend.waitUntil(() -> CacheData.INSTANCE.getAccost_num() == 1);
        zyxd.ycm.live.utils.AppUtil.updateOnlineNotifyGirl(main, false);
        long later = System.currentTimeMillis() + 1500;
        TestBackend.waitUntil(() -> System.currentTimeMillis() > later);
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_unread_num0)).getText().toString());
        ActivityAccostAide woman = Robolectric.buildActivity(ActivityAccostAide.class).setup().get();
        TestBackend.waitUntil(() -> rows(woman, zyxd.ycm.live.R.id.rcl_anchor) == 1);
        assertTrue(CacheData.INSTANCE.getAccost_msg().contains("晨光"));
        assertEquals(0, CacheData.INSTANCE.getAccost_num());
    }
}
