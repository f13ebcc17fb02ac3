/*
 * Binds a RecyclerView list of posts, choosing one of four row types per item: a video row when
 * getB equals 3, otherwise a one-picture row, a two-column grid or a three-column grid picked from
 * how many entries getD holds. onCreateViewHolder inflates the layout for that type.
 * onBindViewHolder fills the counters, chat button and like button that every row shares, then
 * hands off to bindVideo, bindOnePic, bindTwoPic or bindThreePic, and each of these starts with
 * bindDate. Every picture and video URL passes through buildImageUrl. At most one playing video is
 * tracked through playingPosition and two weak references: bindVideo starts it after a qualifying
 * layout pass, and stopVideoAt, isPlayingAt and setPlayingPosition let the owner stop, query or
 * reset it.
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

import androidx.recyclerview.widget.RecyclerView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond;
import com.jaltavel.baselibrary.callback.TLCFMyVideoCallback;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import java.lang.ref.WeakReference;
import java.util.List;

import app.helper.VideoPlayerManager;

import app.callback.DynamicView;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.DeviceInfo;
import app.media.ImageLoader;

import app.chat2.ChatUiHelper;

import zyxd.ycm.live.imlib.base.ChatInfo;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.view.MyRoundImageView;

/**
 * 个人动态列表适配器
 */
public class PersonaDynamicAdapter extends RecyclerView.Adapter<PersonaDynamicAdapter.DynamicViewHolder> implements View.OnClickListener {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. They must stay distinct, because each one maps to its own inflated layout
     * and binder.
     */
    private final int typeVideo = 0;
    private final int typeOnePic = 1;
    private final int typeTwoPic = 2;
    private final int typeThreePic = 3;
    /**
     * Picture counts routed to the two-column grid. bindTwoPic only fills cells when the count is
     * exactly 2 or 4.
     */
    private final int[] twoPicSizes = new int[]{2, 4};
    /**
     * Picture counts routed to the three-column grid of up to three rows. A count of 4 is absent
     * here because it goes to the two-column grid as a 2x2 block.
     */
    private final int[] threePicSizes = new int[]{3, 5, 6, 7, 8, 9};
    private final Context context;
    private final List<TLDCPersonaDynamicRespond> items;
    private final TLCFMyVideoCallback videoCallback;
    private final DynamicView likeListener;
    /**
     * Prefix for every image and video URL. When it is empty, buildImageUrl falls back to the
     * domain returned by DataUtil.getSourceDomain.
     */
    private final String baseUrl;
    /**
     * Pixel width available to picture content: the cached screen width minus 102dp. The
     * one-picture row uses it directly as a square side, and the grid binders subtract gaps and
     * 12dp before dividing. For example, a 1080px screen at density 3 gives 1080 - 306 = 774.
     */
    private final int picWidth;
    /**
     * 4dp in pixels, the gap the grid size formulas subtract between cells.
     */
    private final int gapPx;
    /**
     * Weak reference to the video view currently playing, so the adapter does not keep a recycled
     * row's view alive. replacePlayer sets it and stopVideoAt clears it.
     */
    private WeakReference<FixedTextureVideoView> playingVideo;
    /**
     * Weak reference to the cover container of the playing row. stopVideoAt makes this container
     * visible again when it stops playback.
     */
    private WeakReference<FrameLayout> playingContainer;
    /**
     * Adapter position of the row whose video was started, or -1 when none. bindVideo registers
     * autoplay only while this is -1, and it skips resetting the cover for the row equal to it.
     */
    private int playingPosition = -1;
    /**
     * Cover size measured in the autoplay layout callback and returned by getItemSize. Both are
     * zero until that callback runs.
     */
    private int itemWidth, itemHeight;
    /**
     * Set once a video autoplays. Later layout callbacks return early because of it, and nothing
     * in this class sets it back to false, so autoplay runs at most once per adapter instance.
     */
    private boolean layoutDone = false;
    /**
     * Item count captured at construction and refreshed on every bind.
     */
    private int itemTotal = 0;

    /**
     * Stores the passed list reference itself, so the like handler's setH and setN calls write
     * into the caller's objects. The id argument is not stored. msg must not be null, because
     * size() is called on it here.
     */
    public PersonaDynamicAdapter(List<TLDCPersonaDynamicRespond> msg, long id, String picUrl,
                                 TLCFMyVideoCallback callback, DynamicView dy, Context context) {
        this.context = context;
        baseUrl = picUrl;
        items = msg;
        videoCallback = callback;
        likeListener = dy;
        itemTotal = msg.size();
        gapPx = ActivityUtils.dpToPx(4);
        // Uses the application context, so the width reflects the whole screen rather than any
        // parent view.
        picWidth = DeviceInfo.getCachedScreenWidth(ActivityHolder.getApplication()) - ActivityUtils.dpToPx(102);
    }

    /**
     * Hides a grid cell and turns all four rounded corners off. This stops a recycled row from
     * keeping cells or corners from its previous item; the binders then re-enable only what the
     * current count needs.
     */
    private void resetImage(MyRoundImageView img) {
        if (img != null) {
            img.setVisibility(View.GONE);
            img.setCorners_top_left(false);
            img.setCorners_top_right(false);
            img.setCorners_bottom_left(false);
            img.setCorners_bottom_right(false);
        }
    }

    /**
     * Flag order is top-left, top-right, bottom-left, bottom-right. A later call on the same view
     * overwrites an earlier one, and the three-column binder relies on this when a larger count
     * moves a corner to another cell.
     */
    private void setCorners(MyRoundImageView img, boolean v1, boolean v2, boolean v3, boolean v4) {
        if (img != null) {
            img.setCorners_top_left(v1);
            img.setCorners_top_right(v2);
            img.setCorners_bottom_left(v3);
            img.setCorners_bottom_right(v4);
        }
    }

    /**
     * Shows a cell as a size x size square and stores index on the view, where onVideoPictureClick
     * reads it back to open the preview at that picture. The cast needs the cell's layout params
     * to be RelativeLayout.LayoutParams, so every cell must sit directly in a RelativeLayout. num
     * is not read.
     */
    private void setupPicture(MyRoundImageView img, int size, TLDCPersonaDynamicRespond msg, int index, int num) {
        img.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) img.getLayoutParams();
        p.height = size;
        p.width = size;
        img.setLayoutParams(p);
        img.setMyViewTag(index);
        // The lambda captures msg, so binding a recycled cell again replaces the listener with one
        // for the new item.
        img.setOnClickListener(view -> onVideoPictureClick(msg, view));
    }

    /**
     * Drops the old references before pointing at the new player and container. It does not pause
     * or hide the old player; only stopVideoAt does that.
     */
    private void replacePlayer(FixedTextureVideoView player, FrameLayout container) {
        if (playingVideo != null) {
            playingVideo.clear();
            playingVideo = null;
        }
        playingVideo = new WeakReference<>(player);
        if (playingContainer != null) {
            playingContainer.clear();
            playingContainer = null;
        }
        playingContainer = new WeakReference<>(container);
    }

    /**
     * Joins the prefix and the path with no separator, so the path must already carry any leading
     * slash. For example, a prefix P and a path /a.jpg give P/a.jpg.
     */
    private String buildImageUrl(String url) {
        String cover;
        if (TextUtils.isEmpty(baseUrl)) {
            cover = DataUtil.getSourceDomain(ActivityHolder.getApplication()) + url;
        } else {
            cover = baseUrl + url;
        }
        DebugLog.info("加载的图片哈哈哈:" + cover);
        return cover;
    }

    /**
     * Parses time as year-month-day and compares it with today's parts, which are passed in as
     * ints. In the same month it needs d == day - 1. On the first of a month it needs the last day
     * of the previous month from AppUtil.getMonthMaxDay. On the first of January it needs the last
     * day of December of the previous year. For example, with today as month 3, day 1 of year Y,
     * the value Y-2-N matches only when N is February's last day in year Y. Input without exactly
     * two dashes returns false.
     */
    private boolean isYesterday(String time, int year, int month, int day) {
        String[] split = time.split("-");
        if (split.length == 3) {
            int y = AppUtil.toInt(split[0]);
            int m = AppUtil.toInt(split[1]);
            int d = AppUtil.toInt(split[2]);
            // 今年
            if (y == year) {
                // 同月
                if (m == month) {
                    // On day 1 this compares against 0, which no parsed day matches, so same-month
                    // input on the first of a month returns false here.
                    return (day - 1) == d;
                    // 不同月
                } else if (day == 1 && m == (month - 1)) {
                    return d == AppUtil.getMonthMaxDay(y, m);
                }
            }

            // 跨年
            if (day == 1 && (year - 1) == y && m == 12) {
                // Reached only on the first of January: d is compared with the maximum day of
                // December of the previous year.
                int max = AppUtil.getMonthMaxDay(y, m);
                return d == max;
            }
        }
        return false;
    }

    /**
     * Click handler for the video cover. It builds a URL from the first getD entry and passes it,
     * together with the row position and a null first argument, to videoCallback. getD must hold
     * at least one entry for get(0).
     */
    private void onPictureClick(TLDCPersonaDynamicRespond msg, int position, View v) {
        List<String> imageList = msg.getD();
        if (videoCallback != null) {
            videoCallback.onCallback(null, buildImageUrl(imageList.get(0)), position);
        }
    }

    /**
     * Shared by every picture cell. It reads the index that setupPicture stored, logs a tracking
     * event, and opens the preview of the raw getD strings starting at that index; these are not
     * run through buildImageUrl. The clicked view must be a MyRoundImageView for the cast to
     * succeed.
     */
    private void onVideoPictureClick(TLDCPersonaDynamicRespond msg, View view) {
        int viewTag = ((MyRoundImageView) view).getMyViewTag();
        AppUtil.trackEvent(ActivityHolder.getApplication(), "click_ViewP_InUserMomentsList");
        List<String> imageList = msg.getD();
        openPhotoPreview(imageList, viewTag);
    }

    /**
     * Shows the trimmed getC text and hides the text view when it is empty. It then picks one of
     * three date displays for getE: a today/yesterday label in todayText, day and month in the
     * current-year block, or day, month and year in the other-year block. getC and getE must be
     * non-null, because trim and split are called on them.
     */
    private void bindDate(TLDCPersonaDynamicRespond msg, DynamicViewHolder holder) {
        String content = msg.getC().trim();
        if (TextUtils.isEmpty(content)) {
            DynamicViewHolder.getContentText(holder).setVisibility(View.GONE);
        } else {
            DynamicViewHolder.getContentText(holder).setVisibility(View.VISIBLE);
            DynamicViewHolder.getContentText(holder).setText(content);
        }
        // All three date displays are hidden first, so a recycled row never shows two of them at
        // once.
        DynamicViewHolder.getTodayText(holder).setVisibility(View.GONE);
        DynamicViewHolder.getCurrentYearLayout(holder).setVisibility(View.GONE);
        DynamicViewHolder.getOtherYearLayout(holder).setVisibility(View.GONE);
        String date = msg.getE();
        String[] split = date.split("-");
        // A date without exactly two dashes leaves every date view hidden.
        if (split.length != 3) {
            return;
        }
        // Today's parts come from the current clock. The comparison below is a plain string match
        // against y-m-d, so getE must use the same digit format these patterns produce to count as
        // today.
        String y = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(), "yyyy");
        String m = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(), "MM");
        String d = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(), "dd");
        if (!TextUtils.isEmpty(date)) {
            if (date.equals(y + "-" + m + "-" + d)) {
                DynamicViewHolder.getTodayText(holder).setText("今天");
                DynamicViewHolder.getTodayText(holder).setVisibility(View.VISIBLE);
            } else {
                // Parts are converted with AppUtil.toInt, so leading zeros in the month or day do
                // not affect the yesterday check.
                boolean yesterday = isYesterday(date, AppUtil.toInt(y), AppUtil.toInt(m), AppUtil.toInt(d));
                if (yesterday) {
                    DynamicViewHolder.getTodayText(holder).setText("昨天");
                    DynamicViewHolder.getTodayText(holder).setVisibility(View.VISIBLE);
                    // Returns early so the current-year and other-year blocks stay hidden for
                    // yesterday.
                    return;
                }
                // Current year is decided by a substring test: any date string that contains
                // today's year text goes to the current-year block.
                if (date.contains(y)) {
                    DynamicViewHolder.getCurrentDateText(holder).setText(split[2]);
                    DynamicViewHolder.getCurrentMonthText(holder).setText(split[1] + "月");
                    DynamicViewHolder.getCurrentYearLayout(holder).setVisibility(View.VISIBLE);
                } else {
                    DynamicViewHolder.getOtherDateText(holder).setText(split[2]);
                    DynamicViewHolder.getOtherMonthText(holder).setText(split[1] + "月");
                    DynamicViewHolder.getOtherYearText(holder).setText(split[0] + "年");
                    DynamicViewHolder.getOtherYearLayout(holder).setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * A gender code of 0 selects ImageLoader.loadUrl, and any other value selects loadUrlCircle.
     */
    private void loadImage(ImageView img, String url) {
        if (ActivityUtils.getGenderCode() == 0) {
            ImageLoader.loadUrl(img, url);
        } else {
            ImageLoader.loadUrlCircle(img, url);
        }
    }

    /**
     * Used for exactly one picture and for counts the grids do not handle. It shows only the first
     * entry as a picWidth square with all four corners rounded. When getD is empty, onePicView's
     * visibility and image are left as they were.
     */
    private void bindOnePic(TLDCPersonaDynamicRespond msg, DynamicViewHolder holder) {
        // 绑定时间
        bindDate(msg, holder);

        List<String> imageList = msg.getD();
        int size = imageList.size();
        if (size > 0) {
            setCorners(DynamicViewHolder.getOnePicView(holder), true, true, true, true);
            setupPicture(DynamicViewHolder.getOnePicView(holder), picWidth, msg, 0, 1);
            loadImage(DynamicViewHolder.getOnePicView(holder), buildImageUrl(imageList.get(0)));
        }
    }

    /**
     * Builds a grid of up to three rows of three. All nine cells are hidden first, then cells are
     * enabled by threshold: the first row at 3 or more, cells four and five at 5 or more, and
     * cells six to nine at 6, 7, 8 and 9. Corner flags are chosen so the outer corners of the
     * filled block are rounded, and later thresholds overwrite earlier ones.
     */
    private void bindThreePic(TLDCPersonaDynamicRespond msg, DynamicViewHolder holder) {
        // 绑定时间
        bindDate(msg, holder);

        List<String> imageList = msg.getD();
        int size = imageList.size();

        // 重置掉原来的显示
        resetImage(DynamicViewHolder.getThreePicView1(holder));
        resetImage(DynamicViewHolder.getThreePicView2(holder));
        resetImage(DynamicViewHolder.getThreePicView3(holder));

        resetImage(DynamicViewHolder.getThreePicView4(holder));
        resetImage(DynamicViewHolder.getThreePicView5(holder));
        resetImage(DynamicViewHolder.getThreePicView6(holder));

        resetImage(DynamicViewHolder.getThreePicView7(holder));
        resetImage(DynamicViewHolder.getThreePicView8(holder));
        resetImage(DynamicViewHolder.getThreePicView9(holder));
        int picSize;

        // 计算一下视图宽度
        int imgHeight = picWidth - gapPx * 2 - AppUtil.dip2px(ActivityHolder.getApplication(), 12);
        DebugLog.info("当前视图宽度1：" + imgHeight);
        // 支持三行
        if (size >= 3) {
            setCorners(DynamicViewHolder.getThreePicView1(holder), true, false, false, false);
            setCorners(DynamicViewHolder.getThreePicView3(holder), false, true, false, false);
            if (size == 3) {
                setCorners(DynamicViewHolder.getThreePicView1(holder), true, false, true, false);
                setCorners(DynamicViewHolder.getThreePicView3(holder), false, true, false, true);
            }
            DynamicViewHolder.getThreePicLayout1(holder).setVisibility(View.VISIBLE);
            picSize = imgHeight / 3;
            setupPicture(DynamicViewHolder.getThreePicView1(holder), picSize, msg, 0, size);
            setupPicture(DynamicViewHolder.getThreePicView2(holder), picSize, msg, 1, size);
            setupPicture(DynamicViewHolder.getThreePicView3(holder), picSize, msg, 2, size);
            loadImage(DynamicViewHolder.getThreePicView1(holder), buildImageUrl(imageList.get(0)));
            loadImage(DynamicViewHolder.getThreePicView2(holder), buildImageUrl(imageList.get(1)));
            loadImage(DynamicViewHolder.getThreePicView3(holder), buildImageUrl(imageList.get(2)));
        }

        // From five pictures the second row appears and cell four takes the bottom-left corner. At
        // exactly five, cell five is the last cell, so it takes the bottom-right corner.
        if (size >= 5) {
            setCorners(DynamicViewHolder.getThreePicView4(holder), false, false, true, false);
            if (size == 5) {
                setCorners(DynamicViewHolder.getThreePicView5(holder), false, false, false, true);
            }
            DynamicViewHolder.getThreePicLayout2(holder).setVisibility(View.VISIBLE);
            picSize = imgHeight / 3;
            setupPicture(DynamicViewHolder.getThreePicView4(holder), picSize, msg, 3, size);
            setupPicture(DynamicViewHolder.getThreePicView5(holder), picSize, msg, 4, size);
            loadImage(DynamicViewHolder.getThreePicView4(holder), buildImageUrl(imageList.get(3)));
            loadImage(DynamicViewHolder.getThreePicView5(holder), buildImageUrl(imageList.get(4)));
        }
        // At six or more, cell six takes the bottom-right corner. Cell five keeps no corners,
        // because its corner branch runs only at exactly five.
        if (size >= 6) {
            setCorners(DynamicViewHolder.getThreePicView6(holder), false, false, false, true);
            picSize = imgHeight / 3;
            setupPicture(DynamicViewHolder.getThreePicView6(holder), picSize, msg, 5, size);
            loadImage(DynamicViewHolder.getThreePicView6(holder), buildImageUrl(imageList.get(5)));
        }
        // From seven pictures a third row appears, so the bottom-left corner moves from cell four
        // to cell seven. At exactly seven, cell seven is alone in its row and also takes the
        // bottom-right corner.
        if (size >= 7) {
            setCorners(DynamicViewHolder.getThreePicView4(holder), false, false, false, false);
            setCorners(DynamicViewHolder.getThreePicView7(holder), false, false, true, false);
            if (size == 7) {
                setCorners(DynamicViewHolder.getThreePicView7(holder), false, false, true, true);
            }
            DynamicViewHolder.getThreePicLayout3(holder).setVisibility(View.VISIBLE);
            picSize = imgHeight / 3;
            setupPicture(DynamicViewHolder.getThreePicView7(holder), picSize, msg, 6, size);
            loadImage(DynamicViewHolder.getThreePicView7(holder), buildImageUrl(imageList.get(6)));
        }
        // At exactly eight pictures, cell eight takes the bottom-right corner, next to cell
        // seven's bottom-left.
        if (size >= 8) {
            if (size == 8) {
                setCorners(DynamicViewHolder.getThreePicView8(holder), false, false, false, true);
            }
            picSize = imgHeight / 3;
            setupPicture(DynamicViewHolder.getThreePicView8(holder), picSize, msg, 7, size);
            loadImage(DynamicViewHolder.getThreePicView8(holder), buildImageUrl(imageList.get(7)));
        }

        // At nine pictures, cell six gives up the bottom-right corner it received at six, and cell
        // nine takes it as the last cell.
        if (size >= 9) {
            if (size == 9) {
                setCorners(DynamicViewHolder.getThreePicView6(holder), false, false, false, false);
                setCorners(DynamicViewHolder.getThreePicView9(holder), false, false, false, true);
            }
            picSize = imgHeight / 3;
            setupPicture(DynamicViewHolder.getThreePicView9(holder), picSize, msg, 8, size);
            loadImage(DynamicViewHolder.getThreePicView9(holder), buildImageUrl(imageList.get(8)));
        }
    }

    /**
     * Two-column grid that fills cells only for exactly 2 or 4 pictures; any other count leaves
     * all four cells hidden. Each cell side is picWidth minus one gap and 12dp, halved. For
     * example, 774 - 12 - 36 = 726 gives 363px cells at density 3.
     */
    private void bindTwoPic(TLDCPersonaDynamicRespond msg, DynamicViewHolder holder) {
        // 绑定时间
        bindDate(msg, holder);

        List<String> imageList = msg.getD();
        int size = imageList.size();
        int picSize;
        int containerWidth = picWidth - gapPx - AppUtil.dip2px(ActivityHolder.getApplication(), 12);
        resetImage(DynamicViewHolder.getTwoPicView1(holder));
        resetImage(DynamicViewHolder.getTwoPicView2(holder));
        resetImage(DynamicViewHolder.getTwoPicView3(holder));
        resetImage(DynamicViewHolder.getTwoPicView4(holder));
        // 支持两行
        if (size == 2) {
            setCorners(DynamicViewHolder.getTwoPicView1(holder), true, false, true, false);
            setCorners(DynamicViewHolder.getTwoPicView2(holder), false, true, false, true);
            picSize = containerWidth / 2;
            setupPicture(DynamicViewHolder.getTwoPicView1(holder), picSize, msg, 0, size);
            setupPicture(DynamicViewHolder.getTwoPicView2(holder), picSize, msg, 1, size);
            DynamicViewHolder.getTwoPicLayout1(holder).setVisibility(View.VISIBLE);
            loadImage(DynamicViewHolder.getTwoPicView1(holder), buildImageUrl(imageList.get(0)));
            loadImage(DynamicViewHolder.getTwoPicView2(holder), buildImageUrl(imageList.get(1)));
        }
        // Four pictures form a 2x2 block in two row containers, with one rounded corner per cell
        // at the block's outer corners.
        if (size == 4) {
            setCorners(DynamicViewHolder.getTwoPicView1(holder), true, false, false, false);
            setCorners(DynamicViewHolder.getTwoPicView2(holder), false, true, false, false);
            setCorners(DynamicViewHolder.getTwoPicView3(holder), false, false, true, false);
            setCorners(DynamicViewHolder.getTwoPicView4(holder), false, false, false, true);
            picSize = containerWidth / 2;
            setupPicture(DynamicViewHolder.getTwoPicView1(holder), picSize, msg, 0, size);
            setupPicture(DynamicViewHolder.getTwoPicView2(holder), picSize, msg, 1, size);
            setupPicture(DynamicViewHolder.getTwoPicView3(holder), picSize, msg, 2, size);
            setupPicture(DynamicViewHolder.getTwoPicView4(holder), picSize, msg, 3, size);
            DynamicViewHolder.getTwoPicView1(holder).setVisibility(View.VISIBLE);
            DynamicViewHolder.getTwoPicView2(holder).setVisibility(View.VISIBLE);
            DynamicViewHolder.getTwoPicView3(holder).setVisibility(View.VISIBLE);
            DynamicViewHolder.getTwoPicView4(holder).setVisibility(View.VISIBLE);
            DynamicViewHolder.getTwoPicLayout1(holder).setVisibility(View.VISIBLE);
            DynamicViewHolder.getTwoPicLayout2(holder).setVisibility(View.VISIBLE);
            loadImage(DynamicViewHolder.getTwoPicView1(holder), buildImageUrl(imageList.get(0)));
            loadImage(DynamicViewHolder.getTwoPicView2(holder), buildImageUrl(imageList.get(1)));
            loadImage(DynamicViewHolder.getTwoPicView3(holder), buildImageUrl(imageList.get(2)));
            loadImage(DynamicViewHolder.getTwoPicView4(holder), buildImageUrl(imageList.get(3)));
        }
    }

    /**
     * Unless this row is the one already playing, it hides the video view, shows the cover with
     * the first getG entry, and sets the cover click handler. The playing row's views are left
     * alone so that a rebind does not interrupt playback. While nothing has played yet, it waits
     * for the cover's next layout pass to decide on autoplay.
     */
    private void bindVideo(TLDCPersonaDynamicRespond msg, DynamicViewHolder holder, int position) {
        // 绑定时间
        bindDate(msg, holder);

        List<String> videoList = msg.getG();
        // 有视频且当前条目未在播放
        if (videoList.size() > 0 && (position != playingPosition)) {
            DynamicViewHolder.getVideoView(holder).setVisibility(View.GONE);
            DynamicViewHolder.getVideoCoverContainer(holder).setVisibility(View.VISIBLE);
            setCorners(DynamicViewHolder.getVideoCover(holder), true, true, true, true);
            loadImage(DynamicViewHolder.getVideoCover(holder), buildImageUrl(videoList.get(0)));
            DynamicViewHolder.getVideoCoverContainer(holder).setOnClickListener((view) -> onPictureClick(msg, position, view));
            // 只播放首个
            if (playingPosition == -1) {
                // A global layout listener is used because the position on screen and the measured
                // size are only known after layout. It removes itself on its first call, so it
                // runs once per bind.
                DynamicViewHolder.getVideoCover(holder).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        DynamicViewHolder.getVideoCover(holder).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Another row's callback may already have started autoplay between
                        // registration and this call.
                        if (layoutDone) {
                            return;
                        }
                        int[] coords = new int[2];
                        DynamicViewHolder.getVideoCover(holder).getLocationOnScreen(coords);
                        List<String> videoList = msg.getD();
                        int width = DynamicViewHolder.getVideoCover(holder).getMeasuredWidth();
                        int height = DynamicViewHolder.getVideoCover(holder).getMeasuredHeight();
                        itemWidth = width;
                        itemHeight = height;
                        // Visible height is the screen height minus AppUtil.getTopHeight. The
                        // cover's top must lie strictly between minus half its width and that
                        // height minus half its width. For example, width 774 and visible height
                        // 2000 give the open range -387 to 1613, so a cover whose top is at 1700
                        // does not autoplay.
                        int screenHeight = ActivityUtils.getScreenHeight(ActivityHolder.getApplication()) - AppUtil.getTopHeight(ActivityHolder.getFragmentActivity());
                        int min = -width / 2;
                        int max = screenHeight - width / 2;
                        int tp = coords[1];
                        DebugLog.info("视频状态 加载哈哈：" + tp + "_" + coords[1] + " min:" + min + " max:" + max + " position:" + position);
                        if (tp > min && tp < max) {
                            // State is recorded before playback starts, so later binds of other
                            // rows skip registering a callback and this row's cover is left alone
                            // when it is bound again.
                            layoutDone = true;
                            playingPosition = position;
                            replacePlayer(DynamicViewHolder.getVideoView(holder), DynamicViewHolder.getVideoCoverContainer(holder));
                            // Plays the first getD entry through VideoPlayerManager, passing the
                            // measured width and height and the cover container.
                            VideoPlayerManager.getInstance().playVideo(ActivityHolder.getApplication(), DynamicViewHolder.getVideoView(holder), buildImageUrl(videoList.get(0)),
                                    videoCallback, width, height, DynamicViewHolder.getVideoCoverContainer(holder));
                        }

                    }
                });
            }

        }
    }

    /**
     * getB equal to 3 makes a video row whatever getD holds. Otherwise the size of getD picks the
     * row type: 1 gives the one-picture row, 2 or 4 the two-column grid, and 3 or 5 to 9 the
     * three-column grid. Positions past the end fall back to RecyclerView's default type, which is
     * 0 and equal to typeVideo.
     */
    @Override
    public int getItemViewType(int position) {
        if (items == null || position >= items.size()) {
            return super.getItemViewType(position);
        }
        TLDCPersonaDynamicRespond audioPerson = items.get(position);
        int type = audioPerson.getB();
        if (type == 3) {
            return typeVideo;
        }
        // 表示有图片
        int size = audioPerson.getD().size();
        if (size == 1) {
            return typeOnePic;
        }
        for (int twoPicSize : twoPicSizes) {
            if (twoPicSize == size) {
                return typeTwoPic;
            }
        }
        for (int threePicSize : threePicSizes) {
            if (threePicSize == size) {
                return typeThreePic;
            }
        }
        // Counts of zero or above nine match no picture layout and use the one-picture layout.
        return typeOnePic;
    }

    /**
     * Inflates with the application context and attachToRoot false, as RecyclerView requires.
     * Every type that getItemViewType can return has its own case, and the default case inflates
     * the same layout as typeOnePic.
     */
    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case typeVideo:
                view = LayoutInflater.from(ActivityHolder.getApplication()).inflate(R.layout.laiyuecom_holder_item_persona_dynamic_video_view, parent, false);
                return new PersonaDynamicAdapter.DynamicViewHolder(view);
            case typeThreePic:
                view = LayoutInflater.from(ActivityHolder.getApplication()).inflate(R.layout.laiyuecom_holder_item_persona_dynamic_picture_three, parent, false);
                return new PersonaDynamicAdapter.DynamicViewHolder(view);
            case typeTwoPic:
                view = LayoutInflater.from(ActivityHolder.getApplication()).inflate(R.layout.laiyuecom_holder_item_persona_dynamic_picture_two, parent, false);
                return new PersonaDynamicAdapter.DynamicViewHolder(view);
            case typeOnePic: {
                View v = LayoutInflater.from(ActivityHolder.getApplication()).inflate(R.layout.laiyuecom_holder_item_persona_dynamic_picture_one, parent, false);
                return new PersonaDynamicAdapter.DynamicViewHolder(v);
            }
            default:
                view = LayoutInflater.from(ActivityHolder.getApplication()).inflate(R.layout.laiyuecom_holder_item_persona_dynamic_picture_one, parent, false);
                return new PersonaDynamicAdapter.DynamicViewHolder(view);
        }
    }

    /**
     * Recomputes the view type from the item, fills the fields shared by every row type, attaches
     * fresh chat and like listeners, then hands off to the binder for that type. getH and getI are
     * shown as text. When they contain "W" they are always visible; otherwise they must be numeric
     * for Integer.parseInt, and each is shown only when it is above zero.
     */
    @Override
    public void onBindViewHolder(DynamicViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        itemTotal = items.size();
        final TLDCPersonaDynamicRespond msg = items.get(position);
        // getN picks which of two like-icon drawables is shown; the like handler flips getN and
        // swaps the drawable to match.
        if (msg.getN()) {
            DynamicViewHolder.getLikeIcon(holder).setImageResource(R.mipmap.laiyuecom_app_home_dynamic_dianzan2);
        } else {
            DynamicViewHolder.getLikeIcon(holder).setImageResource(R.mipmap.laiyuecom_app_home_dynamic_dianzan);
        }
        DynamicViewHolder.getReadCountText(holder).setText(msg.getI() + "阅读");
        DynamicViewHolder.getChatCountText(holder).setText("" + msg.getH());
        if (items.get(position).getH().contains("W")) {
            DynamicViewHolder.getChatCountText(holder).setVisibility(View.VISIBLE);
        } else {
            if (Integer.parseInt(msg.getH()) > 0) {
                DynamicViewHolder.getChatCountText(holder).setVisibility(View.VISIBLE);
            } else {
                DynamicViewHolder.getChatCountText(holder).setVisibility(View.GONE);
            }
        }
        if (items.get(position).getI().contains("W")) {
            DynamicViewHolder.getReadCountText(holder).setVisibility(View.VISIBLE);
        } else {
            if (Integer.parseInt(msg.getI()) > 0) {
                DynamicViewHolder.getReadCountText(holder).setVisibility(View.VISIBLE);
            } else {
                DynamicViewHolder.getReadCountText(holder).setVisibility(View.GONE);
            }
        }

        // 点击私聊
        DynamicViewHolder.getChatIcon(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.trackEvent(context, "click_PrivateChatBT_InHisMomentsList");
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setId(String.valueOf(msg.getP()));
                chatInfo.setChatName(msg.getL());
                chatInfo.setType(1);
                ChatUiHelper.INSTANCE.openSingleChat(msg.getP(), msg.getK());
            }
        });

        // 点击 点赞
        DynamicViewHolder.getLikeIcon(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.trackEvent(context, "click_Thumbs-upBT_InHisMomentsList");
                if (msg.getN()) {
                    if (items.get(position).getH().contains("W")) {
                        items.get(position).setH("" + items.get(position).getH());
                        likeListener.onUpdate(msg.getP(), msg.getA(), 2);
                        DynamicViewHolder.getLikeIcon(holder).setImageResource(R.mipmap.laiyuecom_app_home_dynamic_dianzan);
                        items.get(position).setN(false);
                        DynamicViewHolder.getChatCountText(holder).setVisibility(View.VISIBLE);
                        DynamicViewHolder.getChatCountText(holder).setText("" + msg.getH());
                    } else {
                        // Un-liking a numeric count subtracts one; for example, "1" becomes "0",
                        // and the count view is then hidden below.
                        items.get(position).setH("" + (Integer.parseInt(items.get(position).getH()) - 1));
                        likeListener.onUpdate(msg.getP(), msg.getA(), 2);
                        DynamicViewHolder.getLikeIcon(holder).setImageResource(R.mipmap.laiyuecom_app_home_dynamic_dianzan);
                        items.get(position).setN(false);
                        if (Integer.parseInt(items.get(position).getH()) > 0) {
                            DynamicViewHolder.getChatCountText(holder).setVisibility(View.VISIBLE);
                        } else {
                            DynamicViewHolder.getChatCountText(holder).setVisibility(View.GONE);
                        }
                        DynamicViewHolder.getChatCountText(holder).setText("" + msg.getH());
                    }
                } else {
                    // Liking shows the count view unconditionally before the count is updated.
                    DynamicViewHolder.getChatCountText(holder).setVisibility(View.VISIBLE);
                    if (items.get(position).getH().contains("W")) {
                        items.get(position).setH(items.get(position).getH());
                    } else {
                        items.get(position).setH("" + (Integer.parseInt(items.get(position).getH()) + 1));
                    }
                    likeListener.onUpdate(msg.getP(), msg.getA(), 1);
                    DynamicViewHolder.getLikeIcon(holder).setImageResource(R.mipmap.laiyuecom_app_home_dynamic_dianzan2);
                    items.get(position).setN(true);

                    DynamicViewHolder.getChatCountText(holder).setText("" + msg.getH());

                    // Plays a scale pulse on both axes, from 1.0 to 1.3 and back, over 800ms, only
                    // when liking.
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator scalePrimaryX1 = ObjectAnimator.ofFloat(DynamicViewHolder.getLikeIcon(holder), "scaleX", 1.0f, 1.3f, 1.0f);
                    ObjectAnimator scalePrimaryY1 = ObjectAnimator.ofFloat(DynamicViewHolder.getLikeIcon(holder), "scaleY", 1.0f, 1.3f, 1.0f);
                    animatorSet.play(scalePrimaryX1).with(scalePrimaryY1);
                    animatorSet.setDuration(800);
                    animatorSet.start();
                }
            }
        });
        // No default case is needed, because getItemViewType returns one of these four constants
        // for every in-range position.
        switch (viewType) {
            case typeVideo:
                bindVideo(msg, holder, position);
                break;
            case typeThreePic:
                bindThreePic(msg, holder);
                break;
            case typeTwoPic:
                bindTwoPic(msg, holder);
                break;
            case typeOnePic:
                bindOnePic(msg, holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but the constructor already calls size() on the list it
        // stores.
        return items != null ? items.size() : 0;
    }

    /**
     * Does nothing unless position equals playingPosition. If the player and container are still
     * alive, it stops and hides the player and shows the cover container again, then drops both
     * references. playingPosition is left unchanged, so isPlayingAt returns false afterwards, and
     * bindVideo keeps skipping this row's cover reset until setPlayingPosition changes it.
     */
    public void stopVideoAt(int position) {
        if (position != playingPosition) {
            return;
        }
        if (playingVideo != null) {
            FixedTextureVideoView p = playingVideo.get();
            if (p != null) {
                // Pauses before stopPlayback, then hides the player so the cover container shown
                // below takes its place.
                p.pause();
                p.stopPlayback();
                p.setVisibility(View.GONE);
            }
            playingVideo.clear();
            playingVideo = null;
        }
        if (playingContainer != null) {
            FrameLayout container = playingContainer.get();
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            playingContainer.clear();
            playingContainer = null;
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * True only while a player reference is held and the position matches. After stopVideoAt it is
     * false even though playingPosition still holds the old position.
     */
    public boolean isPlayingAt(int position) {
        return playingVideo != null && position == playingPosition;
    }

    /**
     * Setting -1 lets bindVideo register the layout callback again on the next bind of a video
     * row. That callback still checks layoutDone before it plays.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    /**
     * Returns a new array on each call holding the cover width and height measured in the autoplay
     * callback, or zeros before that callback runs.
     */
    public int[] getItemSize() {
        return new int[]{itemWidth, itemHeight};
    }

    /**
     * Passes the given strings as they are to ActivityUtils.showImages, starting at index.
     */
    private void openPhotoPreview(List<String> pictures, int index) {
        ActivityUtils.showImages(pictures, index);
    }

    /**
     * One holder class serves all four row layouts. The constructor looks up every field, and
     * findViewById returns null for ids the inflated layout lacks, so only the views of the row's
     * own type are non-null. The count, chat, like and date views used by onBindViewHolder and
     * bindDate must exist in every layout.
     */
    public static class DynamicViewHolder extends RecyclerView.ViewHolder {
        private final FixedTextureVideoView videoView;
        private final TextView contentText, todayText, currentMonthText, currentDateText,
                otherYearText, otherMonthText, otherDateText, chatCountText, readCountText;
        private final ImageView chatIcon, likeIcon;
        private final LinearLayout currentYearLayout, otherYearLayout;
        private final MyRoundImageView onePicView;
        private final MyRoundImageView twoPicView1, twoPicView2, twoPicView3, twoPicView4;
        private final MyRoundImageView threePicView1, threePicView2, threePicView3, threePicView4;
        private final MyRoundImageView threePicView5, threePicView6, threePicView7, threePicView8, threePicView9;
        private final RelativeLayout twoPicLayout1, twoPicLayout2;
        private final RelativeLayout threePicLayout1, threePicLayout2, threePicLayout3;
        private final MyRoundImageView videoCover;
        private final FrameLayout videoCoverContainer;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            readCountText = itemView.findViewById(R.id.home_dynamic_yuedu);
            chatIcon = itemView.findViewById(R.id.home_dynamic_chat);
            chatCountText = itemView.findViewById(R.id.home_dynamic_num2);
            likeIcon = itemView.findViewById(R.id.home_dynamic_dianzan);
            videoCover = itemView.findViewById(R.id.dynamicPersonVideoBg);
            videoCoverContainer = itemView.findViewById(R.id.dynamicPersonVideoBgContainer);
            contentText = itemView.findViewById(R.id.dynamicTextInfo);
            todayText = itemView.findViewById(R.id.dynamicToday);
            currentMonthText = itemView.findViewById(R.id.dynamicCurrentYearMoth);
            currentDateText = itemView.findViewById(R.id.dynamicCurrentYearDate);
            otherYearText = itemView.findViewById(R.id.dynamicOtherYear);
            otherMonthText = itemView.findViewById(R.id.dynamicOtherMoth);
            otherDateText = itemView.findViewById(R.id.dynamicOtherYearDate);
            currentYearLayout = itemView.findViewById(R.id.dynamicCurrentYearContainer);
            otherYearLayout = itemView.findViewById(R.id.dynamicOtherYearContainer);
            videoView = itemView.findViewById(R.id.dynamicPersonVideoIv);
            onePicView = itemView.findViewById(R.id.dynamicPersonPicOneIv);

            twoPicView1 = itemView.findViewById(R.id.dynamicPersonPicTwoIvOne);
            twoPicView2 = itemView.findViewById(R.id.dynamicPersonPicTwoIvTwo);
            twoPicView3 = itemView.findViewById(R.id.dynamicPersonPicTwoIvThree);
            twoPicView4 = itemView.findViewById(R.id.dynamicPersonPicTwoIvFour);

            twoPicLayout1 = itemView.findViewById(R.id.dynamicPersonPicTwoContainerOne);
            twoPicLayout2 = itemView.findViewById(R.id.dynamicPersonPicTwoContainerTwo);

            threePicView1 = itemView.findViewById(R.id.dynamicPersonPicThreeIvOne);
            threePicView2 = itemView.findViewById(R.id.dynamicPersonPicThreeIvTwo);
            threePicView3 = itemView.findViewById(R.id.dynamicPersonPicThreeIvThree);
            threePicView4 = itemView.findViewById(R.id.dynamicPersonPicThreeIvFour);
            threePicView5 = itemView.findViewById(R.id.dynamicPersonPicThreeIvFive);
            threePicView6 = itemView.findViewById(R.id.dynamicPersonPicThreeIvSix);
            threePicView7 = itemView.findViewById(R.id.dynamicPersonPicThreeIvSeven);
            threePicView8 = itemView.findViewById(R.id.dynamicPersonPicThreeIvEight);
            threePicView9 = itemView.findViewById(R.id.dynamicPersonPicThreeIvNine);

            threePicLayout1 = itemView.findViewById(R.id.dynamicPersonPicThreeContainerOne);
            threePicLayout2 = itemView.findViewById(R.id.dynamicPersonPicThreeContainerTwo);
            threePicLayout3 = itemView.findViewById(R.id.dynamicPersonPicThreeContainerThree);

        }

        /**
         * Static accessors return fields directly with no null checks, so each binder must only
         * reach for views that its own layout contains.
         */
        static MyRoundImageView getThreePicView9(DynamicViewHolder holder) {
            return holder.threePicView9;
        }

        static MyRoundImageView getTwoPicView1(DynamicViewHolder holder) {
            return holder.twoPicView1;
        }

        static MyRoundImageView getTwoPicView2(DynamicViewHolder holder) {
            return holder.twoPicView2;
        }

        static MyRoundImageView getTwoPicView3(DynamicViewHolder holder) {
            return holder.twoPicView3;
        }

        static MyRoundImageView getTwoPicView4(DynamicViewHolder holder) {
            return holder.twoPicView4;
        }

        static TextView getContentText(DynamicViewHolder holder) {
            return holder.contentText;
        }

        static MyRoundImageView getVideoCover(DynamicViewHolder holder) {
            return holder.videoCover;
        }

        static FrameLayout getVideoCoverContainer(DynamicViewHolder holder) {
            return holder.videoCoverContainer;
        }

        static FixedTextureVideoView getVideoView(DynamicViewHolder holder) {
            return holder.videoView;
        }

        static RelativeLayout getThreePicLayout1(DynamicViewHolder holder) {
            return holder.threePicLayout1;
        }

        static RelativeLayout getThreePicLayout2(DynamicViewHolder holder) {
            return holder.threePicLayout2;
        }

        static RelativeLayout getThreePicLayout3(DynamicViewHolder holder) {
            return holder.threePicLayout3;
        }

        static RelativeLayout getTwoPicLayout1(DynamicViewHolder holder) {
            return holder.twoPicLayout1;
        }

        static RelativeLayout getTwoPicLayout2(DynamicViewHolder holder) {
            return holder.twoPicLayout2;
        }

        static LinearLayout getCurrentYearLayout(DynamicViewHolder holder) {
            return holder.currentYearLayout;
        }

        static LinearLayout getOtherYearLayout(DynamicViewHolder holder) {
            return holder.otherYearLayout;
        }

        static TextView getOtherDateText(DynamicViewHolder holder) {
            return holder.otherDateText;
        }

        static TextView getOtherMonthText(DynamicViewHolder holder) {
            return holder.otherMonthText;
        }

        static TextView getOtherYearText(DynamicViewHolder holder) {
            return holder.otherYearText;
        }

        static TextView getCurrentDateText(DynamicViewHolder holder) {
            return holder.currentDateText;
        }

        static TextView getCurrentMonthText(DynamicViewHolder holder) {
            return holder.currentMonthText;
        }

        static TextView getTodayText(DynamicViewHolder holder) {
            return holder.todayText;
        }

        static ImageView getChatIcon(DynamicViewHolder holder) {
            return holder.chatIcon;
        }

        static ImageView getLikeIcon(DynamicViewHolder holder) {
            return holder.likeIcon;
        }

        static TextView getChatCountText(DynamicViewHolder holder) {
            return holder.chatCountText;
        }

        static TextView getReadCountText(DynamicViewHolder holder) {
            return holder.readCountText;
        }

        static MyRoundImageView getOnePicView(DynamicViewHolder holder) {
            return holder.onePicView;
        }

        static MyRoundImageView getThreePicView1(DynamicViewHolder holder) {
            return holder.threePicView1;
        }

        static MyRoundImageView getThreePicView2(DynamicViewHolder holder) {
            return holder.threePicView2;
        }

        static MyRoundImageView getThreePicView3(DynamicViewHolder holder) {
            return holder.threePicView3;
        }

        static MyRoundImageView getThreePicView4(DynamicViewHolder holder) {
            return holder.threePicView4;
        }

        static MyRoundImageView getThreePicView5(DynamicViewHolder holder) {
            return holder.threePicView5;
        }

        static MyRoundImageView getThreePicView6(DynamicViewHolder holder) {
            return holder.threePicView6;
        }

        static MyRoundImageView getThreePicView7(DynamicViewHolder holder) {
            return holder.threePicView7;
        }

        static MyRoundImageView getThreePicView8(DynamicViewHolder holder) {
            return holder.threePicView8;
        }
    }

}
