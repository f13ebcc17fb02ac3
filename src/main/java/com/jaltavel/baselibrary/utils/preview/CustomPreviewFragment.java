package com.jaltavel.baselibrary.utils.preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltavel.baselibrary.R;
import com.jaltavel.baselibrary.bean.TLDCVideoImageLikeInfo;
import com.jaltavel.baselibrary.utils.http.XRequestBack;
import com.luck.picture.lib.PictureSelectorPreviewFragment;
import com.luck.picture.lib.entity.LocalMedia;

import app.media.AppConfig;
import app.media.GsonHelper;
import app.media.LikeRequester;
import app.media.ToastUtil;
import app.util.RemarkNameCache;

/**
 * Photo preview of another user's album: under the photo it shows the photo's like count, read
 * from the like info each LocalMedia carries as its custom data, and lets the viewer like it.
 */
public class CustomPreviewFragment extends PictureSelectorPreviewFragment {

    private static final String KEY_USER_ID = "userId";

    private View likeBar;
    private TextView likeCount;

    public static CustomPreviewFragment newInstance(long userId) {
        CustomPreviewFragment fragment = new CustomPreviewFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    private long getUserId() {
        return getArguments() == null ? 0L : getArguments().getLong(KEY_USER_ID);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        likeBar = View.inflate(view.getContext(), R.layout.laiyuecom_layout_common_like, null);
        likeCount = likeBar.findViewById(R.id.rtv_like_count);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomMargin = (int) (48 * view.getResources().getDisplayMetrics().density);
        ((ViewGroup) view).addView(likeBar, params);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                bindLike(position);
            }
        });
        bindLike(curPosition);
    }

    private TLDCVideoImageLikeInfo likeInfoAt(int position) {
        if (mData == null || position < 0 || position >= mData.size()) return null;
        LocalMedia media = mData.get(position);
        String json = media.getCustomData();
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GsonHelper.INSTANCE.fromJson3(json, TLDCVideoImageLikeInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Shows the count of the photo at the position; photos without like info hide the bar. */
    private void bindLike(int position) {
        TLDCVideoImageLikeInfo info = likeInfoAt(position);
        if (info == null || info.getId() == 0L) {
            likeBar.setVisibility(View.GONE);
            return;
        }
        likeBar.setVisibility(View.VISIBLE);
        likeBar.setSelected(!info.getCanLike());
        likeCount.setText(info.getCanLike() ? "点赞" : String.valueOf(info.getLike()));
        if (RemarkNameCache.isCurrentUser(getUserId()) || !info.getCanLike()) {
            likeBar.setOnClickListener(null);
            return;
        }
        likeBar.setOnClickListener(v -> LikeRequester.INSTANCE.requestLike(AppConfig.INSTANCE.getMUserId(), getUserId(), 2,
                String.valueOf(info.getId()), new XRequestBack() {
                    @Override
                    public void onSuccess(Object data, String message, int code, int subCode) {
                        super.onSuccess(data, message, code, subCode);
                        ToastUtil.showMessage("点赞成功");
                        info.addLike();
                        mData.get(position).setCustomData(GsonHelper.INSTANCE.getGson().toJson(info));
                        if (viewPager.getCurrentItem() == position) bindLike(position);
                    }
                }));
    }
}
