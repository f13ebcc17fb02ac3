package zyxd.ycm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;
import app.home.ProfileEditManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import testsupport.TestBackend;
import zyxd.ycm.live.R;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.story.StoryLoveEditActivity;
import zyxd.ycm.live.ui.view.TaskRewardDialog;

/**
 * The user's own pages as they show on screen against the backend stand-in: the edit page, the album, the task
 * centre with its reward dialog and the verification centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OwnPagesScreenTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private void login(String phone) throws Exception {
        CacheData.INSTANCE.setMUserId(backend.login(phone));
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theEditPageShowsTheProfileRowsAndASavedDeclaration() throws Exception {
        login("13926900001");
        EditMyInfoActivity page = Robolectric.buildActivity(EditMyInfoActivity.class).setup().get();
        ViewGroup base = page.findViewById(R.id.editBaseInfoParent);
        TestBackend.waitUntil(() -> base.getChildCount() > 0);
        assertEquals("昵称", text(base.getChildAt(0), R.id.editItemTitle));
        assertEquals("生日", text(base.getChildAt(1), R.id.editItemTitle));
        boolean[] saved = {false};
        ProfileEditManager.getInstance().saveFieldWithCallback(page, "f", "想遇见一个温柔的人", -1, () -> saved[0] = true);
        TestBackend.waitFor(saved);
        EditMyInfoActivity again = Robolectric.buildActivity(EditMyInfoActivity.class).setup().get();
        TextView declaration = again.findViewById(R.id.editTrueLove);
        TestBackend.waitUntil(() -> declaration.getText().toString().equals("想遇见一个温柔的人"));
    }

    @Test
    public void aNicknameSavedInItsEditorShowsOnTheEditPageAtOnce() throws Exception {
        login("13926900005");
        // A save left by an earlier test makes the page load a second time on resume; that load, served before the
        // nickname's save and answered after it, would rebuild the rows with the old name.
        app.media.AppConstants.pendingRefresh = false;
        app.media.AppConstants.taskRewardPending = false;
        EditMyInfoActivity page = Robolectric.buildActivity(EditMyInfoActivity.class).setup().get();
        ViewGroup base = page.findViewById(R.id.editBaseInfoParent);
        TestBackend.waitUntil(() -> base.getChildCount() > 0);
        base.getChildAt(0).performClick();
        EditNickNameActivity editor = Robolectric.buildActivity(EditNickNameActivity.class,
                org.robolectric.Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) editor.findViewById(R.id.editSignEdit)).setText("晚风");
        editor.findViewById(R.id.editSave).performClick();
        TestBackend.waitUntil(() -> text(base.getChildAt(0), R.id.editItemValue).equals("晚风"));
    }

    /** Saved untouched, the editor keeps the nickname it opened with and closes. */
    @Test
    public void anUntouchedNicknameEditorClosesOnSave() throws Exception {
        login("13926900006");
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                EditNickNameActivity.class).putExtra("editNickName", "晚风");
        EditNickNameActivity editor = Robolectric.buildActivity(EditNickNameActivity.class, open).setup().get();
        editor.findViewById(R.id.editSave).performClick();
        assertTrue(editor.isFinishing());
    }

    private static String picture(String name) throws Exception {
        File f = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void anAvatarSavedOnTheEditPageIsTheOneMyChatRowsRead() throws Exception {
        login("13926900012");
        EditMyInfoActivity page = Robolectric.buildActivity(EditMyInfoActivity.class).setup().get();
        ViewGroup base = page.findViewById(R.id.editBaseInfoParent);
        TestBackend.waitUntil(() -> base.getChildCount() > 0);
        // What the avatar picker's callback hands on: the upload, then the save of field "c".
        java.lang.reflect.Method upload = EditMyInfoActivity.class.getDeclaredMethod("loadIcon2", String.class);
        upload.setAccessible(true);
        upload.invoke(page, picture("avatar.png"));
        // Own chat rows, the chat bar and the sent messages' face read the stored avatar (AppConfig.mAvatar2).
        TestBackend.waitUntil(() -> app.media.AppConfig.INSTANCE.getMAvatar2().contains("client/head/img/"));
    }

    @Test
    public void twoPickedPhotosReachTheAlbum() throws Exception {
        login("13926900002");
        AlbumOwnActivity page = Robolectric.buildActivity(AlbumOwnActivity.class).setup().get();
        ViewGroup rows = page.findViewById(R.id.albumContainer);
        TestBackend.waitUntil(() -> rows.getChildCount() == 1);
        List<String> picked = new ArrayList<>();
        picked.add(picture("a.png"));
        picked.add(picture("b.png"));
        AlbumOwnManager.getInstance().uploadToAliYun(page, picked);
        // The add tile and two photos take two rows.
        TestBackend.waitUntil(() -> rows.getChildCount() == 2);
    }

    @Test
    public void anAlbumPictureTheServerConfirmsJoinsThePictureList() throws Exception {
        login("13926900031");
        List<String> seen = new ArrayList<>();
        app.home.PicManager.INSTANCE.setCallback((type, position, urls) -> seen.addAll(urls));
        app.home.PicManager.INSTANCE.uploadSuccess("1002.png", 1);
        app.home.PicManager.INSTANCE.uploadPicSuccess();
        assertTrue(seen.toString(), seen.size() > 0 && seen.get(0).contains("client/album/img/") && seen.get(0).endsWith("_1002.png"));
    }

    @Test
    public void aPictureUploadedInTheStoryEditorStandsBeforeItsAddSlot() throws Exception {
        login("13926900011");
        StoryLoveEditActivity editor = Robolectric.buildActivity(StoryLoveEditActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        picked.add(picture("story.png"));
        // What the picker's callback hands on: the upload chain from the first picked picture.
        java.lang.reflect.Method upload = StoryLoveEditActivity.class.getDeclaredMethod("updateImage", int.class, List.class, int.class);
        upload.setAccessible(true);
        upload.invoke(editor, 0, picked, -1);
        androidx.recyclerview.widget.RecyclerView list = editor.findViewById(R.id.storyAddList);
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(((adapter.SourceHolder) list.getAdapter()).getItem(0).startsWith("client/introduce/img/"));
        assertEquals("", ((adapter.SourceHolder) list.getAdapter()).getItem(1));
    }

    @Test
    public void theTaskCentreListsTheTasksAndAClaimShowsItsReward() throws Exception {
        login("13926900003");
        // The page shows the tasks cached by an earlier load (anyone's) first; the rows are this user's once its own
        // load has replaced that cache and the list has rebound.
        Object cached = app.home.TaskSignHelper.getCachedTaskResponds();
        DailyRewardActivity page = Robolectric.buildActivity(DailyRewardActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView daily = page.findViewById(R.id.rvCheckInTask);
        TestBackend.waitUntil(() -> app.home.TaskSignHelper.getCachedTaskResponds() != cached && !daily.hasPendingAdapterUpdates()
                && daily.getChildCount() == 2 && page.findViewById(R.id.llRewardSignItem).isShown());
        assertEquals("每日签到", text(daily.getChildAt(0), R.id.reward_task_title));
        assertEquals("去完成", text(daily.getChildAt(0), R.id.rewardTaskDoTv));
        new TaskRewardDialog().showCoinReward(page, "金币", 10);
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("10", text(dialog, R.id.rewardBagGold2));
        assertEquals("金币", text(dialog, R.id.rewardBagUnit2));
    }

    @Test
    public void theVerificationCentreListsItsItems() throws Exception {
        login("13926900004");
        VerifyCentreActivity page = Robolectric.buildActivity(VerifyCentreActivity.class).setup().get();
        android.view.View name = page.findViewById(R.id.verifyParentName);
        TestBackend.waitUntil(() -> text(name, R.id.verifyCentreStart).equals("去认证"));
        assertEquals("提高交友成功率", text(name, R.id.verifyCentreDesc));
        assertTrue(page.findViewById(R.id.verifyParentPhone).isShown());
    }
}
