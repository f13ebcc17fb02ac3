package zyxd.ycm.live.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.media.AppConfig;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCGarraVanBean;
import com.jaltavel.baselibrary.bean.TLDCUploadVideoCoverRequest;
import com.jaltavel.baselibrary.view.stack_layout.StackLayout;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.TestBackend;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.main.video.VideoDetailsActivity;

/**
 * The video feed against the backend stand-in: her video show is in the feed and on her video page,
 * and a like from that page is counted once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoFeedBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private static List<? extends TLDCGarraVanBean> feed() throws Exception {
        AtomicReference<List<? extends TLDCGarraVanBean>> got = new AtomicReference<>();
        ApiRequests.fetchGarraVanList(1, got::set);
        for (long end = System.currentTimeMillis() + 30_000; got.get() == null && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get();
    }

    @Test
    public void herVideoShowIsInTheFeedAndHerPageCountsMyLikeOnce() throws Exception {
        long her = backend.login("13800000001");
        int[] code = {-99};
        ApiRequests.uploadVideoCover(new TLDCUploadVideoCoverRequest(her, "client/video-cover/video/1.mp4",
                "client/video-cover/video/1.jpg"), (c, msg) -> code[0] = c);
        for (long end = System.currentTimeMillis() + 30_000; code[0] == -99 && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, code[0]);
        long me = backend.login("13600000420");
        CacheData.INSTANCE.setMUserId(me);
        AppConfig.INSTANCE.setMSex2(1);
        assertEquals(her, feed().get(0).getUserId());

        VideoDetailsActivity page = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent().putExtra("key_user_id", her)).setup().get();
        RecyclerView list = page.findViewById(com.laiyue.hu.R.id.mRecyclerView);
        for (long end = System.currentTimeMillis() + 30_000; list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        TLDCGarraVanBean shown = ((app.garravan.PreferenceDetailAdapter) list.getAdapter()).getItem(0);
        assertEquals(her, shown.getUserId());
        assertTrue(shown.getPath().endsWith("client/video-cover/video/1.mp4"));
        assertEquals(60, shown.getPrice()); // her 特惠 video price, which the page's 视频聊天 (type 5) is charged
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getLayoutManager().findViewByPosition(0).findViewById(com.laiyue.hu.R.id.favourTv).performClick();
        for (long end = System.currentTimeMillis() + 30_000; shown.getLike() == 0 && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        TLDCGarraVanBean again = feed().get(0);
        assertEquals(1, again.getLike());
        assertFalse(again.getCanLike());
    }

    @Test
    public void aCardSwipedOffAReadOnlyPileLeavesThePileAsItIs() {
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        StackLayout stack = new StackLayout(page);
        page.setContentView(stack);
        stack.setAdapter(new StackLayout.Adapter<String, StackLayout.ViewHolder>() {
            @Override
            public StackLayout.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new StackLayout.ViewHolder(new View(page));
            }

            @Override
            public void onBindViewHolder(StackLayout.ViewHolder holder, int position) {
            }

            @Override
            public List<String> getData() {
                return Arrays.asList("her", "him");
            }
        });
        int[] remain = {-1};
        stack.setOnSwipeListener((card, index, isRight, remainCount) -> remain[0] = remainCount);
        shadowOf(Looper.getMainLooper()).idle();
        long down = android.os.SystemClock.uptimeMillis();
        float y = stack.getHeight() / 2f;
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, stack.getWidth() - 10}, {MotionEvent.ACTION_UP, stack.getWidth() - 10}}) {
            MotionEvent e = MotionEvent.obtain(down, down, step[0], step[1], y, 0);
            stack.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the card flies off
        assertEquals(2, remain[0]);
    }
}
