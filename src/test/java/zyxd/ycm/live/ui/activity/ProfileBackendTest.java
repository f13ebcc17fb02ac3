package zyxd.ycm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import app.request.ApiRequests;
import app.state.MutableState;
import com.jaltavel.baselibrary.bean.TLDCEditInfoOne;
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailInfo;
import com.jaltavel.baselibrary.bean.TLDCFollow;
import com.jaltavel.baselibrary.bean.TLDCLoveStoryEnterInfoRespond;
import com.jaltavel.baselibrary.bean.TLDCLoveStoryRequest;
import com.jaltavel.baselibrary.bean.TLDCModifyUserInfo;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.bean.TLDCPicOrVideoList;
import com.jaltavel.baselibrary.bean.TLDCPublishVoiceReq;
import com.jaltavel.baselibrary.bean.TLDCUploadPersonImage;
import com.jaltavel.baselibrary.bean.TLDCVoiceDatingList;
import com.jaltavel.baselibrary.bean.TLDCVoiceReq;
import editlabel.EditLabelViewModel;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.story.StoryLoveEditActivity;

/**
 * Profile: someone's page, editing my info, my introduction, my album and my voice sign, through the
 * ApiRequests calls the profile pages make, against the backend stand-in. Seed user 100001 is 小雨.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileBackendTest {
    private static final long HER = 100001;
    @Rule
    public final TestBackend backend = new TestBackend();
    private Activity page;

    @Before
    public void start() throws Exception {
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void herPageShowsHerAndICanFollowHer() throws Exception {
        long me = backend.login("13600000801");
        TLDCPersonaRespond her = (TLDCPersonaRespond) Answer.of(cb -> ApiRequests.getPersonaHome2(HER, cb)).data;
        assertEquals("小雨", her.getA());
        assertTrue(her.getK1());
        Answer followed = Answer.of(cb -> ApiRequests.followUser(page, new TLDCFollow(me, Collections.singletonList(HER)), 1, cb));
        assertNull(followed.failure);
    }

    @Test
    public void aNewNicknameIsWhatMyPageShows() throws Exception {
        long me = backend.login("13600000802");
        TLDCModifyUserInfo edit = new TLDCModifyUserInfo(me, "Blue Sky", "", -1, "", "", "", -1, -1, "", "", "", "", "",
                "", "", "", -1, "", -1, "", "", "", "", "", "", "");
        assertNull(Answer.of(cb -> ApiRequests.modifyUserInfo2(page, edit, cb)).failure);
        assertEquals("Blue Sky", ((TLDCPersonaRespond) Answer.of(cb -> ApiRequests.getPersonaHome2(me, cb)).data).getA());
    }

    @Test
    public void anEmptyIntroductionIsRefusedAndAWrittenOneIsTaken() throws Exception {
        backend.login("13600000803");
        assertNotNull(Answer.of(cb -> ApiRequests.modifySelfIntroduction2("  ", "", true, cb)).failure);
        assertNull(Answer.of(cb -> ApiRequests.modifySelfIntroduction2("I like hiking", "p/1.jpg", true, cb)).failure);
    }

    @Test
    public void aPhotoAddedToMyAlbumCanBeRemovedAgain() throws Exception {
        long me = backend.login("13600000804");
        Answer added = Answer.of(cb -> ApiRequests.uploadPersonImage(new TLDCUploadPersonImage(me, 0, "album/1.jpg"), cb));
        assertNull(added.failure);
        assertTrue(String.valueOf(added.data), String.valueOf(added.data).contains("1.jpg"));
        // The album page (AlbumActivity / AlbumOwnData) lists it.
        Object album = Answer.of(cb -> ApiRequests.getAlbumImages(me, me, null, cb)).data;
        assertEquals(Collections.singletonList("album/1.jpg"), ((TLDCPicOrVideoList) album).getB());
        Answer removed = Answer.of(cb -> ApiRequests.uploadPersonImage(new TLDCUploadPersonImage(me, 1, "album/1.jpg"), cb));
        assertNull(removed.failure);
        assertTrue(String.valueOf(removed.data), !String.valueOf(removed.data).contains("1.jpg"));
        // A photo that is no longer there can't be removed again.
        assertNotNull(Answer.of(cb -> ApiRequests.uploadPersonImage(new TLDCUploadPersonImage(me, 1, "album/1.jpg"), cb)).failure);
    }

    @Test
    public void aRecordedVoiceIsPublishedAsMyVoiceSign() throws Exception {
        long me = backend.login("13600000805");
        assertNotNull(Answer.of(cb -> ApiRequests.publishVoice2(new TLDCPublishVoiceReq(me, "", 0, 1, true), cb)).failure);
        assertNull(Answer.of(cb -> ApiRequests.publishVoice2(new TLDCPublishVoiceReq(me, "voice/1.aac", 8, 1, true), cb)).failure);
        TLDCVoiceDatingList mine = (TLDCVoiceDatingList) Answer.of(cb -> ApiRequests.getSelfVoice2(new TLDCVoiceReq(me, me, 1), cb)).data;
        assertEquals(1, mine.getA().size());
    }

    /** Runs the main looper until the state holds a value. */
    private static <T> T awaitValue(MutableState<T> state) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (state.value() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no answer from the backend", state.value());
        return state.value();
    }

    @Test
    public void labelsSavedOnTheLabelPageComeBackChosenNextTime() throws Exception {
        long me = backend.login("13600000806");
        CacheData.INSTANCE.setMUserId(me);
        EditLabelViewModel labels = new EditLabelViewModel();
        labels.loadUserData(me);
        TLDCEditUserDetailInfo offered = awaitValue(labels.getDetailState());
        for (int i = 0; i < 3; i++) {
            labels.getSelectedCharacterTags().add(offered.getF().get(i).getB());
            labels.getSelectedHobbyTags().add(offered.getG().get(i + 3).getB());
        }
        boolean[] saved = {false};
        labels.save(page, () -> saved[0] = true);
        TestBackend.waitFor(saved);
        EditLabelViewModel again = new EditLabelViewModel();
        again.loadUserData(me);
        List<TLDCEditInfoOne> hobbies = awaitValue(again.getDetailState()).getG();
        assertEquals(labels.getSelectedCharacterTags(), again.getSelectedCharacterTags());
        assertEquals(labels.getSelectedHobbyTags(), again.getSelectedHobbyTags());
        assertTrue(hobbies.get(3).isSelected() && !hobbies.get(0).isSelected());
    }

    @Test
    public void aLoveStoryReworkedInItsEditorIsWhatTheStoryEntryShows() throws Exception {
        long me = backend.login("13600000807");
        CacheData.INSTANCE.setMUserId(me);
        String first = String.join("", Collections.nCopies(40, "我们在杭州相遇。")), second = first.replace("杭州", "上海");
        List<String> pictures = Arrays.asList("client/introduce/img/1.png", "client/introduce/img/2.png", "client/introduce/img/3.png");
        Answer sent = Answer.of(cb -> ApiRequests.uploadLoveStory(new TLDCLoveStoryRequest(me, HER, 1, pictures, "", first, "", 0), cb));
        assertNull(sent.failure);
        long story = ((Number) ((java.util.Map<?, ?>) sent.data).get("id")).longValue();
        StoryLoveEditActivity editor = Robolectric.buildActivity(StoryLoveEditActivity.class,
                new Intent().putExtra("key_story_id", story)).setup().get();
        EditText text = editor.findViewById(com.laiyue.hu.R.id.storyEt);
        long end = System.currentTimeMillis() + 30_000;
        while (!first.equals(text.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        text.setText(second);
        editor.findViewById(com.laiyue.hu.R.id.finishTv).performClick();
        while (!editor.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("the reworked story was not taken", editor.isFinishing());
        TLDCLoveStoryEnterInfoRespond shown = (TLDCLoveStoryEnterInfoRespond) Answer.of(ApiRequests::getLoveStoryEnterInfo2).data;
        assertEquals(1, shown.getB().size());
        assertEquals(second, shown.getB().get(0).getH());
    }

    @Test
    public void aBirthdayTurnedOnTheWheelIsSavedAndTheAgeFollows() throws Exception {
        long me = backend.login("13600000809");
        CacheData.INSTANCE.setMUserId(me);
        EditMyInfoActivity edit = Robolectric.buildActivity(EditMyInfoActivity.class).setup().get();
        android.view.ViewGroup rows = edit.findViewById(com.laiyue.hu.R.id.editBaseInfoParent);
        PhoneLoginTest.waitFor(() -> rows.getChildCount() > 1);
        android.view.View row = rows.getChildAt(1);
        assertEquals("生日", ((android.widget.TextView) row.findViewById(com.laiyue.hu.R.id.editItemTitle)).getText().toString());
        row.findViewById(com.laiyue.hu.R.id.editItemParent).performClick();
        List<android.view.View> wheels = new java.util.ArrayList<>(), okay = new java.util.ArrayList<>();
        collect(edit.getWindow().getDecorView(), wheels, okay);
        com.jaltavel.baselibrary.view.widget.WheelView<?> years = (com.jaltavel.baselibrary.view.widget.WheelView<?>) wheels.get(0);
        years.setSelection(5);
        String year = String.valueOf(years.getSelectionItem()).replace("年", "");
        okay.get(0).performClick();
        android.widget.TextView value = row.findViewById(com.laiyue.hu.R.id.editItemValue);
        PhoneLoginTest.waitFor(() -> value.getText().toString().startsWith(year + "-"));
        String birthday = value.getText().toString();
        TLDCPersonaRespond mine = (TLDCPersonaRespond) Answer.of(cb -> ApiRequests.getPersonaHome2(me, cb)).data;
        for (int i = 0; i < 50 && !birthday.equals(mine.getW()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
            mine = (TLDCPersonaRespond) Answer.of(cb -> ApiRequests.getPersonaHome2(me, cb)).data;
        }
        assertEquals(birthday, mine.getW());
        assertEquals(java.time.Period.between(java.time.LocalDate.parse(birthday), java.time.LocalDate.now()).getYears(), mine.getC());
    }

    /** The picker's wheels and its 确定, in the order they are drawn. */
    private static void collect(android.view.View v, List<android.view.View> wheels, List<android.view.View> okay) {
        if (v instanceof com.jaltavel.baselibrary.view.widget.WheelView) wheels.add(v);
        else if (v instanceof android.widget.TextView && "确定".contentEquals(((android.widget.TextView) v).getText())) okay.add(v);
        else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), wheels, okay);
        }
    }

    @Test
    public void theLoveStoryMedalOfAnotherLeadsToTheStoryEditorAndAStoryLightsMine() throws Exception {
        long me = backend.login("13600000810");
        CacheData.INSTANCE.setMUserId(me);
        TLDCPersonaRespond her = (TLDCPersonaRespond) Answer.of(cb -> ApiRequests.getPersonaHome2(HER, cb)).data;
        assertEquals("爱情见证", her.getMedalList().get(4).getName());
        List<?> medals = (List<?>) Answer.of(cb -> ApiRequests.fetchUserMediaList(new com.jaltavel.baselibrary.bean.TLDCMediaListRequest(HER), cb)).data;
        com.google.gson.Gson gson = new com.google.gson.Gson();
        zyxd.ycm.live.data.MedalItemResponse story = gson.fromJson(gson.toJson(medals.get(4)), zyxd.ycm.live.data.MedalItemResponse.class);
        android.os.Bundle extras = new android.os.Bundle();
        extras.putLong("key_user_id", HER);
        extras.putSerializable("key_bundle_data", story);
        zyxd.ycm.live.ui.medal.MedalDetailsActivity details = Robolectric.buildActivity(
                zyxd.ycm.live.ui.medal.MedalDetailsActivity.class, new Intent().putExtras(extras)).setup().get();
        android.widget.TextView go = details.findViewById(com.laiyue.hu.R.id.shareTv);
        assertEquals("去点亮", go.getText().toString());
        go.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoryLoveEditActivity.class.getName(), opened.getComponent().getClassName());
        String text = String.join("", Collections.nCopies(40, "我们在书店相遇。"));
        List<String> pictures = Arrays.asList("client/introduce/img/1.png", "client/introduce/img/2.png", "client/introduce/img/3.png");
        assertNull(Answer.of(cb -> ApiRequests.uploadLoveStory(new TLDCLoveStoryRequest(me, 0L, 0, pictures, "", text, "", 0), cb)).failure);
        TLDCPersonaRespond mine = (TLDCPersonaRespond) Answer.of(cb -> ApiRequests.getPersonaHome2(me, cb)).data;
        assertEquals(1, mine.getMedalList().get(4).getStatus());
    }

    @Test
    public void aDeclarationClearedOnItsPageAndSavedIsGoneFromMyProfile() throws Exception {
        long me = backend.login("13600000811");
        CacheData.INSTANCE.setMUserId(me);
        TLDCModifyUserInfo edit = new TLDCModifyUserInfo(me, "", "", -1, "", "只等你来", "", -1, -1, "", "", "", "", "",
                "", "", "", -1, "", -1, "", "", "", "", "", "", "");
        assertNull(Answer.of(cb -> ApiRequests.modifyUserInfo2(page, edit, cb)).failure);
        ActivitySignTrueLove sign = Robolectric.buildActivity(ActivitySignTrueLove.class,
                new Intent().putExtra("editSign", "只等你来")).setup().get();
        sign.findViewById(com.laiyue.hu.R.id.editSignClear).performClick();
        sign.findViewById(com.laiyue.hu.R.id.editSave).performClick();
        assertTrue(sign.isFinishing());
        String shown = "只等你来";
        for (int i = 0; i < 50 && "只等你来".equals(shown); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
            shown = ((TLDCPersonaRespond) Answer.of(cb -> ApiRequests.getPersonaHome2(me, cb)).data).getE();
        }
        // An emptied declaration travels as "0", which the edit page reads as none.
        assertTrue(shown, shown.isEmpty() || "0".equals(shown));
    }

    @Test
    public void myOwnPageShowsMeAndMyGiftWall() throws Exception {
        long me = backend.login("13600000808");
        CacheData.INSTANCE.setMUserId(me);
        TLDCModifyUserInfo edit = new TLDCModifyUserInfo(me, "Own Page", "", -1, "", "", "", -1, -1, "", "", "", "", "",
                "", "", "", -1, "", -1, "", "", "", "", "", "", "");
        assertNull(Answer.of(cb -> ApiRequests.modifyUserInfo2(page, edit, cb)).failure);
        PersonaHomePage3Own own = Robolectric.buildActivity(PersonaHomePage3Own.class, new Intent().putExtra("userId", me)).setup().get();
        android.widget.TextView name = own.findViewById(com.laiyue.hu.R.id.personaName);
        android.view.ViewGroup wall = own.findViewById(com.laiyue.hu.R.id.giftWallPanel);
        PhoneLoginTest.waitFor(() -> wall.getVisibility() == android.view.View.VISIBLE && "Own Page".contentEquals(name.getText()));
        assertEquals("Own Page", name.getText().toString());
        assertTrue("no gift wall", wall.getChildCount() == 2 && ((android.view.ViewGroup) wall.getChildAt(1)).getChildCount() == 3);
    }

    /** A man opening her page's video sees the buttons to favour, like, chat with and call her. */
    @Test
    public void herVideoPageOffersAManTheButtonsToReachHer() throws Exception {
        backend.signIn("13600000809");
        CacheData.INSTANCE.setMSex(1);
        com.jaltavel.baselibrary.bean.TLDCVideoPageData video = new com.jaltavel.baselibrary.bean.TLDCVideoPageData(
                HER, "", "小雨", "video/1.mp4", "", 50, false, false, true, null);
        VideoPageActivity her = Robolectric.buildActivity(VideoPageActivity.class,
                new Intent().putExtra("key_video_page", video)).setup().get();
        for (int id : new int[]{com.laiyue.hu.R.id.favourTv, com.laiyue.hu.R.id.likeTv, com.laiyue.hu.R.id.chatTv,
                com.laiyue.hu.R.id.callLayout}) {
            assertEquals(her.getResources().getResourceEntryName(id), android.view.View.VISIBLE,
                    her.findViewById(id).getVisibility());
        }
    }
}
