/*
 * Shows a horizontal banner of gift and activity items inside a HorizontalScrollView and moves it
 * with a chain of one-shot Timer tasks. showBanner fills the container with one blank spacer the
 * width of the screen, then one screen-wide view per data item, blocks touch, and starts the chain
 * through resumeScroll. Each task posts a step to the main thread. A step scrolls by scrollStep
 * pixels and then does one of three things: waits 3 s when an item lines up with the screen,
 * schedules the next step after 100 ms, or, once the view can no longer move, hides the banner and
 * clears the data. All state is static, so every caller shares a single running banner, and the
 * scrolling flag blocks a second start.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCTvResInfoItem;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.ImageLoader;

import zyxd.ycm.live.data.ScreenBannerData;
import zyxd.ycm.live.utils.AppUtil;

public class ScreenBannerView {

    /**
     * Running total of the distance requested by steps, increased by scrollStep on each step. It
     * is compared with the real scroll position to tell when the view has stopped moving.
     */
    private static int scrollX = 0;
    /**
     * Stops two pauses in a row, for example when a step fails to move the view off an aligned
     * position.
     */
    private static boolean holding = false;
    /**
     * Pixels moved per step. Steps come 100 ms apart, so the banner moves about 300 px per second
     * when it is not paused.
     */
    private static int scrollStep = 30;
    private static Timer scrollTimer;
    /**
     * The only task allowed to act. Older tasks whose steps are already posted compare themselves
     * with it and stop.
     */
    private static TimerTask scrollTask;
    /**
     * Number of pauses so far, which is also the number of items fully shown. It is published to
     * ScreenBannerData.
     */
    private static int showPosition = 0;
    /**
     * True from a successful showBanner until the banner ends or is hidden. While it is set,
     * showBanner returns at once.
     */
    private static boolean scrolling = false;

    public static void cancelScrollTimer() {
        // scrollTask is cleared first so that a step of the old task already posted to the main
        // thread fails its identity check and does nothing.
        scrollTask = null;
        if (scrollTimer != null) {
            scrollTimer.purge();
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    private static void restartScroll(HorizontalScrollView scrollView, int screenWidth, long delay) {
        scrollTimer = null;
        // A cancelled Timer cannot schedule again, so every restart creates a new one.
        scrollTimer = new Timer();
        scrollTask = createScrollTask(scrollView, screenWidth);
        scrollTimer.schedule(scrollTask, delay);
    }


    /**
     * 滚动定时器
     */
    public static TimerTask createScrollTask(final HorizontalScrollView scrollView, final int screenWidth) {
        //暂停位置
        int point = screenWidth;

        // Pause point is screenWidth, where items line up with the screen. The run pauses on the
        // first step at or past each positive multiple of it.
        return new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the view work is posted to the main
                // thread.
                ActivityHolder.mainHandler.post(this::step);
            }

            private void step() {
                // Stops a step whose task has since been replaced or cancelled, so no two chains
                // ever scroll together.
                if (scrollTask != this) {
                    return;
                }
                int currentX; //当前横向滚动条位置
                try {
                    //动态滚动
                    scrollView.scrollBy(scrollStep, 0);
                    currentX = scrollView.getScrollX();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideBanner(scrollView);
                    return;
                }
                DebugLog.info("飘屏定时器scrollX:" + currentX + " currentX:" + scrollX + " " + showPosition);
                //滚动位置回到起点时重新开始滚动
                if (currentX == 0) {
                    cancelScrollTimer();
                    restartScroll(scrollView, screenWidth, 100L);
                    return;
                }
                //已无法继续滚动，滚动结束
                if (scrollX > currentX + scrollStep) {
                    DebugLog.info("飘屏结束");
                    //自动结束后重置值
                    scrolling = false;
                    hideBanner(scrollView);
                    ScreenBannerData.clear();
                    return;
                } else {
                    scrollX += scrollStep;
                    DebugLog.info("飘屏滚动距离：" + scrollX + "_" + currentX);
                    //到达暂停位置时停留 3 秒
                    if (!holding && currentX >= point && currentX % point < scrollStep) {
                        holding = true;
                        DebugLog.info("飘屏滑动暂停:" + screenWidth);
                        cancelScrollTimer();
                        showPosition += 1;
                        ScreenBannerData.setShowPosition(showPosition);
                        restartScroll(scrollView, screenWidth, 3000L);
                    } else {
                        // Any step that moves on without pausing clears holding, so the next
                        // aligned item can pause again.
                        holding = false;
                        cancelScrollTimer();
                        ScreenBannerData.scrollIng();
                        restartScroll(scrollView, screenWidth, 100L);
                    }
                }
            }
        };
    }

    /**
     * 隐藏飘屏
     */
    public static void hideBanner(HorizontalScrollView scrollView) {
        // The timer is stopped and the flag reset at once, on the calling thread. Only the
        // visibility change is posted.
        cancelScrollTimer();
        scrolling = false;
        if (scrollView != null) {
            // Callers may be off the main thread, so the visibility change is posted to the main
            // thread.
            ActivityHolder.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.setVisibility(View.GONE);
                }
            });
        }
    }


    private static void resumeScroll(HorizontalScrollView scrollView, int screenWidth) {
        cancelScrollTimer();
        DebugLog.info("飘屏currentX:" + scrollX);
        // Publishes the current pause count again before the first step runs 100 ms later.
        ScreenBannerData.setShowPosition(showPosition);
        restartScroll(scrollView, screenWidth, 100L);
    }


    /**
     * 飘屏点击事件
     *
     * @param bean 数据
     */
    private static void onBannerClick(TLDCTvResInfoItem bean, Activity activity, View v) {
        // Only items with a non-empty URL open a page when tapped; the rest ignore the click.
        if (!TextUtils.isEmpty(bean.getUrl())) {
            AppUtil.trackEvent(activity, "click_FloatingScreen");
            AppUtil.jumpToMyWebPageUserId(ActivityHolder.getFragmentActivity(), bean.getUrl(), "活动", false);
        }
    }


    /**
     * 添加飘屏view
     */
    private static void addGiftView(Activity activity, TLDCTvResInfoItem bean, LinearLayout screenContent, int screenWidth, int spaceHeight) {
        //加载初始化样式
        View layout = LayoutInflater.from(activity).inflate(R.layout.laiyuecom_screen_gift_view, null);
        //飘屏
        LinearLayout giftParent = (LinearLayout) layout.findViewById(R.id.screenGiftParent);
        // Each item is exactly one screen wide, which is what makes the pause positions at
        // multiples of screenWidth line up with the items.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.width = screenWidth;
        params1.height = spaceHeight;
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        giftParent.setLayoutParams(params1);
        giftParent.setLayoutParams(params1);
        screenContent.addView(giftParent);
        //解析数据
        ImageView screenGiftUserIcon = (ImageView) layout.findViewById(R.id.screenGiftUserIcon);
        ImageView screenGiftIcon = (ImageView) layout.findViewById(R.id.screenGiftIcon);
        screenGiftIcon.setBackgroundResource(Color.alpha(0));
        TextView screenGiftSenderName = (TextView) layout.findViewById(R.id.screenGiftSenderName);
        TextView screenGiftReceiverName = (TextView) layout.findViewById(R.id.screenGiftReceiverName);
        TextView screenGiftSenderTxt = (TextView) layout.findViewById(R.id.screenGiftSenderTxt);
        TextView screenGiftName = (TextView) layout.findViewById(R.id.screenGiftName);
        TextView screenGiftSubTitle = (TextView) layout.findViewById(R.id.screenGiftSubTitle);
        ImageView screenGiftBgIcon = (ImageView) layout.findViewById(R.id.screenGiftBgIcon);
        //用户名
        screenGiftSenderName.setText(ActivityUtils.ellipsize(bean.getS1(), 3));
        //用户名
        screenGiftReceiverName.setText(ActivityUtils.ellipsize(bean.getS3(), 3));
        //赠送
        screenGiftSenderTxt.setText(" " + bean.getS2() + " ");
        //副标题
        screenGiftSubTitle.setText(bean.getSubtitle());
        //type=1 表示特殊礼物  其他 表示活动
        if (bean.getType() == 1) {
            //特殊礼物
            screenGiftReceiverName.setVisibility(View.VISIBLE);
            // Type 1 uses getS4 as the gift name and shows the receiver. Every other type uses
            // getS3 as the name and hides the receiver view.
            screenGiftName.setText(" " + bean.getS4());
            screenGiftBgIcon.setBackgroundResource(R.mipmap.laiyuecom_app_bg_screen_gift);
        } else {
            //活动
            screenGiftReceiverName.setVisibility(View.GONE);
            screenGiftName.setText(" " + bean.getS3());
            screenGiftBgIcon.setBackgroundResource(R.mipmap.laiyuecom_app_bg_screen_action);
        }
        //外露控件添加点击事件
        layout.setOnClickListener(v -> onBannerClick(bean, activity, v));
        //发送人头像
        ImageLoader.loadUrlNoPlaceholder(screenGiftUserIcon, bean.getIcon1());
        //礼物
        ImageLoader.loadUrlWithError(screenGiftIcon, bean.getIcon2(), R.mipmap.laiyuecom_lib_iv_bg_tv_gift_default);
    }

    /**
     * Adds an empty view of w by h pixels, used as blank space in the banner row.
     */
    private static void addSpacer(Activity activity, LinearLayout screenContent, int w, int h) {
        RelativeLayout spaceLeft = new RelativeLayout(activity);
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        params_left.width = w;
        params_left.height = h;
        spaceLeft.setLayoutParams(params_left);
        spaceLeft.setLayoutParams(params_left);
        screenContent.addView(spaceLeft);
    }

    /**
     * 加载飘屏
     *
     * @param loadCache  true = 重置并加载飘屏数据，false = 加载聊天页数据
     * @param scrollView 动画控件
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void showBanner(Activity activity, HorizontalScrollView scrollView, boolean loadCache) {
        DebugLog.info("飘屏开始加载：" + loadCache);
        // A banner that is already running is never restarted or refilled here.
        if (scrolling) {
            DebugLog.info("飘屏scrollView 正在滚的动");
            return;
        }
        if (scrollView == null) {
            DebugLog.info("飘屏scrollView null:");
            return;
        }
        List<TLDCTvResInfoItem> dataList;
        if (loadCache) {
            try {
                //重置滚动位置
                scrollX = 0;
                showPosition = 0;
                ScreenBannerScroller.cancelScrollTimer();
                scrollView.scrollTo(0, 0);
                dataList = ScreenBannerData.getData();
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.info("飘屏scrollView 异常:");
                return;
            }
        } else {
            //加载聊天页数据
            dataList = ScreenBannerData.getChatData();
        }
        // With nothing to show, the timer is stopped and the scrolling flag is left unset.
        if (dataList == null || dataList.size() <= 0) {
            cancelScrollTimer();
            DebugLog.info("飘屏data null");
            return;
        }
        DebugLog.info("飘屏开始加载：" + dataList.size());
        //开始滚的动
        scrolling = true;
        //显示飘屏控件
        showScrollView(scrollView);
        //拦截触摸，禁止手动滑动
        scrollView.setOnTouchListener((v, event) -> onTouchBanner(v, event));
        //布局容器
        LinearLayout screenContent = (LinearLayout) scrollView.findViewById(R.id.screenContent);
        // Clears earlier items so that a reload does not add a second copy of them.
        screenContent.removeAllViews();
        //获取屏幕宽度
        int screenWidth = ActivityUtils.getScreenWidth(activity);
        // Every row, spacers included, is 52 dp high.
        int spaceHeight = AppUtil.dip2px(activity, 52.0F);
        //添加首屏空白
        for (int i = 0; i < 1; i++) {
            // One blank screen at the start makes the banner begin empty; the first pause, at
            // screenWidth, then shows the first item.
            addSpacer(activity, screenContent, screenWidth, spaceHeight);
        }
        //添加view
        for (TLDCTvResInfoItem bean : dataList) {
            addGiftView(activity, bean, screenContent, screenWidth, spaceHeight);
        }
        //开始滚动
        resumeScroll(scrollView, screenWidth);
    }

    private static void showScrollView(HorizontalScrollView scrollView) {
        if (scrollView != null) {
            ActivityHolder.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The view is made visible only if ScreenBannerData.getData() is non-null when
                    // the posted task runs.
                    if (ScreenBannerData.getData() != null) {
                        //显示飘屏控件
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private static boolean onTouchBanner(View v, MotionEvent event) {
        // Returning true consumes every touch, so the user cannot drag the banner.
        return true;
    }

    public static void resetScrolling() {
        // Lets the next showBanner run. It does not stop the timer or hide the view.
        scrolling = false;
    }

}
