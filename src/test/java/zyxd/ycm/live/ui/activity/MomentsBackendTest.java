package zyxd.ycm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import app.request.DynamicDeleter;
import app.request.PersonaDynamicLoader;
import app.request.PersonaDynamicLoader2;
import app.request.TopicSquareRequest;
import com.jaltavel.baselibrary.bean.TLDCCommentDeleteReq;
import com.jaltavel.baselibrary.bean.TLDCDynamicCommentRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailRespond;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicMineRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyMsg;
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyMsgList;
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyReq;
import com.jaltavel.baselibrary.bean.TLDCLikeDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespondList;
import com.jaltavel.baselibrary.bean.TLDCPublishDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCTopicSquareData;
import com.jaltavel.baselibrary.bean.TLDCTopicDetail;
import com.jaltavel.baselibrary.bean.TLDCTopicSquareList;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.utils.http.XRequestBack;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.ycm.live.http.RetrofitHelper;

/**
 * Moments, one test each, through the app's own requests and pages against the backend stand-in:
 * the square and topic feed, likes, comments, publishing, my / someone's moments and deleting,
 * the topic square, interaction notices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MomentsBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    /** Setup: me posts a text moment under a topic (the raw call; publishing itself has its own test). */
    private static void post(long me, String text, int topic) throws Exception {
        TestBackend.await(RetrofitHelper.INSTANCE.service().sendDynamicImg(new TLDCPublishDynamicRequest(me, 1, text, "",
                "", "", 0, 0, new ArrayList<>(), 0, "", topic, new ArrayList<>())).compose(SchedulerUtils.INSTANCE.ioToMain()));
    }

    private static List<TLDCPersonaDynamicRespond> list(Consumer<CallbackAdapter> call) throws Exception {
        Answer a = Answer.of(call);
        assertTrue(a.failure, a.data instanceof TLDCPersonaDynamicRespondList);
        return ((TLDCPersonaDynamicRespondList) a.data).getA();
    }

    private static List<TLDCPersonaDynamicRespond> square(long me, int kind, int topic) throws Exception {
        return list(cb -> ApiRequests.fetchDynamicPlaza(new TLDCDynamicMineRequest(me, 1, kind, topic, 2), cb));
    }

    @Test
    public void theSquareShowsOthersMomentsAndATopicFeedOnlyItsOwn() throws Exception {
        long ann = backend.login("13600000301");
        post(ann, "sunny walk", 1);
        post(ann, "noodles tonight", 2);
        long bob = backend.login("13600000302");
        List<TLDCPersonaDynamicRespond> all = square(bob, 0, 0);
        assertEquals(2, all.size());
        assertEquals("noodles tonight", all.get(0).getC());
        List<TLDCPersonaDynamicRespond> food = square(bob, 2, 2);
        assertEquals(1, food.size());
        assertEquals("noodles tonight", food.get(0).getC());
    }

    @Test
    public void aLikeCountsOnceAndShowsAsMine() throws Exception {
        long ann = backend.login("13600000303");
        post(ann, "first light", 0);
        long bob = backend.login("13600000304");
        String id = square(bob, 0, 0).get(0).getA();
        assertNull(Answer.of(cb -> ApiRequests.sendLikeDynamic(new TLDCLikeDynamicRequest(bob, id, 1), cb)).failure);
        TLDCPersonaDynamicRespond seen = square(bob, 0, 0).get(0);
        assertEquals("1", seen.getH());
        assertTrue(seen.getN());
    }

    private static TLDCDynamicDetailRespond detail(long me, String id) throws Exception {
        Answer a = Answer.of(cb -> ApiRequests.requestDynamicDetail(new TLDCDynamicDetailRequest(me, id), cb));
        assertTrue(a.failure, a.data instanceof TLDCDynamicDetailRespond);
        return (TLDCDynamicDetailRespond) a.data;
    }

    @Test
    public void aCommentAndItsReplyShowInTheDetailAndGoWhenDeleted() throws Exception {
        long ann = backend.login("13600000305");
        post(ann, "guess the place", 0);
        long bob = backend.login("13600000306");
        String id = square(bob, 0, 0).get(0).getA();
        assertNull(Answer.of(cb -> ApiRequests.commitComment2(new TLDCDynamicCommentRequest(bob, id, "", "the lake?"), cb)).failure);
        String comment = detail(bob, id).getC().get(0).getB();
        backend.login("13600000305");
        assertNull(Answer.of(cb -> ApiRequests.commitComment2(new TLDCDynamicCommentRequest(ann, id, comment, "yes!"), cb)).failure);
        TLDCDynamicDetailRespond read = detail(ann, id);
        assertEquals(1, read.getC().size());
        assertEquals("the lake?", read.getC().get(0).getC());
        assertEquals(1, read.getC().get(0).getF().size());
        // The moment's author may delete a comment of it; its reply goes with it.
        assertNull(Answer.of(cb -> ApiRequests.deleteComment2(new TLDCCommentDeleteReq(ann, comment), cb)).failure);
        assertTrue(detail(ann, id).getC().isEmpty());
    }

    private static File picture() throws Exception {
        File png = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    @Test
    public void sendActivityPublishesAPictureMomentOnceUnderItsTopic() throws Exception {
        long me = backend.login("13600000307");
        File png = picture();
        SendActivity page = Robolectric.buildActivity(SendActivity.class, new Intent().putExtra("key_content", "my cat")
                .putExtra("key_image", png.getAbsolutePath()).putExtra("topic_id", 3)).setup().get();
        page.findViewById(com.laiyue.hu.R.id.sendTv).performClick();
        boolean[] done = {false};
        new Thread(() -> {
            long end = System.currentTimeMillis() + 20_000;
            while (!page.isFinishing() && System.currentTimeMillis() < end) Thread.yield();
            done[0] = true;
        }).start();
        TestBackend.waitFor(done);
        // Once, with its picture, in my list and in the topic's feed.
        List<TLDCPersonaDynamicRespond> mine = square(me, 1, 0);
        assertEquals(1, mine.size());
        assertEquals("my cat", mine.get(0).getC());
        assertEquals(1, mine.get(0).getD().size());
        assertEquals(mine.get(0).getA(), square(me, 2, 3).get(0).getA());
    }

    /** A moment's pictures go up at once: each upload asks for the file store's bucket, and each hears it. */
    @Test
    public void picturesUploadedAtOnceAllGetTheFileStoresBucket() throws Exception {
        long me = backend.login("13600000324");
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.media.PreferenceCache.getInstance().putString("oss_bucket_name", ""); // none known yet
        List<String> heard = new ArrayList<>();
        for (int i = 0; i < 3; i++) app.request.BannerConfigLoader.getInstance().loadBucketName(page, me, heard::add);
        TestBackend.waitUntil(() -> heard.size() == 3);
        assertFalse(heard.contains(""));
    }

    @Test
    public void deletingMyMomentTakesItOffMyPageAndOthers() throws Exception {
        long ann = backend.login("13600000308");
        post(ann, "keep", 0);
        post(ann, "oops", 0);
        List<TLDCPersonaDynamicRespond> mine = list(cb -> ApiRequests.getMyDynamic(new TLDCDynamicMineRequest(ann, 1, 1, 0, 0), cb));
        assertEquals("oops", mine.get(0).getC());
        Answer deleted = Answer.of(cb -> DynamicDeleter.getInstance().deleteDynamic(ann, mine.get(0).getA(), cb));
        assertNull(deleted.failure);
        // My moments page (DynamicMinePage) and someone's (DynamicPersonActivity) load through their own loaders.
        assertEquals(1, list(cb -> PersonaDynamicLoader.getInstance().loadDynamic(ann, 1, cb)).size());
        long bob = backend.login("13600000309");
        List<TLDCPersonaDynamicRespond> hers = list(cb -> ApiRequests.getPersonaDynamic(new TLDCPersonaDynamicRequest(bob, ann, 1), cb));
        assertEquals(1, hers.size());
        assertEquals("keep", hers.get(0).getC());
        assertEquals(1, list(cb -> PersonaDynamicLoader2.getInstance().loadDynamics(bob, ann, 1, cb)).size());
    }

    @Test
    public void theTopicSquareCountsMomentsAndPeoplePerTopic() throws Exception {
        long ann = backend.login("13600000310");
        post(ann, "pasta", 2);
        post(ann, "soup", 2);
        long bob = backend.login("13600000311");
        post(bob, "cake", 2);
        Answer a = Answer.of(cb -> TopicSquareRequest.requestTopicList(1, cb));
        assertTrue(a.failure, a.data instanceof TLDCTopicSquareList);
        TLDCTopicSquareData food = ((TLDCTopicSquareList) a.data).getA().get(1);
        assertEquals(2, food.getA());
        assertEquals(3, food.getE());
        // f: the people who posted in it, the square's "人参与".
        assertEquals(2, food.getF());
        // A topic link (ActivityRouter jump 20) opens the topic with the same counts.
        Object[] topic = {null};
        boolean[] done = {false};
        RequestManagerNew.getTopic(2, new XRequestBack((data, msg, code, i) -> {
            topic[0] = data;
            done[0] = true;
        }));
        TestBackend.waitFor(done);
        TLDCTopicDetail detail = (TLDCTopicDetail) topic[0];
        assertEquals(3, detail.getDynamicCount() + detail.getDynamicCountWoman());
        assertEquals(2, detail.getUserNum() + detail.getUserNumWoman());
    }

    @Test
    public void theAuthorIsNotifiedOfLikesAndComments() throws Exception {
        long ann = backend.login("13600000312");
        post(ann, "new haircut", 0);
        long bob = backend.login("13600000313");
        String id = square(bob, 0, 0).get(0).getA();
        Answer.of(cb -> ApiRequests.sendLikeDynamic(new TLDCLikeDynamicRequest(bob, id, 1), cb));
        Answer.of(cb -> ApiRequests.commitComment2(new TLDCDynamicCommentRequest(bob, id, "", "suits you"), cb));
        backend.login("13600000312");
        for (int kind = 1; kind <= 2; kind++) {
            TLDCDynamicNotifyReq ask = new TLDCDynamicNotifyReq(ann, kind, 1);
            Answer a = Answer.of(cb -> ApiRequests.notifyDynamicInteract(ask, cb));
            assertTrue(a.failure, a.data instanceof TLDCDynamicNotifyMsgList);
            assertEquals(1, ((TLDCDynamicNotifyMsgList) a.data).getA().size());
        }
    }

    /** A like that came while the author was away shows when she comes back to her like notices. */
    @Test
    public void aLikeThatCameMeanwhileShowsOnReturningToTheLikeNotices() throws Exception {
        long ann = backend.signIn("13600000340");
        post(ann, "new scarf", 0);
        long bob = backend.login("13600000341");
        String id = square(bob, 0, 0).get(0).getA();
        Answer.of(cb -> ApiRequests.sendLikeDynamic(new TLDCLikeDynamicRequest(bob, id, 1), cb));
        backend.login("13600000340");
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, zyxd.ycm.live.ui.fragment.NotifyLikesFragment.Companion.newInstance(0)).commitNow();
        RecyclerView likes = host.get().findViewById(com.laiyue.hu.R.id.dynamicNotifyRl);
        TestBackend.waitUntil(() -> likes.getAdapter().getItemCount() == 1);
        long carl = backend.login("13600000342");
        Answer.of(cb -> ApiRequests.sendLikeDynamic(new TLDCLikeDynamicRequest(carl, id, 1), cb));
        backend.login("13600000340");
        host.pause().resume();
        TestBackend.waitUntil(() -> likes.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aReplyFromACommentNoticeHangsUnderThatComment() throws Exception {
        long ann = backend.login("13600000314");
        post(ann, "rainy day", 0);
        long bob = backend.login("13600000315");
        String id = square(bob, 0, 0).get(0).getA();
        Answer.of(cb -> ApiRequests.commitComment2(new TLDCDynamicCommentRequest(bob, id, "", "stay dry"), cb));
        backend.login("13600000314");
        Answer a = Answer.of(cb -> ApiRequests.notifyDynamicInteract(new TLDCDynamicNotifyReq(ann, 2, 1), cb));
        TLDCDynamicNotifyMsg notice = ((TLDCDynamicNotifyMsgList) a.data).getA().get(0);
        // NotifyCommentFragment answers the notice's moment (k) and comment (m).
        assertNull(Answer.of(cb -> ApiRequests.commitComment2(new TLDCDynamicCommentRequest(ann, notice.getK(), notice.getM(), "thanks"), cb)).failure);
        TLDCDynamicDetailRespond read = detail(ann, id);
        assertEquals(1, read.getC().size());
        assertEquals("thanks", read.getC().get(0).getF().get(0).getC());
    }

    @Test
    public void aRemindedFriendFindsTheMomentUnderTheAtTab() throws Exception {
        long bob = backend.login("13600000317");
        long ann = backend.login("13600000316");
        // As SendActivity sends it: m = the ids chosen on the remind page.
        TestBackend.await(RetrofitHelper.INSTANCE.service().sendDynamicImg(new TLDCPublishDynamicRequest(ann, 2, "look", "k.png",
                "", "", 0, 0, new ArrayList<>(), 0, "", 0, java.util.Collections.singletonList(bob))).compose(SchedulerUtils.INSTANCE.ioToMain()));
        backend.login("13600000317");
        Answer a = Answer.of(cb -> ApiRequests.notifyDynamicInteract(new TLDCDynamicNotifyReq(bob, 3, 1), cb));
        List<TLDCDynamicNotifyMsg> ats = ((TLDCDynamicNotifyMsgList) a.data).getA();
        assertEquals(1, ats.size());
        assertEquals(ann, ats.get(0).getA());
    }

    /** The text views under view, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void theDetailPageShowsTheMomentAboveItsComments() throws Exception {
        long ann = backend.login("13600000318");
        post(ann, "my garden", 0);
        long bob = backend.login("13600000319");
        TLDCPersonaDynamicRespond moment = square(bob, 0, 0).get(0);
        Answer.of(cb -> ApiRequests.commitComment2(new TLDCDynamicCommentRequest(bob, moment.getA(), "", "so green"), cb));
        DynamicDetailActivity page = Robolectric.buildActivity(DynamicDetailActivity.class, new Intent()
                .putExtra("dynamicId", moment.getA()).putExtra("dynamicUserId", ann).putExtra("dynamicUserInfo", moment)).setup().get();
        RecyclerView list = page.findViewById(com.laiyue.hu.R.id.dynamicDetailCommentRecycle);
        TestBackend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 320, 2000);
        assertNotNull(list.getChildAt(1));
        assertTrue(texts(list.getChildAt(0)).toString(), texts(list.getChildAt(0)).contains("my garden"));
        assertTrue(texts(list.getChildAt(1)).contains("so green"));
        // The moment's header counts the comment, and its comment button opens the input.
        assertEquals("1", ((TextView) page.findViewById(com.laiyue.hu.R.id.dynamicTabCommentCount)).getText().toString());
        page.findViewById(com.laiyue.hu.R.id.dynamicTabCommentParent).performClick();
        assertTrue(page.findViewById(com.laiyue.hu.R.id.dynamicCommentInput).hasFocus());
    }

    @Test
    public void herProfileShowsHerNewestMomentAndHerMomentsPageListsIt() throws Exception {
        long ann = backend.login("13600000322");
        post(ann, "river walk", 0);
        backend.login("13600000323");
        Answer home = Answer.of(cb -> ApiRequests.getPersonaHome2(ann, cb));
        com.jaltavel.baselibrary.bean.TLDCPersonaRespond her = (com.jaltavel.baselibrary.bean.TLDCPersonaRespond) home.data;
        assertEquals("1", her.getV1());
        assertEquals("river walk", her.getDynamicInfo().values().iterator().next().getC());
        // Her moments page (from the profile's 最新动态) loads them from a worker thread behind the loading dialog.
        DynamicOtherActivity page = Robolectric.buildActivity(DynamicOtherActivity.class, new Intent()
                .putExtra("userId", ann).putExtra("nickName", "Ann")).setup().get();
        RecyclerView list = page.findViewById(com.laiyue.hu.R.id.dynamicPersonaRecycler);
        TestBackend.waitUntil(() -> texts(list).contains("river walk"));
    }

    @Test
    public void theSquareShowsAOnePictureMomentWithItsPicture() throws Exception {
        long ann = backend.login("13600000320");
        TestBackend.await(RetrofitHelper.INSTANCE.service().sendDynamicImg(new TLDCPublishDynamicRequest(ann, 2, "sunset", "k.png",
                "", "", 0, 0, new ArrayList<>(), 0, "", 0, new ArrayList<>())).compose(SchedulerUtils.INSTANCE.ioToMain()));
        backend.login("13600000321");
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, zyxd.ycm.live.ui.main.dynamic.DynamicListFragment.Companion.newInstance(false, 0, 0)).commitNow();
        RecyclerView list = host.<com.jaltavel.baselibrary.widget.IRecyclerView>findViewById(com.laiyue.hu.R.id.mIRecyclerView).getRecyclerView();
        TestBackend.waitUntil(() -> texts(list).contains("sunset"));
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains("sunset")) row = list.getChildAt(i);
        View cover = row.findViewById(com.laiyue.hu.R.id.coverIv);
        assertTrue(cover.isShown() && cover.getWidth() > 0 && cover.getHeight() > 0);
        // Tapping it opens the picture viewer, whose page shows the picture across the screen.
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(host.getApplication());
        while (app.getNextStartedActivity() != null) { }
        cover.performClick();
        Intent started = app.getNextStartedActivity();
        assertEquals(ActivityDynamicDetails.class.getName(), started.getComponent().getClassName());
        ActivityDynamicDetails viewer = Robolectric.buildActivity(ActivityDynamicDetails.class, started).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.ImageView photo = viewer.findViewById(com.laiyue.hu.R.id.mPhotoView);
        TestBackend.waitUntil(() -> photo.isShown() && photo.getHeight() > 200);
        assertTrue(photo.getWidth() > 200);
    }

    @Test
    public void aPictureTappedInAListOfMomentsOpensOnThatPicture() throws Exception {
        backend.login("13600000322");
        com.google.gson.Gson gson = new com.google.gson.Gson();
        List<TLDCPersonaDynamicRespond> moments = new ArrayList<>();
        moments.add(gson.fromJson("{\"a\":\"m1\",\"h\":\"0\",\"d\":[\"a.png\",\"b.png\"]}", TLDCPersonaDynamicRespond.class));
        moments.add(gson.fromJson("{\"a\":\"m2\",\"h\":\"0\",\"d\":[\"c.png\",\"d.png\"]}", TLDCPersonaDynamicRespond.class));
        // The second picture of the second moment; the page receives the intent as the system delivers it, a copy.
        zyxd.ycm.live.utils.AppLaunchHelper.launchDynamicDetails(moments, moments.get(1), 0L, 1, false);
        Intent started = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.os.Parcel parcel = android.os.Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityDynamicDetails viewer = Robolectric.buildActivity(ActivityDynamicDetails.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        assertEquals(3, viewer.<androidx.viewpager.widget.ViewPager>findViewById(com.laiyue.hu.R.id.mViewPager).getCurrentItem());
    }

    @Test
    public void aRecreatedViewerStillPlaysTheVideoItShows() throws Exception {
        backend.login("13600000325");
        List<TLDCPersonaDynamicRespond> moments = new ArrayList<>();
        moments.add(new com.google.gson.Gson().fromJson("{\"a\":\"m1\",\"b\":3,\"h\":\"0\",\"d\":[\"v.mp4\"],\"z\":720,\"a1\":1280}", TLDCPersonaDynamicRespond.class));
        zyxd.ycm.live.utils.AppLaunchHelper.launchDynamicDetails(moments, moments.get(0), 0L, 0, false);
        Intent started = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<ActivityDynamicDetails> controller =
                Robolectric.buildActivity(ActivityDynamicDetails.class, started).setup();
        controller.recreate();
        androidx.fragment.app.Fragment shown = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + com.laiyue.hu.R.id.mViewPager + ":0");
        String playing = shown.requireView().<com.jaltavel.baselibrary.widget.FixedTextureVideoView>findViewById(com.laiyue.hu.R.id.mVideoView).getPath();
        assertTrue(playing, playing != null && playing.endsWith("v.mp4"));
    }
}
