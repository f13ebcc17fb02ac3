package zyxd.ycm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.request.ApiRequests;
import app.request.TopicSquareRequest;
import app.video.VideoShowAdapter;
import com.jaltavel.baselibrary.bean.TLDCRequestUserInfo;
import com.jaltavel.baselibrary.bean.TLDCUploadVideoCoverRequest;
import com.jaltavel.baselibrary.bean.TLDCMyVideoCoverListData;
import com.jaltavel.baselibrary.bean.TLDCMyTabRes;
import io.reactivex.disposables.Disposable;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Function;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.videoshow.VideoShowActivity;
import zyxd.ycm.live.ui.videoshow.VideoShowPreviewActivity;

/**
 * Video show against the backend stand-in: up to five clips are kept, the first is in use until
 * another is put in use, and a deleted one leaves the video show page; a picked video is released from its preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoShowBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    /** The code of one of the preview page's calls (code, message callbacks). */
    private static int code(Function<com.jaltavel.baselibrary.utils.http.CallbackIntString, Disposable> call) throws Exception {
        int[] code = {-99};
        call.apply((c, msg) -> code[0] = c);
        for (long end = System.currentTimeMillis() + 30_000; code[0] == -99 && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return code[0];
    }

    @Test
    public void fiveClipsAreKeptOneInUseAndADeletedOneLeavesThePage() throws Exception {
        long me = backend.login("13600000820");
        CacheData.INSTANCE.setMUserId(me);
        for (int i = 1; i <= 6; i++) {
            TLDCUploadVideoCoverRequest clip = new TLDCUploadVideoCoverRequest(me, "client/video-cover/video/" + i + ".mp4",
                    "client/video-cover/video/" + i + ".jpg");
            int got = code(cb -> ApiRequests.uploadVideoCover(clip, cb));
            if (i <= 5) assertEquals(0, got);
            else assertNotEquals(0, got);
        }
        ActivityController<VideoShowActivity> opened = Robolectric.buildActivity(VideoShowActivity.class).setup();
        VideoShowActivity page = opened.get();
        TextView count = page.findViewById(com.laiyue.hu.R.id.uploadVideoCountTv);
        TestBackend.waitUntil(() -> "(5/5)".contentEquals(count.getText()));
        VideoShowAdapter clips = (VideoShowAdapter) ((RecyclerView) page.findViewById(com.laiyue.hu.R.id.mRecyclerView)).getAdapter();
        assertEquals(2, clips.getItem(0).getD());
        long last = clips.getItem(4).getA();
        assertEquals(0, code(cb -> ApiRequests.useVideoCover(new TLDCRequestUserInfo(me, last), cb)));
        assertEquals(0, code(cb -> ApiRequests.deleteVideoCover(new TLDCRequestUserInfo(me, clips.getItem(0).getA()), cb)));
        opened.pause().resume();
        TestBackend.waitUntil(() -> "(4/5)".contentEquals(count.getText()));
        assertEquals(last, clips.getItem(3).getA());
        assertEquals(2, clips.getItem(3).getD());
        assertEquals(1, clips.getItem(0).getD());
    }

    /** Deleting the only clip leaves the page counting none. */
    @Test
    public void deletingTheOnlyClipCountsNoneOnReturn() throws Exception {
        long me = backend.login("13600000822");
        CacheData.INSTANCE.setMUserId(me);
        assertEquals(0, code(cb -> ApiRequests.uploadVideoCover(new TLDCUploadVideoCoverRequest(me, "client/video-cover/video/1.mp4",
                "client/video-cover/video/1.jpg"), cb)));
        ActivityController<VideoShowActivity> opened = Robolectric.buildActivity(VideoShowActivity.class).setup();
        VideoShowActivity page = opened.get();
        TextView count = page.findViewById(com.laiyue.hu.R.id.uploadVideoCountTv);
        TestBackend.waitUntil(() -> "(1/5)".contentEquals(count.getText()));
        VideoShowAdapter clips = (VideoShowAdapter) ((RecyclerView) page.findViewById(com.laiyue.hu.R.id.mRecyclerView)).getAdapter();
        assertEquals(0, code(cb -> ApiRequests.deleteVideoCover(new TLDCRequestUserInfo(me, clips.getItem(0).getA()), cb)));
        opened.pause().resume();
        TestBackend.waitUntil(() -> "(0/5)".contentEquals(count.getText()));
    }

    /** Mine's prompt asks a woman for a video show until she has one. */
    @Test
    public void mineAsksAWomanForAVideoShowUntilSheHasOne() throws Exception {
        long me = backend.login("13800000003");
        assertTrue(((TLDCMyTabRes) Answer.of(TopicSquareRequest::requestMyTabConfig).data).getA());
        assertEquals(0, code(cb -> ApiRequests.uploadVideoCover(new TLDCUploadVideoCoverRequest(me, "v/1.mp4", "v/1.jpg"), cb)));
        assertFalse(((TLDCMyTabRes) Answer.of(TopicSquareRequest::requestMyTabConfig).data).getA());
    }

    @Test
    public void aPickedVideoIsReleasedFromItsPreviewWithItsFrameAsCover() throws Exception {
        CacheData.INSTANCE.setMUserId(backend.login("13600000821"));
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "show.mp4");
        Files.write(video.toPath(), new byte[20 * 1024]);
        // The frame a phone's retriever reads from the file (Robolectric's no-argument getFrameAtTime asks for 1 µs).
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        VideoShowPreviewActivity preview = Robolectric.buildActivity(VideoShowPreviewActivity.class,
                new Intent().putExtra("key_bundle_data", video.getPath())).setup().get();
        TestBackend.waitUntil(() -> ReflectionHelpers.getField(preview, "selectedVideoPath") != null);
        preview.findViewById(com.laiyue.hu.R.id.videoReleaseLayout).performClick();
        TestBackend.waitUntil(preview::isFinishing);
        VideoShowActivity page = Robolectric.buildActivity(VideoShowActivity.class).setup().get();
        TextView count = page.findViewById(com.laiyue.hu.R.id.uploadVideoCountTv);
        TestBackend.waitUntil(() -> "(1/5)".contentEquals(count.getText()));
        TLDCMyVideoCoverListData shown = ((VideoShowAdapter) ((RecyclerView) page.findViewById(com.laiyue.hu.R.id.mRecyclerView)).getAdapter()).getItem(0);
        assertTrue(shown.getB().endsWith("_cover.mp4"));
        assertTrue(shown.getC().endsWith("_thumb.jpg"));
    }
}
