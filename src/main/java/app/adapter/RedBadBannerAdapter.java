/*
 * Binds chat-list banner entries to rounded images and routes each tap by the banner's getB()
 * value. A value of 7 opens EditMyInfoActivity, 15 starts the activity named
 * RealPersonVerifyActivity by its class name, and 3 opens a one-to-one chat with the user of the
 * fourth entry in the current conversation list. Any other value only records the tracking event.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.laiyue.hu.R;
import com.tencent.imsdk.conversation.NewConversationTask;
import com.jaltavel.baselibrary.bean.TLDCChatRedBadBanner;

import java.util.List;

import app.chat2.ChatUiHelper;
import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.BorderPosition;
import app.media.ImageLoader;
import zyxd.ycm.live.ui.activity.EditMyInfoActivity;
import zyxd.ycm.live.utils.AppUtil;

public class RedBadBannerAdapter extends BaseQuickAdapter<TLDCChatRedBadBanner, BaseViewHolder> {

    public RedBadBannerAdapter(int layoutResId, List<TLDCChatRedBadBanner> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TLDCChatRedBadBanner banner) {
        // Unlike the empty-URL path below, this early return leaves the row as it was, including
        // any earlier picture and click listener.
        Activity activity = ActivityHolder.getFragmentActivity();
        if (activity == null) {
            return;
        }

        String imageUrl = banner.getA();
        if (TextUtils.isEmpty(imageUrl)) {
            // Clearing both the picture and the listener keeps a reused row from showing or acting
            // on a previous banner.
            ImageView emptyView = holder.getView(R.id.find_banner);
            if (emptyView != null) {
                emptyView.setImageDrawable(null);
                emptyView.setOnClickListener(null);
            }
            return;
        }

        ImageView imageView = holder.getView(R.id.find_banner);
        if (imageView == null) {
            return;
        }

        ImageLoader.loadByCornerType(imageView, imageUrl, BorderPosition.ALL, 8);
        imageView.setOnClickListener(view -> onBannerClick(activity, banner, view));
    }

    private static void onBannerClick(Activity activity, TLDCChatRedBadBanner banner, View view) {
        // The same tracking event is recorded for every banner type, before the type is checked.
        AppUtil.trackEvent(activity, "click_OperatingPosition_InMsgListpage");
        if (banner.getB() == 7) {
            ActivityUtils.startActivityFinish(activity, EditMyInfoActivity.class, false);
        } else if (banner.getB() == 15) {
            ActivityUtils.startActivityByName(activity, null, "RealPersonVerifyActivity");
        } else if (banner.getB() == 3 && NewConversationTask.getInstance().getConversationList().size() > 3) {
            // The conversation list is fetched again for each of these reads, and the user id
            // string is converted with AppUtil.toLong.
            long userId = AppUtil.toLong(NewConversationTask.getInstance().getConversationList().get(3).getC2cUserID());
            String userImage = NewConversationTask.getInstance().getConversationList().get(3).getC2cFaceUrl();
            ChatUiHelper.INSTANCE.openSingleChat(userId, userImage);
        }
    }
}
