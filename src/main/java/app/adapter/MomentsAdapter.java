/*
 * Adapter for a RecyclerView list of the user's own posts. getItemViewType picks one of four
 * layouts for each entry from getB() and the size of getD(): a video row, a single image, a
 * two-column grid for 2 or 4 images, or a three-column grid for 3 or 5 to 9 images.
 * onBindViewHolder first fills the shared read and like area, then calls the bind method for the
 * type, and each of those calls bindCommon for the text, date, audit state and delete button. Some
 * adapter fields are shared across all rows: playingPosition, ready, the weak refs to the playing
 * player and its cover container, and the last measured video size. The first visible video starts
 * from a layout listener, while releaseVideo, isPlayingAt and setPlayingPosition let the caller
 * drive playback during scrolling. Deleting goes through a confirm dialog, DynamicDeleter and a
 * static callback that reports the row position to deleteListener.
 */
package app.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond;
import com.jaltavel.baselibrary.callback.RequestCallback;
import com.jaltavel.baselibrary.callback.TLCFMyVideoCallback;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import java.lang.ref.WeakReference;
import java.util.List;

import app.callback.DeleteCallback;
import app.callback.DynamicView;

import app.helper.VideoPlayerManager;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.DeviceInfo;
import app.media.ImageLoader;
import app.media.Logger;

import app.request.DynamicDeleter;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.view.MyRoundImageView;

import static app.adapter.MomentsAdapter.MomentViewHolder.*;

/**
 * 我的动态列表适配器：负责视频条目和图片条目的展示
 */
public class MomentsAdapter extends RecyclerView.Adapter<MomentsAdapter.MomentViewHolder> implements View.OnClickListener {

    /**
     * Receives the holder's player view, a built URL and the row position when a cover is tapped,
     * and is also passed to VideoPlayerManager when a video starts on its own.
     */
    private final TLCFMyVideoCallback videoCallback;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. Any other value, such as the default type 0, gets the single-image layout
     * on creation but no type-specific binding.
     */
    private final int typeVideo = 1;
    private final int typeSingle = 2;
    private final int typeTwo = 3;
    private final int typeThree = 4;
    private final String urlPrefix;
    /**
     * Image counts that map to the two-column grid: 2 fills one row and 4 fills two rows.
     */
    private final int[] twoPicCounts = new int[]{2, 4};
    /**
     * Image counts that map to the three-column grid of up to three rows. Counts of 0 or above 9
     * match neither array.
     */
    private final int[] threePicCounts = new int[]{3, 5, 6, 7, 8, 9};
    /**
     * Backing list. The like handler changes its entries in place through setH and setN, and
     * getItemCount treats a null list as empty.
     */
    private final List<TLDCPersonaDynamicRespond> dataList;
    /**
     * Width in px for image content, fixed once in the constructor from the cached screen width.
     */
    private final int contentWidth;
    /**
     * Gap between grid cells in px. It is subtracted once per gap: once for two columns and twice
     * for three.
     */
    private final int imageGap;
    private final long userId;
    private final DeleteCallback deleteListener;
    private final DynamicView likeListener;
    /**
     * -1 means no row is playing. bindVideo registers the autoplay listener only while this is -1,
     * and it skips cover setup for the row that equals it.
     */
    private int playingPosition = -1;    //正在播放的item位置

    /**
     * Weak refs so the adapter does not keep a recycled row's views reachable. rememberVideo
     * replaces them, releaseVideo clears them, and isPlayingAt treats a null player ref as not
     * playing.
     */
    private WeakReference<FixedTextureVideoView> videoViewRef;// 视频播放器实例
    private WeakReference<FrameLayout> containerViewRef;// 视频播放器容器实例

    /**
     * Cover size measured by the autoplay listener and returned by getVideoSize. Both values stay
     * 0 until that listener has started a video.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Set to true when an autoplay listener starts a video. Listeners that run after that return
     * before checking position.
     */
    private boolean ready = false;

    /**
     * Stores the collaborators and works out pixel sizes once. Example: on a screen 1080px wide at
     * density 3, 102dp is 306px, so contentWidth is 774 and imageGap is 12.
     */
    public MomentsAdapter(List<TLDCPersonaDynamicRespond> dataList, String urlPrefix, long userId, DeleteCallback deleteListener, TLCFMyVideoCallback videoCallback, DynamicView likeListener, Context context) {
        this.likeListener = likeListener;
        this.urlPrefix = urlPrefix;
        this.dataList = dataList;
        this.userId = userId;
        this.deleteListener = deleteListener;
        this.videoCallback = videoCallback;
        imageGap = ActivityUtils.dpToPx(4.0F);
        // 内容宽度：屏幕宽度减去固定的102dp
        int w = DeviceInfo.getCachedScreenWidth(ActivityHolder.getApplication()) - ActivityUtils.dpToPx(102.0F);
        contentWidth = w;
    }

    // 根据性别代码选择图片的加载方式
    private void loadImage(ImageView imageView, String url) {
        // A gender code of 0 loads through loadUrl; every other value loads through loadUrlCircle.
        if (ActivityUtils.getGenderCode() == 0) {
            ImageLoader.loadUrl(imageView, url);
        } else {
            ImageLoader.loadUrlCircle(imageView, url);
        }
    }

    // 绑定单张图片资源
    private void bindSingleImage(TLDCPersonaDynamicRespond sourceData, MomentViewHolder holder, int position) {
        // The single image is a square as wide as contentWidth, with all four corners rounded. If
        // getD() is empty, only the shared parts are bound and picOne is left as it was.
        bindCommon(sourceData, holder, position);
        List<String> videoList = sourceData.getD();// 获取图片资源列表
        if (videoList.size() > 0) {
            setCorners(getPicOne(holder), true, true, true, true);
            // Index 0 is stored as the view tag, so a tap opens the preview at the first image.
            setupImageView(getPicOne(holder), contentWidth, sourceData, 0, 1);
            // 加载图片资源
            loadImage(getPicOne(holder), toFullUrl(videoList.get(0)));
        }
    }

    /**
     * Resets the label and the like icon first because holders are recycled. Status 0 then shows
     * the pending label and hides both the like icon and the like count. This runs after
     * onBindViewHolder has set the like count's visibility, so for pending posts it overrides that
     * choice.
     */
    private void bindAuditState(TLDCPersonaDynamicRespond sourceData, MomentViewHolder holder) {
        int status = sourceData.getF();// 动态审核状态：0待审核
        getCheckState(holder).setVisibility(View.GONE);
        getLikeIcon(holder).setVisibility(View.VISIBLE);
        if (status == 0) {// “审核后发布”
            getCheckState(holder).setText("审核后发布");
            getCheckState(holder).setVisibility(View.VISIBLE);
            getLikeIcon(holder).setVisibility(View.GONE);
            getLikeCount(holder).setVisibility(View.GONE);
        }
    }

    // 绑定多张图片（3张、5~9张）
    private void bindMultiImage(TLDCPersonaDynamicRespond sourceData, MomentViewHolder holder, int position) {
        bindCommon(sourceData, holder, position);
        List<String> videoList = sourceData.getD();// 获取图片资源列表
        int picCount = videoList.size();// 多张 3，5，6，7，8，9
        // 重置圆角
        resetCorners(getPicThree1(holder));
        // resetCorners also hides each cell. Cells beyond picCount therefore stay GONE, while
        // setupImageView makes the used ones visible again.
        resetCorners(getPicThree2(holder));
        resetCorners(getPicThree3(holder));
        resetCorners(getPicThree4(holder));
        resetCorners(getPicThree5(holder));
        resetCorners(getPicThree6(holder));
        resetCorners(getPicThree7(holder));
        resetCorners(getPicThree8(holder));
        resetCorners(getPicThree9(holder));
        // Row width for three cells: two gaps and a 12dp margin come off contentWidth, and each
        // cell gets a third. Example: 774 - 24 - 36 = 714, so each cell is 238px square, and
        // integer division drops any remainder.
        int w1 = (contentWidth - imageGap * 2) - AppUtil.dip2px(ActivityHolder.getApplication(), 12.0F);
        Logger.info("当前视图宽度2：" + w1);
        // Cells fill row by row: 1 to 3, then 4 to 6, then 7 to 9. Corners are rounded only on the
        // outer edge of the whole grid, so a later block clears a corner an earlier block set once
        // another row is added. With exactly 3 images, the single row rounds cell 1 at top-left
        // and bottom-left and cell 3 at top-right and bottom-right.
        if (picCount >= 3) {
            setCorners(getPicThree1(holder), true, false, false, false);
            setCorners(getPicThree3(holder), false, true, false, false);
            if (picCount == 3) {
                setCorners(getPicThree1(holder), true, false, true, false);
                setCorners(getPicThree3(holder), false, true, false, true);
            }
            // Each row container is made visible once its first cell is needed. Lists are read by
            // fixed index, which holds because the count checks guard every get.
            getPicThreeContainer1(holder).setVisibility(View.VISIBLE);
            setupImageView(getPicThree1(holder), w1 / 3, sourceData, 0, picCount);
            setupImageView(getPicThree2(holder), w1 / 3, sourceData, 1, picCount);
            setupImageView(getPicThree3(holder), w1 / 3, sourceData, 2, picCount);
            // 加载图片资源
            loadImage(getPicThree1(holder), toFullUrl(videoList.get(0)));
            loadImage(getPicThree2(holder), toFullUrl(videoList.get(1)));
            loadImage(getPicThree3(holder), toFullUrl(videoList.get(2)));
        }
        // Row two holds cells 4 and 5 once there are at least five images. With exactly five it is
        // the last row, so cell 4 takes bottom-left and cell 5 takes bottom-right.
        if (picCount >= 5) {
            setCorners(getPicThree4(holder), false, false, true, false);
            if (picCount == 5) {
                setCorners(getPicThree5(holder), false, false, false, true);
            }
            getPicThreeContainer2(holder).setVisibility(View.VISIBLE);
            setupImageView(getPicThree4(holder), w1 / 3, sourceData, 3, picCount);
            setupImageView(getPicThree5(holder), w1 / 3, sourceData, 4, picCount);
            // 加载图片资源
            loadImage(getPicThree4(holder), toFullUrl(videoList.get(3)));
            loadImage(getPicThree5(holder), toFullUrl(videoList.get(4)));
        }
        // Cell 6 takes bottom-right, closing row two when there are six images.
        if (picCount >= 6) {
            setCorners(getPicThree6(holder), false, false, false, true);
            setupImageView(getPicThree6(holder), w1 / 3, sourceData, 5, picCount);
            // 加载图片资源
            loadImage(getPicThree6(holder), toFullUrl(videoList.get(5)));
        }
        // A third row moves the bottom-left corner from cell 4 to cell 7. With exactly seven
        // images, cell 7 is alone in the last row and takes both bottom corners.
        if (picCount >= 7) {
            setCorners(getPicThree4(holder), false, false, false, false);
            setCorners(getPicThree7(holder), false, false, true, false);
            if (picCount == 7) {
                setCorners(getPicThree7(holder), false, false, true, true);
            }
            getPicThreeContainer3(holder).setVisibility(View.VISIBLE);
            setupImageView(getPicThree7(holder), w1 / 3, sourceData, 6, picCount);
            // 加载图片资源
            loadImage(getPicThree7(holder), toFullUrl(videoList.get(6)));
        }
        // With exactly eight images, cell 8 takes bottom-right in the partly filled last row.
        if (picCount >= 8) {
            if (picCount == 8) {
                setCorners(getPicThree8(holder), false, false, false, true);
            }
            setupImageView(getPicThree8(holder), w1 / 3, sourceData, 7, picCount);
            // 加载图片资源
            loadImage(getPicThree8(holder), toFullUrl(videoList.get(7)));
        }
        // With nine images, bottom-right moves from cell 6 to cell 9, the grid's last cell.
        if (picCount >= 9) {
            if (picCount == 9) {
                setCorners(getPicThree6(holder), false, false, false, false);
                setCorners(getPicThree9(holder), false, false, false, true);
            }
            setupImageView(getPicThree9(holder), w1 / 3, sourceData, 8, picCount);
            // 加载图片资源
            loadImage(getPicThree9(holder), toFullUrl(videoList.get(8)));
        }
    }

    // 绑定宫格类型（2和4图片）
    private void bindGridImage(TLDCPersonaDynamicRespond sourceData, MomentViewHolder holder, int position) {
        // Two-column layout for 2 or 4 images. Any other count only gets the shared parts and the
        // reset cells, which stay hidden.
        bindCommon(sourceData, holder, position);
        List<String> videoList = sourceData.getD();
        int picCount = videoList.size();
        // 宫格总宽度：内容宽度减去图片间距和12dp边距
        int w = (contentWidth - imageGap) - AppUtil.dip2px(ActivityHolder.getApplication(), 12.0F);
        // 重置圆角
        resetCorners(getPicTwo1(holder));
        resetCorners(getPicTwo2(holder));
        resetCorners(getPicTwo3(holder));
        resetCorners(getPicTwo4(holder));
        // Two images share row one, each with both corners on its outer side rounded. Example: w =
        // 774 - 12 - 36 = 726, so each cell is 363px square.
        if (picCount == 2) {
            setCorners(getPicTwo1(holder), true, false, true, false);
            setCorners(getPicTwo2(holder), false, true, false, true);
            setupImageView(getPicTwo1(holder), w / picCount, sourceData, 0, picCount);
            setupImageView(getPicTwo2(holder), w / picCount, sourceData, 1, picCount);
            getPicTwoContainer1(holder).setVisibility(View.VISIBLE);
            loadImage(getPicTwo1(holder), toFullUrl(videoList.get(0)));
            loadImage(getPicTwo2(holder), toFullUrl(videoList.get(1)));
        }
        // Four images form a 2x2 grid. Each cell has only its outer corner rounded, and both row
        // containers are made visible.
        if (picCount == 4) {
            setCorners(getPicTwo1(holder), true, false, false, false);
            setCorners(getPicTwo2(holder), false, true, false, false);
            setCorners(getPicTwo3(holder), false, false, true, false);
            setCorners(getPicTwo4(holder), false, false, false, true);
            setupImageView(getPicTwo1(holder), w / 2, sourceData, 0, picCount);
            setupImageView(getPicTwo2(holder), w / 2, sourceData, 1, picCount);
            setupImageView(getPicTwo3(holder), w / 2, sourceData, 2, picCount);
            setupImageView(getPicTwo4(holder), w / 2, sourceData, 3, picCount);
            getPicTwo1(holder).setVisibility(View.VISIBLE);
            getPicTwo2(holder).setVisibility(View.VISIBLE);
            getPicTwo3(holder).setVisibility(View.VISIBLE);
            getPicTwo4(holder).setVisibility(View.VISIBLE);
            getPicTwoContainer1(holder).setVisibility(View.VISIBLE);
            getPicTwoContainer2(holder).setVisibility(View.VISIBLE);
            loadImage(getPicTwo1(holder), toFullUrl(videoList.get(0)));
            loadImage(getPicTwo2(holder), toFullUrl(videoList.get(1)));
            loadImage(getPicTwo3(holder), toFullUrl(videoList.get(2)));
            loadImage(getPicTwo4(holder), toFullUrl(videoList.get(3)));
        }
    }


    // 绑定视频类型
    private void bindVideo(TLDCPersonaDynamicRespond sourceData, MomentViewHolder holder, int position) {
        // The cover comes from the first entry of getG(), and a tap on the container hands
        // playback to videoCallback.
        bindCommon(sourceData, holder, position);
        List<String> videoList = sourceData.getG();
        // 有视频封面且不是正在播放的位置时初始化
        if (videoList.size() > 0 && position != playingPosition) {
            // The player is hidden and the cover container shown, so a recycled holder does not
            // keep showing another row's player.
            getVideoView(holder).setVisibility(View.GONE);
            getVideoContainer(holder).setVisibility(View.VISIBLE);
            setCorners(getVideoCover(holder), true, true, true, true);// 加圆角（所有都是圆角）
            loadImage(getVideoCover(holder), toFullUrl(videoList.get(0)));// 加载视频封面
            getVideoContainer(holder).setOnClickListener(v -> onVideoClick(sourceData, holder, position, v));// 设置点击事件
            // Autoplay is tried only while nothing is playing. The listener waits for layout so
            // the cover has a screen position and a measured size.
            if (playingPosition == -1) {
                getVideoCover(holder).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 移除监听
                        getVideoCover(holder).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Each listener runs once. Once ready is true it returns here, so while
                        // it stays true, at most one cover starts playing from these listeners.
                        if (ready) {
                            return;
                        }
                        // 获取当前视图距离屏幕的坐标
                        int[] locationVideo = new int[2];
                        // getLocationOnScreen fills the array as [x, y], and only y is used below.
                        getVideoCover(holder).getLocationOnScreen(locationVideo);
                        // The URL handed to the player is built from the first entry of getD().
                        List<String> videoList = sourceData.getD();

                        int videoWidth = getVideoCover(holder).getMeasuredWidth();
                        int videoHeight = getVideoCover(holder).getMeasuredHeight();

                        // 记录视频尺寸
                        MomentsAdapter.this.videoWidth = videoWidth;
                        MomentsAdapter.this.videoHeight = videoHeight;

                        // 获取界面可视区域高度 = H2 - TopHeight
                        int videoContainerHeight = (ActivityUtils.getScreenHeight(ActivityHolder.getApplication()) - AppUtil.getTopHeight(ActivityHolder.getFragmentActivity()));

                        int locationY = locationVideo[1];

                        // Play only when the cover's top y lies between minus half its width and
                        // the visible height minus half its width. Example: width 600 and visible
                        // height 2000 play for -300 < y < 1700.
                        int minY = -(videoWidth / 2);
                        int maxY = videoContainerHeight - videoWidth / 2;

                        Logger.info("视频状态 加载哈哈：" + locationY + "_" + locationVideo[1] + " min:" + minY + " max:" + maxY);
                        if (locationY > minY && locationY < maxY) {
                            // ready and playingPosition are set before the player starts, so
                            // listeners of other rows that run later see ready and return.
                            ready = true;
                            playingPosition = position;

                            // The player and container refs must be stored here so releaseVideo
                            // and isPlayingAt can find this player later.
                            rememberVideo(getVideoView(holder), getVideoContainer(holder));
                            VideoPlayerManager.getInstance().playVideo(ActivityHolder.getApplication(), getVideoView(holder), toFullUrl(videoList.get(0)), videoCallback, videoWidth, videoHeight, getVideoContainer(holder));
                        }
                    }
                });
            }
        }
    }

    // 重置圆角
    private void resetCorners(MyRoundImageView imageView) {
        // Also hides the view, so callers rely on setupImageView to show it again. A null view,
        // from a layout that lacks that id, is skipped.
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            imageView.setCorners_top_left(false);
            imageView.setCorners_top_right(false);
            imageView.setCorners_bottom_left(false);
            imageView.setCorners_bottom_right(false);
        }
    }

    // 设置四个圆角
    private void setCorners(MyRoundImageView imageView, boolean tl, boolean tr, boolean bl, boolean br) {
        // Sets all four corner flags at once, clearing any not passed as true. Null views are
        // skipped.
        if (imageView != null) {
            imageView.setCorners_top_left(tl);
            imageView.setCorners_top_right(tr);
            imageView.setCorners_bottom_left(bl);
            imageView.setCorners_bottom_right(br);
        }
    }

    // 设置宫格item（宽度和高度）
    private void setupImageView(MyRoundImageView imageView, int width, TLDCPersonaDynamicRespond sourceData, int index, int pictCount) {
        // Makes the cell visible and square at the given width, tags it with its index into
        // getD(), and links a tap to the preview. The cast requires the view's layout params to be
        // RelativeLayout params, and unlike the corner helpers this method does not skip a null
        // view.
        imageView.setVisibility(View.VISIBLE);
        // 设置宫格item（宽度和高度）
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();// 获取布局参数
        layoutParams.width = width;// 设置宽度
        layoutParams.height = width;// 设置高度
        imageView.setLayoutParams(layoutParams);// 再设置回去
        imageView.setMyViewTag(index);// 设置标签
        imageView.setOnClickListener(v -> onPicClick(sourceData, v));
    }

    // 保存播放器信息
    private void rememberVideo(FixedTextureVideoView videoView, FrameLayout container) {
        // 释放上一个播放器的引用
        if (videoViewRef != null) {
            // Only one player and one container are tracked at a time; each call drops the
            // previous pair before storing the new one.
            videoViewRef.clear();
            videoViewRef = null;
        }
        videoViewRef = new WeakReference<>(videoView);
        // 释放上一个展示视频封面的容器的引用
        if (containerViewRef != null) {
            containerViewRef.clear();
            containerViewRef = null;
        }
        containerViewRef = new WeakReference<>(container);
    }

    // 绑定数据
    @Override
    public void onBindViewHolder(@NonNull MomentViewHolder holder, int position) {
        // The shared read and like area is bound for every row first, then the type-specific
        // method runs. A type with no case in the switch gets only this shared part.
        int type = getItemViewType(position);
        TLDCPersonaDynamicRespond sourceData = dataList.get(position);

        Logger.info("加载的视图：" + position);

        // getN() is the liked flag and picks between the two like icons.
        if (sourceData.getN()) {
            getLikeIcon(holder).setImageResource(R.mipmap.laiyuecom_app_home_dynamic_dianzan2);
        } else {
            getLikeIcon(holder).setImageResource(R.mipmap.laiyuecom_app_home_dynamic_dianzan);
        }
        getReadCount(holder).setText(sourceData.getI() + "阅读");

        getLikeCount(holder).setText(sourceData.getH() + "");

        // A count that contains W is always shown and never parsed. Any other value goes to
        // Integer.parseInt, which throws NumberFormatException if it is not a decimal integer, and
        // a numeric count is shown only when it is above zero.
        if (dataList.get(position).getH().contains("W")) {
            getLikeCount(holder).setVisibility(View.VISIBLE);
        } else {
            if (Integer.parseInt(sourceData.getH()) > 0) {
                getLikeCount(holder).setVisibility(View.VISIBLE);
            } else {
                getLikeCount(holder).setVisibility(View.GONE);
            }
        }

        // The read count follows the same W rule, but a numeric count also needs getF() to be
        // non-zero, so posts pending review hide it.
        if (dataList.get(position).getI().contains("W")) {
            getReadCount(holder).setVisibility(View.VISIBLE);
        } else {
            if (Integer.parseInt(sourceData.getI()) > 0 && sourceData.getF() != 0) {
                getReadCount(holder).setVisibility(View.VISIBLE);
            } else {
                getReadCount(holder).setVisibility(View.GONE);
            }
        }


        // 点赞/取消点赞
        getLikeIcon(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 已点赞，点击取消点赞
                if (sourceData.getN()) {

                    // 同步更改dataList集合中的数据
                    if (dataList.get(position).getH().contains("W")) {
                        // For a W count the stored string is written back as it was, and the count
                        // stays visible.
                        dataList.get(position).setH(dataList.get(position).getH() + "");
                        // Action code 2 reports an unlike to likeListener, with getP() and getA()
                        // passed along for the post.
                        likeListener.onUpdate(sourceData.getP(), sourceData.getA(), 2);
                        getLikeIcon(holder).setImageResource(R.mipmap.laiyuecom_app_home_dynamic_dianzan);
                        dataList.get(position).setN(false);

                        // 点赞数
                        getLikeCount(holder).setVisibility(View.VISIBLE);
                        getLikeCount(holder).setText(sourceData.getH() + "");

                    } else {
                        // A numeric count drops by one, for example "3" becomes "2", and the count
                        // view is hidden once it reaches zero.
                        dataList.get(position).setH(Integer.parseInt(dataList.get(position).getH()) - 1 + "");
                        likeListener.onUpdate(sourceData.getP(), sourceData.getA(), 2);
                        getLikeIcon(holder).setImageResource(R.mipmap.laiyuecom_app_home_dynamic_dianzan);
                        dataList.get(position).setN(false);

                        // 点赞数
                        if (Integer.parseInt(dataList.get(position).getH()) > 0) {
                            getLikeCount(holder).setVisibility(View.VISIBLE);
                        } else {
                            getLikeCount(holder).setVisibility(View.GONE);
                        }

                        getLikeCount(holder).setText(sourceData.getH() + "");
                    }

                } else {
                    // 未点赞，点击点赞
                    // 点赞数
                    getLikeCount(holder).setVisibility(View.VISIBLE);

                    // 点赞UI
                    if (dataList.get(position).getH().contains("W")) {
                        // A W count is left as it is, and a numeric one grows by one, for example
                        // "0" becomes "1".
                        dataList.get(position).setH(dataList.get(position).getH());
                    } else {
                        dataList.get(position).setH(Integer.parseInt(dataList.get(position).getH()) + 1 + "");
                    }
                    // Action code 1 reports a like to likeListener.
                    likeListener.onUpdate(sourceData.getP(), sourceData.getA(), 1);
                    getLikeIcon(holder).setImageResource(R.mipmap.laiyuecom_app_home_dynamic_dianzan2);
                    dataList.get(position).setN(true);
                    // 点赞数

                    getLikeCount(holder).setText(sourceData.getH() + "");

                    // 点赞动画
                    AnimatorSet temp = new AnimatorSet();
                    // Both axes scale from 1.0 to 1.3 and back together over 800 ms.
                    ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(getLikeIcon(holder), "scaleX", 1.0f, 1.3f, 1.0f);
                    ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(getLikeIcon(holder), "scaleY", 1.0f, 1.3f, 1.0f);
                    temp.play(animatorScaleX).with(animatorScaleY);
                    temp.setDuration(800);
                    temp.start();
                }
            }
        });

        // 根据type设置视图类型的展示
        switch (type) {
            // 纯视频（1）
            case typeVideo:
                bindVideo(sourceData, holder, position);// typeVideo = 1
                break;
            // 纯图片（2）
            case typeSingle:
                bindSingleImage(sourceData, holder, position);// typeSingle = 2
                break;
            // （3）
            case typeTwo:
                bindGridImage(sourceData, holder, position);// typeTwo = 3
                break;
            // （4）
            case typeThree:
                bindMultiImage(sourceData, holder, position);// typeThree = 4
                break;
        }
    }

    // 根据类型加载不同的条目布局
    @NonNull
    @Override
    public MomentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type inflates its own layout into the same holder class, which looks up every id.
        // Unknown types, including the default 0, share the single-image branch through default.
        // Inflation uses the application context, not the parent's.
        switch (viewType) {
            case typeSingle:// 单图（2）：根布局初始化
            default:
                View viewOne = LayoutInflater.from(ActivityHolder.getApplication()).inflate(R.layout.laiyuecom_holder_item_mine_dynamic_picture_one, parent, false);
                return new MomentViewHolder(viewOne);
            case typeVideo:// 视频（1）：根布局初始化
                View viewVideo = LayoutInflater.from(ActivityHolder.getApplication()).inflate(R.layout.laiyuecom_holder_item_mine_dynamic_video_view, parent, false);
                return new MomentViewHolder(viewVideo);
            case typeTwo:// 多图（3）：根布局初始化
                View viewTwo = LayoutInflater.from(ActivityHolder.getApplication()).inflate(R.layout.laiyuecom_holder_item_mine_dynamic_picture_two, parent, false);
                return new MomentViewHolder(viewTwo);
            case typeThree:// 多图（4）：根布局初始化
                View viewThree = LayoutInflater.from(ActivityHolder.getApplication()).inflate(R.layout.laiyuecom_holder_item_mine_dynamic_picture_three, parent, false);
                return new MomentViewHolder(viewThree);
        }
    }

    /**
     * 释放视频播放器占用的资源
     */
    public void releaseVideo(int position) {
        // 如果当前滚动到的position不是正在播放的视频
        if (position != playingPosition) {
            return;
        }
        // Pauses and stops the player, hides it, shows the cover container again, then drops both
        // refs. playingPosition is left unchanged, but isPlayingAt reports false once videoViewRef
        // is null.
        if (videoViewRef != null) {
            FixedTextureVideoView videoView = videoViewRef.get();
            if (videoView != null) {
                // 暂停
                videoView.pause();
                videoView.stopPlayback();
                videoView.setVisibility(View.GONE);
            }
            videoViewRef.clear();
            videoViewRef = null;
        }
        if (containerViewRef != null) {
            FrameLayout container = containerViewRef.get();
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            containerViewRef.clear();
            containerViewRef = null;
        }
    }

    public int[] getVideoSize() {
        // Returns a new array holding the size last measured by the autoplay listener, or 0 and 0
        // before it has run.
        return new int[]{videoWidth, videoHeight};
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a position past the end falls back to the default type.
        if (dataList == null || position >= dataList.size()) {
            return super.getItemViewType(position);
        }
        TLDCPersonaDynamicRespond sourceData = dataList.get(position);
        // getB() equal to 3 marks a video whatever its image count; otherwise the size of getD()
        // picks the layout. Example: 5 is not 1 and not in twoPicCounts but is in threePicCounts,
        // so the row gets typeThree.
        if (sourceData.getB() == 3) {
            return typeVideo;// typeVideo = 1
        } else {
            int picListCount = sourceData.getD().size();// 根据不同图片数展示不同界面
            if (picListCount == 1) {
                return typeSingle;// typeSingle = 2
            }
            for (int i : twoPicCounts) {
                if (i == picListCount) {
                    return typeTwo;// typeTwo = 3
                }
            }
            for (int i : threePicCounts) {
                if (i == picListCount) {
                    return typeThree;// typeThree = 4
                }
            }
        }
        // Counts of 0 or above 9 reach this line and get the default type, which
        // onCreateViewHolder maps to the single-image layout.
        return super.getItemViewType(position);
    }

    // 判断传入的滚动position是否与当前播放的position一致
    public boolean isPlayingAt(int position) {
        // True only while a player ref is held and the position matches playingPosition.
        return videoViewRef != null && position == playingPosition;
    }

    // 绑定数据
    private void bindCommon(TLDCPersonaDynamicRespond sourceData, MomentViewHolder holder, int position) {
        // getC() is trimmed first, so text made only of whitespace hides the content view.
        String content = sourceData.getC().trim();// 绑定动态文本
        if (TextUtils.isEmpty(content)) {
            getContentText(holder).setVisibility(View.GONE);// 无文本
        } else {
            getContentText(holder).setVisibility(View.VISIBLE);// 有文本
            getContentText(holder).setText(content);// 加载文本内容
        }
        // Date, audit state and delete button are bound in this order. The audit step must follow
        // the like-count setup in onBindViewHolder so its hiding wins.
        bindDate(sourceData, holder);// 绑定时间
        bindAuditState(sourceData, holder);// 绑定审核状态
        bindDeleteButton(sourceData, holder, position);// 绑定删除按钮
    }

    // 绑定删除按钮
    private void bindDeleteButton(TLDCPersonaDynamicRespond sourceData, MomentViewHolder holder, int position) {
        // The lambda keeps the bound position, which later goes to the delete callback.
        getDeleteIcon(holder).setOnClickListener(v -> onDeleteClick(sourceData, position, v));
    }

    // 绑定动态时间
    private void bindDate(TLDCPersonaDynamicRespond sourceData, MomentViewHolder holder) {
        // All three date displays start hidden because holders are recycled. A date that splits
        // into three parts shows exactly one of them; any other date string shows none.
        getToday(holder).setVisibility(View.GONE);//【今天】或者【昨天】
        getCurrentYearContainer(holder).setVisibility(View.GONE);//【有数字日期-有月份 - 无年份】
        getOtherYearContainer(holder).setVisibility(View.GONE);//【有数字日期-有月份-有年份】
        /* 逻辑整理
         * 1. 年份：如果不是今年的其他年份显示xxxx年
         * 2. 日期：判断条目时间是否为今天或者昨天
         * 3. 今年的其他日期只显示月份和日期
         * */
        String date = sourceData.getE();// 格式：yyyy-MM-dd
        String[] dataSplit = date.split("-");// 根据横杠分割
        if (dataSplit.length != 3) {
            return;
        }
        // Today's date is rebuilt from these parts as year-month-day and compared with the stored
        // string by equality.
        String currentYear = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(), "yyyy");
        String currentMonth = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(), "MM");
        String currentDay = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(), "dd");
        if (!TextUtils.isEmpty(date)) {
            // 当前日期：yyyy-mm-dd
            if (date.equals(currentYear + "-" + currentMonth + "-" + currentDay)) {
                getToday(holder).setText("今天");
                getToday(holder).setVisibility(View.VISIBLE);
                return;
            }
            // isYesterday compares integer parts, so unlike the equality check above it does not
            // depend on how the parts are written.
            if (isYesterday(date, AppUtil.toInt(currentYear), AppUtil.toInt(currentMonth), AppUtil.toInt(currentDay))) {
                getToday(holder).setText("昨天");
                getToday(holder).setVisibility(View.VISIBLE);
                return;
            }

            // contains looks for the current year anywhere in the date string. On a match the day
            // and month are shown; otherwise day, month and year are. Example: a date ending in
            // -03-07 shows 07 and 03月.
            if (date.contains(currentYear)) {// 当前年份
                getCurrentYearDate(holder).setText(dataSplit[2]);
                getCurrentYearMonth(holder).setText(dataSplit[1] + "月");
                getCurrentYearContainer(holder).setVisibility(View.VISIBLE);
            } else {// 其他年份
                getOtherYearDate(holder).setText(dataSplit[2]);
                getOtherMonth(holder).setText(dataSplit[1] + "月");
                getOtherYear(holder).setText(dataSplit[0] + "年");
                getOtherYearContainer(holder).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Compares integer parts in three cases. In the same month, the day must be one less, for
     * example 14 when today is 15. On day 1, the date may be the last day of the previous month in
     * the same year, that day being getMonthMaxDay(year, month). Also on day 1, the date may be
     * the last day of December of the previous year.
     */
    private boolean isYesterday(String dateStr, int curYear, int curMonth, int curDay) {
        String[] split = dateStr.split("-");
        if (split.length != 3) {
            return false;
        }
        int year = AppUtil.toInt(split[0]);
        int month = AppUtil.toInt(split[1]);
        int day = AppUtil.toInt(split[2]);

        if (year == curYear) {// 如果同年
            if (month == curMonth) {// 如果月份也一样
                return curDay - 1 == day;
            } else {
                if (curDay == 1 && month == curMonth - 1) {// 判断当前是否为1号并且输入的月份比当前小1
                    int days = AppUtil.getMonthMaxDay(year, month);
                    return days == day;

                }
            }
        }
        if (curDay == 1 && year == curYear - 1 && month == 12) {// 跨年：当前为1号且输入为去年12月
            int days = AppUtil.getMonthMaxDay(year, month);
            return days == day;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
    }

    // 点击删除图标事件
    private void onDeleteClick(TLDCPersonaDynamicRespond sourceData, int position, View v) {
        // A FragmentActivity is needed to show the dialog, so without one the tap is ignored. The
        // event is tracked before the dialog appears, and the dialog's result goes to deletePost.
        FragmentActivity activity = ActivityHolder.getFragmentActivity();
        if (activity == null) {
            return;
        }
        AppUtil.trackEvent(activity, "click_DeleteMoments_InMyMomentsList");
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.deleteDynamic(activity, state -> deletePost(sourceData, position, state));
    }

    // 点击图片预览
    private void onPicClick(TLDCPersonaDynamicRespond sourceData, View v) {
        // The tag set in setupImageView is the index into getD() where the preview opens. Only
        // MyRoundImageView cells get this listener, so the cast matches.
        MyRoundImageView imageView = (MyRoundImageView) v;
        int index = imageView.getMyViewTag();
        AppUtil.trackEvent(ActivityHolder.getApplication(), "click_ViewP_InMyMomentsList");
        previewPictures(sourceData.getD(), index);
    }

    // 点击视频播放
    private void onVideoClick(TLDCPersonaDynamicRespond sourceData, @NonNull MomentViewHolder holder, int position, View v) {
        // The URL passed to the callback is built from the first entry of getD(). A null callback
        // or a null list only logs.
        List<String> videoList = sourceData.getD();
        if (videoCallback != null) {
            Logger.info("点击播放视频");
            if (videoList != null) {
                videoCallback.onCallback(getVideoView(holder), toFullUrl(videoList.get(0)), position);
            } else {
                Logger.info("videoList!=null");
            }
        } else {
            Logger.info("videoCallback==null");
        }
    }

    private void deletePost(TLDCPersonaDynamicRespond sourceData, int position, int state) {
        // Only a dialog state of 1 starts the request; any other value does nothing.
        if (state != 1) {
            return;
        }
        // 删除动态：请求成功后通知列表更新
        DynamicDeleter.getInstance().deleteDynamic(userId, sourceData.getA(), new DeleteRequestCallback(this, position));
    }

    // 设置当前播放的位置
    public void setPlayingPosition(int position) {
        // Lets the caller move or clear the playing row. Setting -1 lets bindVideo register the
        // autoplay listener again.
        playingPosition = position;
    }

    /**
     * One holder type serves all four layouts. Each field is found by id, and findViewById returns
     * null for ids the inflated layout lacks, which is why the corner helpers check for null.
     */
    public static class MomentViewHolder extends RecyclerView.ViewHolder {
        private final TextView readCount;
        private final TextView likeCount;
        private final ImageView likeIcon;
        private final MyRoundImageView videoCover;// 视频封面
        private final FrameLayout videoContainer;// 视频封面容器：点击后播放
        private final TextView contentText;
        private final TextView checkState;
        private final ImageView deleteIcon;
        private final TextView todayText;
        private final TextView currentYearMonthText;
        private final TextView currentYearDateText;
        private final TextView otherYearText;
        private final TextView otherMonthText;
        private final TextView otherYearDateText;
        private final LinearLayout currentYearContainer;
        private final LinearLayout otherYearContainer;
        private final FixedTextureVideoView videoView;// 视频播放
        // 多图
        private final MyRoundImageView picOne;
        private final MyRoundImageView picTwo1;
        private final MyRoundImageView picTwo2;
        private final MyRoundImageView picTwo3;
        private final MyRoundImageView picTwo4;
        private final RelativeLayout picTwoContainer1;
        private final RelativeLayout picTwoContainer2;
        private final MyRoundImageView picThree1;
        private final MyRoundImageView picThree2;
        private final MyRoundImageView picThree3;
        private final MyRoundImageView picThree4;
        private final MyRoundImageView picThree5;
        private final MyRoundImageView picThree6;
        private final MyRoundImageView picThree7;
        private final MyRoundImageView picThree8;
        private final MyRoundImageView picThree9;
        private final RelativeLayout picThreeContainer1;
        private final RelativeLayout picThreeContainer2;
        private final RelativeLayout picThreeContainer3;

        public MomentViewHolder(@NonNull View item) {
            super(item);
            readCount = item.findViewById(R.id.home_dynamic_yuedu);
            likeCount = item.findViewById(R.id.home_dynamic_num2);
            likeIcon = item.findViewById(R.id.home_dynamic_dianzan);
            videoCover = item.findViewById(R.id.dynamicMineVideoBg);
            videoContainer = item.findViewById(R.id.dynamicMineVideoBgContainer);
            contentText = item.findViewById(R.id.dynamicTextInfo);
            checkState = item.findViewById(R.id.dynamicMineCheckState);
            deleteIcon = item.findViewById(R.id.dynamicMineDelete);
            todayText = item.findViewById(R.id.dynamicToday);
            currentYearMonthText = item.findViewById(R.id.dynamicCurrentYearMoth);
            currentYearDateText = item.findViewById(R.id.dynamicCurrentYearDate);
            otherYearText = item.findViewById(R.id.dynamicOtherYear);
            otherMonthText = item.findViewById(R.id.dynamicOtherMoth);
            otherYearDateText = item.findViewById(R.id.dynamicOtherYearDate);
            currentYearContainer = item.findViewById(R.id.dynamicCurrentYearContainer);
            otherYearContainer = item.findViewById(R.id.dynamicOtherYearContainer);

            videoView = item.findViewById(R.id.dynamicMineVideoIv);
            // 单图
            picOne = item.findViewById(R.id.dynamicMinePicOneIv);
            // 2张、4张
            //      第一张布局
            picTwo1 = item.findViewById(R.id.dynamicMinePicTwoIvOne);
            //      第二张布局
            picTwo2 = item.findViewById(R.id.dynamicMinePicTwoIvTwo);
            //      第三张布局
            picTwo3 = item.findViewById(R.id.dynamicMinePicTwoIvThree);
            //      第四张布局
            picTwo4 = item.findViewById(R.id.dynamicMinePicTwoIvFour);

            //      行布局
            picTwoContainer1 = item.findViewById(R.id.dynamicMinePicTwoContainerOne);
            picTwoContainer2 = item.findViewById(R.id.dynamicMinePicTwoContainerTwo);
            // 3张及以上
            //      第一个布局
            picThree1 = item.findViewById(R.id.dynamicMinePicThreeIvOne);
            //      第二个布局
            picThree2 = item.findViewById(R.id.dynamicMinePicThreeIvTwo);
            //      第三个布局
            picThree3 = item.findViewById(R.id.dynamicMinePicThreeIvThree);
            //      第四个布局
            picThree4 = item.findViewById(R.id.dynamicMinePicThreeIvFour);
            //      第五个布局
            picThree5 = item.findViewById(R.id.dynamicMinePicThreeIvFive);
            //      第六个布局
            picThree6 = item.findViewById(R.id.dynamicMinePicThreeIvSix);
            //      第七个布局
            picThree7 = item.findViewById(R.id.dynamicMinePicThreeIvSeven);
            //      第八个布局
            picThree8 = item.findViewById(R.id.dynamicMinePicThreeIvEight);
            //      第九个布局
            picThree9 = item.findViewById(R.id.dynamicMinePicThreeIvNine);

            //      第一行布局
            picThreeContainer1 = item.findViewById(R.id.dynamicMinePicThreeContainerOne);
            //      第二行布局
            picThreeContainer2 = item.findViewById(R.id.dynamicMinePicThreeContainerTwo);
            //      第三行布局
            picThreeContainer3 = item.findViewById(R.id.dynamicMinePicThreeContainerThree);
        }

        /**
         * Static accessors, statically imported by the adapter, that return the looked-up views.
         * Any of them may be null for a given layout.
         */
        public static MyRoundImageView getPicOne(MomentViewHolder holder) {
            return holder.picOne;
        }

        public static MyRoundImageView getPicTwo1(MomentViewHolder holder) {
            return holder.picTwo1;
        }

        public static MyRoundImageView getPicTwo2(MomentViewHolder holder) {
            return holder.picTwo2;
        }

        public static MyRoundImageView getPicTwo3(MomentViewHolder holder) {
            return holder.picTwo3;
        }

        public static MyRoundImageView getPicTwo4(MomentViewHolder holder) {
            return holder.picTwo4;
        }

        public static MyRoundImageView getPicThree1(MomentViewHolder holder) {
            return holder.picThree1;
        }

        public static MyRoundImageView getPicThree2(MomentViewHolder holder) {
            return holder.picThree2;
        }

        public static MyRoundImageView getPicThree3(MomentViewHolder holder) {
            return holder.picThree3;
        }

        public static MyRoundImageView getPicThree4(MomentViewHolder holder) {
            return holder.picThree4;
        }

        public static MyRoundImageView getPicThree5(MomentViewHolder holder) {
            return holder.picThree5;
        }

        public static MyRoundImageView getPicThree6(MomentViewHolder holder) {
            return holder.picThree6;
        }

        public static MyRoundImageView getPicThree7(MomentViewHolder holder) {
            return holder.picThree7;
        }

        public static MyRoundImageView getPicThree8(MomentViewHolder holder) {
            return holder.picThree8;
        }

        public static MyRoundImageView getPicThree9(MomentViewHolder holder) {
            return holder.picThree9;
        }

        /**
         * Row containers of the three-column grid. bindMultiImage only ever sets them to VISIBLE.
         */
        public static RelativeLayout getPicThreeContainer1(MomentViewHolder holder) {
            return holder.picThreeContainer1;
        }

        public static RelativeLayout getPicThreeContainer2(MomentViewHolder holder) {
            return holder.picThreeContainer2;
        }

        public static RelativeLayout getPicThreeContainer3(MomentViewHolder holder) {
            return holder.picThreeContainer3;
        }

        public static TextView getContentText(MomentViewHolder holder) {
            return holder.contentText;
        }

        public static TextView getCheckState(MomentViewHolder holder) {
            return holder.checkState;
        }

        public static ImageView getDeleteIcon(MomentViewHolder holder) {
            return holder.deleteIcon;
        }

        public static ImageView getLikeIcon(MomentViewHolder holder) {
            return holder.likeIcon;
        }

        public static TextView getLikeCount(MomentViewHolder holder) {
            return holder.likeCount;
        }

        public static TextView getReadCount(MomentViewHolder holder) {
            return holder.readCount;
        }

        public static TextView getToday(MomentViewHolder holder) {
            return holder.todayText;
        }

        public static TextView getCurrentYearDate(MomentViewHolder holder) {
            return holder.currentYearDateText;
        }

        public static TextView getCurrentYearMonth(MomentViewHolder holder) {
            return holder.currentYearMonthText;
        }

        public static TextView getOtherMonth(MomentViewHolder holder) {
            return holder.otherMonthText;
        }

        public static TextView getOtherYear(MomentViewHolder holder) {
            return holder.otherYearText;
        }

        public static TextView getOtherYearDate(MomentViewHolder holder) {
            return holder.otherYearDateText;
        }

        public static LinearLayout getCurrentYearContainer(MomentViewHolder holder) {
            return holder.currentYearContainer;
        }

        public static LinearLayout getOtherYearContainer(MomentViewHolder holder) {
            return holder.otherYearContainer;
        }

        /**
         * The cover, its container and the player are used only by the video binding path.
         */
        public static MyRoundImageView getVideoCover(MomentViewHolder holder) {
            return holder.videoCover;
        }

        public static FrameLayout getVideoContainer(MomentViewHolder holder) {
            return holder.videoContainer;
        }

        public static FixedTextureVideoView getVideoView(MomentViewHolder holder) {
            return holder.videoView;
        }

        /**
         * Row containers of the two-column grid. Row two is made visible only for four images.
         */
        public static RelativeLayout getPicTwoContainer1(MomentViewHolder holder) {
            return holder.picTwoContainer1;
        }

        public static RelativeLayout getPicTwoContainer2(MomentViewHolder holder) {
            return holder.picTwoContainer2;
        }
    }

    // 删除动态请求回调处理
    static class DeleteRequestCallback implements RequestCallback {

        /**
         * Holds a strong reference to the adapter and the position captured when the delete icon
         * was bound.
         */
        final MomentsAdapter adapter;
        final int position;

        @Override
        public void onSuccess(Object data, String code, int requestCode, int count) {
            // On success the position is passed to deleteListener. This callback does not change
            // dataList or notify the adapter, so any list update is up to the listener.
            AppUtil.showToast("删除成功");
            if (adapter.deleteListener != null) {
                adapter.deleteListener.onUpdate(position);
            }
        }

        DeleteRequestCallback(MomentsAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onFail(String error, int requestCode, int count) {
            // A failure only shows a toast and leaves the list as it was.
            AppUtil.showToast("删除失败，请重试");
        }
    }

    // 预览图片
    private void previewPictures(List<String> videoList, int index) {
        // Passes the whole image list and the index where the preview should start.
        ActivityUtils.showImages(videoList, index);
    }

    // 根据urlPrefix 拼接完整的url
    private String toFullUrl(String partialUrl) {
        String fullUrl;
        // Plain concatenation with no separator: urlPrefix when it is non-empty, otherwise the
        // source domain from DataUtil. Example: prefix P and path a.jpg give Pa.jpg, so any slash
        // must already be part of one of them.
        if (TextUtils.isEmpty(urlPrefix)) {
            String originalUrl = DataUtil.getSourceDomain(ActivityHolder.getApplication()) + partialUrl;
            fullUrl = originalUrl;
        } else {
            String originalUrl = urlPrefix + partialUrl;
            fullUrl = originalUrl;
        }

        // Every built URL is logged, for images and videos alike.
        Logger.info("加载的图片哈哈哈:" + fullUrl);
        return fullUrl;
    }

}
