package zyxd.ycm.live.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCOnlineUserInfo;
import com.jaltavel.baselibrary.bean.TLDCPublishVoiceReq;
import com.jaltavel.baselibrary.bean.TLDCRequestOnlineUserBean;
import com.jaltavel.baselibrary.bean.TLDCRespondOnlineUserList;
import com.jaltavel.baselibrary.bean.TLDCUploadVideoCoverRequest;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.ycm.live.ui.activity.PersonaHomeActivity;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.ui.main.video.VideoIndexFragment;

/**
 * Home discovery on screen: the home list's rows with their online state and say-hi, a card's
 * profile page with its photos, follow and call, the video page's empty state, which a pull-down refreshes, and its
 * grid playing the one video fully on screen again, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeCardsTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private long loginAs(String phone) throws Exception {
        long me = backend.signIn(phone);
        app.media.AppConfig.INSTANCE.setMSex2(1); // the seed men; a woman's page is followed from here
        return me;
    }

    /** The first shown view with this id under v, or null. */
    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id && v.getHeight() > 0) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = shown(((ViewGroup) v).getChildAt(i), id);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static boolean says(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (!(v instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (says(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static TLDCOnlineUserInfo card(long me, long who) throws Exception {
        Answer a = Answer.of(cb -> ApiRequests.getOnlineUserList(new TLDCRequestOnlineUserBean(me, 1, 1, new ArrayList<>(), false), 1, cb));
        for (TLDCOnlineUserInfo u : ((TLDCRespondOnlineUserList) a.data).getA()) if (u.getA() == who) return u;
        throw new AssertionError("not on the home list: " + who);
    }

    /** The profile PersonaHomePageData holds for this user: the card's until the page's own load replaces it. */
    private static Object cachedPersona(long user) {
        try {
            java.lang.reflect.Field f = PersonaHomePageData.class.getDeclaredField("personaHomeMap");
            f.setAccessible(true);
            return ((java.util.Map<?, ?>) f.get(PersonaHomePageData.getInstance())).get(user);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theHomeListShowsPeopleOnlineAndACardSaysHi() throws Exception {
        long me = loginAs("13800000002"); // seed 晨光; the seed women were seen when the server started
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        TestBackend.waitUntil(() -> shown(root, com.laiyue.hu.R.id.nicknameTv) != null);
        View row = (View) shown(root, com.laiyue.hu.R.id.nicknameTv).getParent().getParent().getParent();
        String nick = ((TextView) shown(row, com.laiyue.hu.R.id.nicknameTv)).getText().toString();
        long her = "小雨".equals(nick) ? 100001 : 100003;
        assertNotNull(shown(row, com.laiyue.hu.R.id.onlineIv));
        assertTrue(card(me, her).getAccost());
        shown(row, com.laiyue.hu.R.id.likeView).performClick();
        TestBackend.waitUntil(() -> {
            try {
                return !card(me, her).getAccost();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theHomeMenuUnderTheDefaultSkinOpensOnlyOne() throws Exception {
        loginAs("13800000002");
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup menu = page.findViewById(com.laiyue.hu.R.id.menuListView);
        TestBackend.waitUntil(() -> shown(menu, com.laiyue.hu.R.id.menuTitleTv) != null);
        View entry = null;
        for (int i = 0; i < menu.getChildCount(); i++) if (says(menu.getChildAt(i), "匹配心上人")) entry = menu.getChildAt(i);
        assertNotNull("no 匹配心上人 in the home menu", entry);
        entry.performClick();
        assertEquals(zyxd.ycm.live.ui.onlyone.OnlyOneActivity.class.getName(), org.robolectric.Shadows
                .shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCardOpensHerPageWithPhotosAndSheCanBeFollowed() throws Exception {
        long me = loginAs("13800000002");
        PersonaHomePageData.getInstance().cacheOnlineUserInfo(card(me, 100001));
        Object cached = cachedPersona(100001L);
        PersonaHomeActivity page = Robolectric.buildActivity(PersonaHomeActivity.class,
                new Intent().putExtra("userId", 100001L)).setup().get();
        TextView name = page.findViewById(com.laiyue.hu.R.id.personaNickName);
        TestBackend.waitUntil(() -> "小雨".contentEquals(name.getText()));
        // The page binds the cached card first; its own load, answered after the follow, would bind 喜欢 again.
        TestBackend.waitUntil(() -> cachedPersona(100001L) != cached);
        assertNotNull(shown(page.findViewById(com.laiyue.hu.R.id.personaBanner), com.laiyue.hu.R.id.personaBannerPic));
        assertTrue(page.findViewById(com.laiyue.hu.R.id.personaVideoButton).isShown());
        ViewGroup giftWall = page.findViewById(com.laiyue.hu.R.id.giftWallPanel);
        // Each bind (the cached card's, then the page's own load) fills the wall again.
        TestBackend.waitUntil(() -> says(giftWall, "小雨的礼物墙"));
        assertTrue(says(giftWall, "小雨的礼物墙"));
        page.findViewById(com.laiyue.hu.R.id.personaLikeBg).performClick();
        TextView follow = page.findViewById(com.laiyue.hu.R.id.personaLikeButton);
        TestBackend.waitUntil(() -> "已喜欢".contentEquals(follow.getText()));
    }

    @Test
    public void aCallFromHerPageWithoutCoinsAsksToRechargeMidScreen() throws Exception {
        long me = loginAs("13800000002"); // the seed men have no coins
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        PersonaHomePageData.getInstance().cacheOnlineUserInfo(card(me, 100001));
        PersonaHomeActivity page = Robolectric.buildActivity(PersonaHomeActivity.class,
                new Intent().putExtra("userId", 100001L)).setup().get();
        TextView name = page.findViewById(com.laiyue.hu.R.id.personaNickName);
        TestBackend.waitUntil(() -> "小雨".contentEquals(name.getText()));
        page.findViewById(com.laiyue.hu.R.id.personaVideoButton).performClick();
        View root = page.getWindow().getDecorView();
        TestBackend.waitUntil(() -> shown(root, com.laiyue.hu.R.id.recharge_coins_content) != null);
        View prompt = shown(root, com.laiyue.hu.R.id.recharge_coins_content);
        assertTrue(says(prompt, "您的金币不足哦"));
        int[] at = new int[2];
        prompt.getLocationInWindow(at);
        assertTrue("the prompt is not in the middle of the screen", at[1] > root.getHeight() / 4 && at[1] < root.getHeight() * 3 / 4);
    }

    @Test
    public void theVoicePageOfTheHomeMenuGivesItsListTheScreen() throws Exception {
        loginAs("13800000002");
        FragmentActivity page = Robolectric.buildActivity(zyxd.ycm.live.ui.voicedating.VoiceDatingActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        TestBackend.waitUntil(() -> shown(root, com.laiyue.hu.R.id.voiceListView) != null);
        assertTrue(shown(root, com.laiyue.hu.R.id.voiceListView).getHeight() > root.getHeight() / 2);
    }

    @Test
    public void aRecreatedPageOfMyVoicesStillListsOnlyMineWithTheirDeleteAction() throws Exception {
        long me = loginAs("13800000002");
        assertNull(Answer.of(cb -> ApiRequests.publishVoice2(new TLDCPublishVoiceReq(me, "voice/1.aac", 8, 1, true), cb)).failure);
        ActivityController<zyxd.ycm.live.ui.voicedating.VoiceDatingActivity> controller = Robolectric.buildActivity(
                zyxd.ycm.live.ui.voicedating.VoiceDatingActivity.class, new Intent().putExtra("key_is_me", true)).setup();
        FragmentActivity page = controller.recreate().get();
        assertEquals(1, page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof zyxd.ycm.live.ui.voicedating.VoiceDatingFragment).count());
        View root = page.getWindow().getDecorView();
        TestBackend.waitUntil(() -> shown(root, com.laiyue.hu.R.id.voiceDeleteTv) != null);
    }

    @Test
    public void anAvatarBoundToTheNextUserGetsNoBadgeTheUserBeforeWasStillLoading() throws Exception {
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        com.sun.net.httpserver.HttpServer icons = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        icons.createContext("/", ex -> {
            try {
                if (ex.getRequestURI().getPath().contains("held")) held.await();
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        icons.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        icons.start();
        try {
            String base = "http://127.0.0.1:" + icons.getAddress().getPort();
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            com.jaltavel.baselibrary.view.AvatarView avatar = new com.jaltavel.baselibrary.view.AvatarView(page);
            page.setContentView(avatar);
            java.lang.reflect.Field cover = avatar.getClass().getDeclaredField("cover");
            cover.setAccessible(true);
            avatar.setAvatar(null, base + "/badge.png");
            TestBackend.waitUntil(() -> field(cover, avatar) != null); // a badge shows once loaded
            avatar.setAvatar(null, base + "/held-badge.png"); // still loading when the row is bound to the next user
            avatar.setAvatar(null, null);
            held.countDown();
            for (long end = System.currentTimeMillis() + 2_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                assertNull(field(cover, avatar));
            }
        } finally {
            icons.stop(0);
        }
    }

    private static Object field(java.lang.reflect.Field f, Object owner) {
        try {
            return f.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger on the window at v's middle: down, moved by dy in ten steps, and up where it is. */
    private static void finger(View v, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long down = android.os.SystemClock.uptimeMillis();
        for (int step = -1; step <= 10; step++) {
            int action = step < 0 ? MotionEvent.ACTION_DOWN : step < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent e = MotionEvent.obtain(down, down + 20 * (step + 1), action, at[0] + v.getWidth() / 2f,
                    at[1] + v.getHeight() / 2f + dy * Math.max(step, 0) / 9, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the click a lift posts
    }

    @Test
    public void theEmptyVideoPageLetsATapByAndAPullDownListsHerNewShow() throws Exception {
        loginAs("13800000002");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoIndexFragment()).commitNow();
        View root = page.getWindow().getDecorView();
        TestBackend.waitUntil(() -> shown(root, com.laiyue.hu.R.id.mPlaceholderView) != null);
        View empty = shown(root, com.laiyue.hu.R.id.mPlaceholderView);
        assertTrue(empty.getHeight() > 0);
        assertTrue(says(empty, "暂时还没有视频哦"));
        finger(empty, 0); // a tap: the page set no retry, so the empty page stays as it is, with no spinner
        assertTrue(says(empty, "暂时还没有视频哦"));

        long her = backend.login("13800000001");
        boolean[] uploaded = {false};
        ApiRequests.uploadVideoCover(new TLDCUploadVideoCoverRequest(her, "v/1.mp4", "v/1.jpg"), (code, msg) -> uploaded[0] = code == 0);
        TestBackend.waitFor(uploaded);
        loginAs("13800000002");
        finger(empty, 400);
        RecyclerView list = root.findViewById(com.laiyue.hu.R.id.mRecyclerView);
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() > 0 && empty.getVisibility() == View.GONE);
        assertEquals(her, ((app.garravan.VideoShowAdapter) list.getAdapter()).getItem(0).getUserId());
    }

    @Test
    public void theOnlyVideoFullyOnScreenWhilePlayingIsPickedAgainWithoutEndlessRetries() throws Exception {
        loginAs("13800000002");
        app.media.AppConstants.videoPlayMode = 2; // the grid plays what is on screen
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoIndexFragment videos = new VideoIndexFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, videos).commitNow();
        View root = page.getWindow().getDecorView();
        TestBackend.waitUntil(() -> shown(root, com.laiyue.hu.R.id.mPlaceholderView) != null);
        RecyclerView list = root.findViewById(com.laiyue.hu.R.id.mRecyclerView);
        app.garravan.VideoShowAdapter adapter = (app.garravan.VideoShowAdapter) list.getAdapter();
        java.util.List<com.jaltavel.baselibrary.bean.TLDCGarraVanBean> five = new ArrayList<>();
        for (int i = 0; i < 5; i++) five.add(new com.jaltavel.baselibrary.bean.TLDCGarraVanBean());
        adapter.setList(five);
        list.scrollToPosition(4); // the last row holds the fifth video alone, the row above is cut off
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        java.lang.reflect.Method playVisible = VideoIndexFragment.class.getDeclaredMethod("playVisibleVideo");
        playVisible.setAccessible(true);
        try {
            playVisible.invoke(videos);
            assertEquals(4, adapter.getPlayingPosition());
            playVisible.invoke(videos); // as when that video ends: no other one is fully on screen
            assertEquals(4, adapter.getPlayingPosition());
        } finally {
            app.media.AppConstants.videoPlayMode = 0;
        }
    }
}
