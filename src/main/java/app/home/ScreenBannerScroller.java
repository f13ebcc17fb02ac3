/*
 * Builds a horizontal floating-screen banner from ScreenBannerData items and scrolls it with a
 * one-shot Timer that is rescheduled after every step. loadBanner fills the content container with
 * a screen-wide spacer followed by one screen-wide view per item, then restartScroll resets the
 * position and starts the timer. Each fire posts tick to the main handler. Tick scrolls 30 px,
 * pauses 3 s at each item boundary, otherwise steps again after 100 ms, and ends the banner once
 * the view stops advancing. The timer, positions and flags are static and shared by every caller.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ScreenBannerScroller {

    /**
     * At most one timer is held at a time, because each new schedule first cancels the previous
     * one through cancelScrollTimer.
     */
    private static Timer scrollTimer; // 滚动定时器
    /**
     * Counts the pixels the ticks expect to have scrolled, 30 per step. It is compared with the
     * real scroll position to detect the end.
     */
    private static int currentX = 0;  // 当前X轴位置
    private static boolean paused = false; // 是否处于暂停状态
    /**
     * Set when a non-empty list starts scrolling, and cleared when the banner ends or stops. While
     * it is true, a non-open loadBanner returns without reloading.
     */
    private static boolean scrolling = false; // 是否正在滚动
    /**
     * Incremented at each pause and pushed to ScreenBannerData.
     */
    private static int showPosition; // 显示到第几条礼物

    public static void cancelScrollTimer() {
        try {
            if (scrollTimer != null) {
                scrollTimer.purge(); // 清理已取消的任务
                scrollTimer.cancel(); // 取消计时器
                scrollTimer = null; // 清理引用
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each timer runs a single one-shot task. The chain only continues because tick schedules the
     * next timer itself.
     */
    private static void startScrollTimer(final HorizontalScrollView view, final int width, long delay) {
        try {
            cancelScrollTimer();
            scrollTimer = new Timer(); // 创建定时器
            scrollTimer.schedule(createScrollTask(view, width), delay); // 开始定时滚动
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stopXPosition is width. With 30 px steps the pause lands on the first step at or past each
     * multiple of it, for width 1080 at 1080, 2160 and so on: once per width-wide item.
     */
    public static TimerTask createScrollTask(final HorizontalScrollView view,final int width) {
        final int stopXPosition = width;

        return new TimerTask() {
            @Override
            public void run() {
                // 在主线程中滚动View
                final Timer owner = scrollTimer;
                ActivityHolder.mainHandler.post(() -> {
                    if (owner != null && owner == scrollTimer) {
                        tick();
                    }
                });
            }

            private void tick() {
                int scrollX;
                try {
                    // HorizontalScrollView clamps scrolling to its content, so at the end scrollX
                    // stops rising.
                    view.scrollBy(30, 0); // 水平滚动30像素
                    scrollX = view.getScrollX(); // 获取当前滚动位置
                }catch (Exception e){
                    e.printStackTrace();
                    stopScrolling(view);
                    return;
                }
                DebugLog.info("飘屏定时器scrollX:"+scrollX+" currentX:"+getCurrentX()+" "+getShowPosition());
                // A scrollX of 0 right after a 30 px scrollBy means the view did not move. The
                // step is retried in 100 ms, and currentX is not touched.
                if (scrollX==0){
                    // 滚动到起点，重新开始
                    cancelScrollTimer();
                    scheduleScroll(view,  width, 100);
                    return;
                }

                // Once scrolling is clamped, currentX keeps adding 30 while scrollX stays put. The
                // banner ends on the tick where currentX passes scrollX + 30. With the end at
                // 3240, the ticks at currentX 3240 and 3270 continue and 3300 ends it, after which
                // the stored data is cleared.
                if (getCurrentX() > 30+scrollX){
                    DebugLog.info("飘屏结束");
                    scrolling = false;
                    stopScrolling(view);
                    ScreenBannerData.clear();
                    return;
                }
                currentX+=30;
                DebugLog.info("飘屏滚动距离："+currentX+"_"+scrollX);
                // The !isPaused() check means two pauses never fall on consecutive ticks, even
                // when scrollX has not moved between them.
                if (!isPaused() && scrollX>=stopXPosition && (scrollX % stopXPosition < 30)) {
                    // 每滑动一个位置暂停3秒
                    paused = true;
                    DebugLog.info("飘屏滑动暂停:"+width);
                    cancelScrollTimer();
                    // The count goes up before it is published, so the first pause reports 1.
                    showPosition++;
                    ScreenBannerData.setShowPosition(showPosition);
                    scheduleScroll(view,  width, 3000); // 暂停3秒
                } else {
                    paused = false; // 继续滚动
                    cancelScrollTimer();
                    // Each moving step is reported to ScreenBannerData before the next 100 ms step
                    // is scheduled.
                    ScreenBannerData.scrollIng();
                    scheduleScroll(view,  width, 100); // 恢复滚动
                }
            }
        };
    }

    // 清理资源
    public static void stopScrolling(final HorizontalScrollView view) {
        // The timer is cancelled here, and hiding the view is posted to the main thread because
        // callers may be off the main thread.
        cancelScrollTimer();
        // Clearing scrolling lets the next non-open loadBanner go ahead.
        scrolling = false;
        if (view != null) {
            ActivityHolder.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * currentX and the scroll position restart from 0 here. showPosition is kept; only loadBanner
     * with fromOpen resets it.
     */
    private static void restartScroll(final HorizontalScrollView view, final int width) {
        cancelScrollTimer();
        currentX = 0;
        view.scrollTo(0, 0);
        DebugLog.info("飘屏currentX:" + currentX);
        // The current showPosition is published again before the first tick.
        ScreenBannerData.setShowPosition(showPosition);
        startScrollTimer(view, width, 100);
    }

    /**
     * Only items with a non-empty URL respond. They record the click event and open the URL as a
     * web page from the FragmentActivity that ActivityHolder holds.
     */
    private static void onBannerClick(TLDCTvResInfoItem item,Activity activity,View v){
        if (!TextUtils.isEmpty(item.getUrl())) {
            AppUtil.trackEvent(activity, "click_FloatingScreen");
            // 活动banner
            AppUtil.jumpToMyWebPageUserId(ActivityHolder.getFragmentActivity(), item.getUrl(), "活动", false);
        }
    }
    /**
     * Inflates one item, sizes its screenGiftParent to width × height and adds that view to
     * scrollContent. Sender and receiver names are cut by ActivityUtils.ellipsize with 3.
     */
    private static void addGiftView(Activity activity,final TLDCTvResInfoItem item,LinearLayout scrollContent,int width,int height){
        @SuppressLint("InflateParams")
        View itemView = LayoutInflater.from(activity).inflate(  R.layout.laiyuecom_screen_gift_view, null);
        LinearLayout rootParent = itemView.findViewById(R.id.screenGiftParent);
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentParams.width = width;
        parentParams.height = height;
        parentParams.gravity = Gravity.CENTER_HORIZONTAL;
        rootParent.setLayoutParams(parentParams);
        rootParent.setLayoutParams(parentParams);
        scrollContent.addView(rootParent);

        ImageView iconImg = itemView.findViewById(R.id.screenGiftUserIcon);  // 图标
        ImageView giftIcon = itemView.findViewById(R.id.screenGiftIcon);  // 礼物图标
        // Color.alpha(0) is 0, and setBackgroundResource(0) removes any background.
        giftIcon.setBackgroundResource(Color.alpha(0));

        TextView sender = itemView.findViewById(R.id.screenGiftSenderName);
        TextView receiver = itemView.findViewById(R.id.screenGiftReceiverName);
        TextView gift = itemView.findViewById(R.id.screenGiftSenderTxt);
        TextView giftName = itemView.findViewById(R.id.screenGiftName);
        TextView giftPrice = itemView.findViewById(R.id.screenGiftSubTitle);

        ImageView itemBg = itemView.findViewById(R.id.screenGiftBgIcon);
        sender.setText(ActivityUtils.ellipsize(item.getS1(), 3));
        receiver.setText( ActivityUtils.ellipsize(item.getS3(), 3));

        gift.setText(  " " + item.getS2() +" ");
        giftPrice.setText(item.getSubtitle());

        // Type 1 shows the receiver and takes the name from getS4() on the gift background. Every
        // other type hides the receiver and takes the name from getS3() on the action background.
        if (item.getType() == 1) {
            receiver.setVisibility(View.VISIBLE);

            giftName.setText( " " + item.getS4() );
            itemBg.setBackgroundResource(R.mipmap.laiyuecom_app_bg_screen_gift);
        } else {
            receiver.setVisibility(View.GONE);
            giftName.setText(" " + item.getS3()); // 礼物名称
            itemBg.setBackgroundResource(R.mipmap.laiyuecom_app_bg_screen_action);
        }

        ImageLoader.loadUrlNoPlaceholder(iconImg, item.getIcon1());
        ImageLoader.loadUrlWithError(giftIcon, item.getIcon2(),  R.mipmap.laiyuecom_lib_iv_bg_tv_gift_default);

        // The listener is set on the inflated itemView and passes the item and activity on to
        // onBannerClick.
        itemView.setOnClickListener(v -> {
            onBannerClick(item,activity,v);
        });
    }
    /**
     * A blank screen-wide view placed first, so the first item starts one width to the right and
     * scrolls in.
     */
    private static void addSpacerView(Activity activity,LinearLayout scrollContent,int width,int height){
        RelativeLayout emptyView = new RelativeLayout(activity);
        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        emptyParams.width = width;
        emptyParams.height = height;
        emptyView.setLayoutParams(emptyParams);
        emptyView.setLayoutParams(emptyParams);
        scrollContent.addView(emptyView);
    }
    // 加载数据到View中
    @SuppressLint("ClickableViewAccessibility")
    public static void loadBanner(Activity activity,final HorizontalScrollView scrollView, boolean fromOpen) {
        DebugLog.info("飘屏开始加载："+fromOpen);
        ScreenBannerView.resetScrolling();;
        // Open loads always proceed and restart from the beginning. Other loads are ignored while
        // a banner is scrolling.
        if (!fromOpen){
            if (scrolling){
                // 正在滚动中，不重复加载
                DebugLog.info("飘屏正在滚动中");
                return;
            }
        }

        if (scrollView==null){
            DebugLog.info("飘屏scrollView null");
            return;
        }
        
        List<TLDCTvResInfoItem> list;
        // An open load resets currentX and showPosition and reads getData. Other loads read
        // getChatData and keep the current positions.
        if (fromOpen) {
            try {
                // 重置滚动位置
                currentX = 0;
                showPosition = 0;
                ScreenBannerView.cancelScrollTimer();
                scrollView.scrollTo(0, 0);
                list = ScreenBannerData.getData();
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
        } else {
            list = ScreenBannerData.getChatData();
        }

        if (list != null && !list.isEmpty()) {
            DebugLog.info("飘屏开始加载："+list.size());
            scrolling = true;
            showScrollView(scrollView);
            scrollView.setOnTouchListener((v, event) -> true);//禁止触摸屏 避免用户操作滚动位置
            
            // 获取ScrollView中的内容容器
            LinearLayout scrollContent = scrollView.findViewById(R.id.screenContent);
            // Old item views are removed so that items from repeated loads do not pile up.
            scrollContent.removeAllViews(); // 清空之前的所有视图
            
            // The screen width is used as each child's width and as the pause interval in the
            // scroll task.
            int width =  ActivityUtils.getScreenWidth(activity);
            int height =  AppUtil.dip2px(activity, 52);

            addSpacerView(activity,scrollContent,width,height);

            // 动态添加礼物数据
            for (final TLDCTvResInfoItem item : list) {
                addGiftView(activity,item,scrollContent,width,height);
            }
            // 开始滚动任务
            restartScroll(scrollView, width );
        } else {
            // On an empty or null list the timer is cancelled and scrolling is cleared, and the
            // view's visibility is left as it is.
            cancelScrollTimer();
            scrolling = false;
            DebugLog.info("飘屏data null");
        }
    }

    static int getCurrentX() {
        return currentX;
    }

    static boolean isPaused() {
        return paused;
    }

    static int getShowPosition() {
        return showPosition;
    }

    /**
     * Delays the next step through startScrollTimer, which replaces any pending timer.
     */
    static void scheduleScroll(HorizontalScrollView view, int width, long delay) {
        startScrollTimer(view, width, delay);
    }

    /**
     * The view becomes visible only if ScreenBannerData.getData() is non-null when the post runs,
     * even when the list came from getChatData.
     */
    private static void showScrollView(final HorizontalScrollView scrollView) {
        if (scrollView != null) {
            ActivityHolder.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 在主线程中显示View
                    if (ScreenBannerData.getData() != null) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
