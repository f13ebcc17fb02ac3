package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.baselibrary.bean.TLDCBannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import app.media.ActivityHolder;
import app.media.BorderPosition;
import app.media.ImageLoader;
import zyxd.ycm.live.utils.AppUtil;

/**
 * The moments header banner: each page shows a banner's picture with corners of the given radius;
 * a tap opens its link in the in-app web page.
 */
public class TopicBannerAdapter extends BannerAdapter<TLDCBannerBean, TopicBannerAdapter.Holder> {
    private final int radius;

    public TopicBannerAdapter(List<TLDCBannerBean> data, int radius) {
        super(data);
        this.radius = radius;
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(imageView);
    }

    @Override
    public void onBindView(Holder holder, TLDCBannerBean data, int position, int size) {
        ImageView imageView = (ImageView) holder.itemView;
        ImageLoader.loadRounded(imageView, data.getImg(), BorderPosition.ALL, radius);
        imageView.setOnClickListener(v -> {
            Activity activity = ActivityHolder.getFragmentActivity();
            if (activity != null) AppUtil.jumpToMyWebPage(activity, data.getUrl(), data.getTitle(), false);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
