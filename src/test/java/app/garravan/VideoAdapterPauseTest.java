package app.garravan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltavel.baselibrary.bean.TLDCGarraVanBean;
import com.laiyue.hu.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Right after a video starts, a pause (or a tap on the video) pauses it and shows the play icon over it;
 * the next one resumes it and hides the icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoAdapterPauseTest {
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();

    private void attach(RecyclerView.Adapter<?> adapter) {
        new RecyclerView(page).setAdapter(adapter);
    }

    @Test
    public void pauseAfterPlayPausesTheListVideo() {
        MultiItemVideoAdapter adapter = new MultiItemVideoAdapter() {
            @Override
            protected void convert(BaseViewHolder holder, MultiItemEntity item) {
            }
        };
        attach(adapter);
        ImageView cover = new ImageView(page);
        cover.setVisibility(View.GONE); // as a row's play icon starts
        adapter.playVideo("v.mp4", new FrameLayout(page), cover, 0, false, false, true, 0, 0, null);
        adapter.pauseVideo();
        assertEquals(View.VISIBLE, cover.getVisibility());
        adapter.resumeVideo();
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void tapAfterPlayPausesThePreviewVideo() {
        VideoPreviewAdapter adapter = new VideoPreviewAdapter(R.layout.laiyuecom_holder_item_video_preference_details) {
            @Override
            protected void convert(BaseViewHolder holder, TLDCGarraVanBean item) {
            }
        };
        adapter.addData(new TLDCGarraVanBean());
        attach(adapter);
        ImageView cover = new ImageView(page);
        adapter.playVideo(new FrameLayout(page), cover, 0, false, false, true, null);
        adapter.getVideoView().performClick();
        assertEquals(View.VISIBLE, cover.getVisibility());
        adapter.getVideoView().performClick();
        assertEquals(View.GONE, cover.getVisibility());
    }
}
