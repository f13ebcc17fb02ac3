/*
 * Binds each banner entry to a rounded image in a list row, and clears the row when there is no
 * current activity or the banner has no image URL. Tapping a bound image records a tracking event
 * and then opens the banner's URL and title in the app's web page.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCBannerBean;

import java.util.List;

import app.media.ActivityHolder;
import app.media.BorderPosition;
import app.media.ImageLoader;
import zyxd.ycm.live.utils.AppUtil;

public class BannerAdapter2 extends BaseQuickAdapter<TLDCBannerBean, BaseViewHolder> {

    public BannerAdapter2(int layoutResId, List<TLDCBannerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TLDCBannerBean banner) {
        // The activity is fetched at bind time and captured by the click lambda, so a later tap
        // uses the activity that was current when the row was bound.
        Activity activity = ActivityHolder.getFragmentActivity();
        if (activity == null) {
            // Rows are reused, so clearing here keeps a recycled row from showing the previous
            // banner's picture and click target.
            clearBanner(holder);
            return;
        }

        String imageUrl = banner.getImg();
        if (TextUtils.isEmpty(imageUrl)) {
            clearBanner(holder);
            return;
        }

        ImageView imageView = holder.getView(R.id.find_banner);
        if (imageView == null) {
            return;
        }

        // All corners are rounded, with 8 passed as the radius argument.
        ImageLoader.loadByCornerType(imageView, imageUrl, BorderPosition.ALL, 8);
        imageView.setOnClickListener(view -> onBannerClick(activity, banner, view));
    }

    /**
     * Both clear paths in convert share this method, so an emptied row is left with no picture and
     * nothing to tap.
     */
    private static void clearBanner(BaseViewHolder holder) {
        ImageView imageView = holder.getView(R.id.find_banner);
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setOnClickListener(null);
        }
    }

    private static void onBannerClick(Activity activity, TLDCBannerBean banner, View view) {
        AppUtil.trackEvent(activity, "click_OperatingPosition_InMsgListpage");
        AppUtil.jumpToMyWebPage(activity, banner.getUrl(), banner.getTitle(), false);
    }
}
