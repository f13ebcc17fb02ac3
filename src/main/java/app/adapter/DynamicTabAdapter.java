/*
 * Drives a RecyclerView feed of TLDCPersonaDynamicRespond posts whose layout and behaviour depend
 * on an integer listMode. Position 0 may hold one header row, chosen in the fixed order topic
 * entry, love-story banner, promo banner, and modes 3, 4 and 5 never get a header; post rows
 * follow, then one trailing empty footer row. getItemCount caches the total in itemCount, and
 * getItemViewType reads it back to find the footer, so the header checks must give the same answer
 * in all three adapter callbacks. Click handlers and network callbacks change the bound item in
 * place and then rebind parts of its holder rather than notifying the adapter. The Activity is
 * held only weakly, so most handlers return early once it is gone or release() has run.
 */
package app.adapter;

import app.request.TopicSquareRequest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.AccostHelper;
import app.home.CommentInputManager;
import app.home2.TopicAdapter;
import app.helper.SoftKeyboardManager;
import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.DrawableHelper;
import app.media.ImageLoader;
import app.media.ToastUtil;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import app.request.DynamicDeleter;
import app.util.RemarkNameCache;
import theme.ThemeUtil;

import com.google.android.flexbox.FlexboxLayout;
import com.laiyue.hu.R;
import com.youth.banner.Banner;
import com.jaltavel.baselibrary.bean.TLDCBannerBean;
import com.jaltavel.baselibrary.bean.TLDCDynamicCommentRequest;
import com.jaltavel.baselibrary.bean.TLDCLikeDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCLoveStoryEnterInfoDetail;
import com.jaltavel.baselibrary.bean.TLDCLoveStoryEnterInfoRespond;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.TLDCTopicSquareData;
import com.jaltavel.baselibrary.bean.TLDCTopicSquareList;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.view.AvatarView;
import com.youth.banner.indicator.DrawableIndicator;
import com.jaltavel.baselibrary.view.round.RoundTextView;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.common.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import event.DynamicLikeChangedEvent;

import zyxd.ycm.live.data.BannerInitData;
import zyxd.ycm.live.data.BannerLocation;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.ui.activity.DynamicSelfPageData;
import zyxd.ycm.live.ui.activity.LoveStoryEnterData;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.utils.AppLaunchHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.HomeInit;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SoundPoolUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 动态列表适配器。
 */
public class DynamicTabAdapter extends RecyclerView.Adapter<DynamicTabAdapter.ItemViewHolder> {

    /**
     * Weak reference, so the adapter never keeps the Activity alive; getActivity() returns null
     * once it is collected or after release() sets this field to null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Host view; in modes 1 and 2 the comment input parent is looked up here, and in mode 5 the
     * shared like controls are also taken from it instead of from the row.
     */
    private final View rootView;
    private final RecyclerView recyclerView;
    /**
     * The caller's list, stored as given and returned as the same reference by getDataList();
     * changes made to it show up here only after the caller notifies the adapter.
     */
    private final List<TLDCPersonaDynamicRespond> dataList;
    private final String logTag = "DynamicTabAdapter_";

    // ==================== ViewHolder ====================

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private View itemRoot;
        private Banner<TLDCBannerBean, TopicBannerAdapter> banner;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            banner = itemRoot.findViewById(R.id.home_banner);
        }

        /**
         * Unchecked cast: the type T is taken from the variable the result is assigned to, so a
         * mismatch between the view id and the declared type fails with a ClassCastException at
         * the call site.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            return (T) itemRoot.findViewById(id);
        }
    }

    // ==================== ViewType 常量 ====================

    private final int typeItem = 1;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; typeItem is
     * the fallback for every position that is neither the header at 0 nor the last (footer)
     * position.
     */
    private final int typeBanner = 2;
    private final int typeLoveStory = 3;
    private final int typeTopic = 4;
    private final int typeEmpty = 5;

    /**
     * Set by getItemCount and read by getItemViewType to find the footer position, so
     * getItemViewType relies on getItemCount having run first with the same header state.
     */
    private int itemCount = 0;
    /**
     * Epoch milliseconds of the last topic-list request; 0 means the first call always passes the
     * 180-second throttle in loadTopicAndStories.
     */
    private long lastTopicLoadTime = 0L;

    // ==================== 状态字段 ====================

    private int listMode;

    /**
     * bannerRequested makes the banner fetch start only once per adapter; hasBanner stays false
     * until setBannerData receives a non-empty list.
     */
    private boolean bannerRequested;
    private boolean hasBanner;
    /**
     * One-shot flag consumed by bindContent: the first row bound after it is set keeps its old
     * text, and the flag is cleared at that point.
     */
    private boolean skipContentRefresh;

    /**
     * Prefix joined to every image and video path; filled lazily from CacheData on the first post
     * bind where it is still empty.
     */
    private String ossPath;

    /**
     * Comment EditText found in the last openCommentInput call; every click handler passes it when
     * hiding the keyboard, and it stays null until the comment input is first opened.
     */
    private EditText commentInput;
    /**
     * Footer row view captured in onBindViewHolder; stretched to screen height while the comment
     * input is open and set back to 0 when the input is dismissed with state 3.
     */
    private View bottomView;

    /**
     * Package-private so DeleteDynamicCallback can reach it; null unless setSelfPageData was
     * called, in which case a successful delete updates nothing here.
     */
    DynamicSelfPageData selfPageData;
    /**
     * Created once by bindLoveStoryBanner; a non-null loveStoryAdapter marks the love-story header
     * as done, and later binds skip both the request and the setup.
     */
    private Banner<TLDCLoveStoryEnterInfoDetail, LoveStoryEnterAdapter> loveStoryBanner;
    private LoveStoryEnterAdapter loveStoryAdapter;
    /**
     * Created on the first banner bind that has data; while non-null, bindBanner skips all setup.
     */
    private TopicBannerAdapter bannerAdapter;
    private List<TLDCBannerBean> bannerBeans;

    // ==================== 构造 ====================

    public DynamicTabAdapter(Activity activity, View rootView, RecyclerView recyclerView,
                             List<TLDCPersonaDynamicRespond> dataList, int listMode) {
        // Only the Activity is wrapped; rootView and recyclerView are held strongly for the
        // adapter's lifetime.
        this.activityRef = new WeakReference<>(activity);
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.dataList = dataList;
        this.listMode = listMode;
    }

    private Activity getActivity() {
        // Null either after release() cleared the field or once the referenced Activity is gone.
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * 根据媒体资源（图片/视频）的宽高比，返回对应的布局类型。
     * 1=接近正方形，2=横向，3=竖向。
     * 宽高数据缺失时返回默认值 3。
     */
    private int resolveMediaLayoutType(TLDCPersonaDynamicRespond item) {
        int width = item.getZ();
        int height = item.getA1();

        // 判断当前图片的比例类型
        int picType = 3;
        // Zero width or height keeps the portrait default 3. Width 300 and height 200 give a scale
        // of 1.5, at least 1.2, so type 2; width 110 and height 100 give 1.1, so type stays 1
        // (near square).
        if (width != 0 && height != 0) {
            int type = 1;
            if (width > height) {
                float scale = (float) width / height;
                DebugLog.flowError(logTag + "加载视频比例,宽：" + scale);
                if (scale >= 1.2) {
                    type = 2;
                }
            }
            // Tall media only keeps type 3 when height exceeds width by at least 1.2 times:
            // 200x300 gives 1.5, so picType stays 3; 100x110 gives 1.1, so picType becomes 1.
            if (height <= width || !((float) height / width >= 1.2)) {
                picType = type;
            }
        }

        DebugLog.flowError(logTag + "加载视频比例,宽：" + width + "_高：" + height + "_比例：" + picType + "_" + item.getL());
        return picType;
    }

    /**
     * Pixel sizes cached in static fields shared by all adapters, computed once on the first
     * getPictureSize call; a zero dp113 is the sentinel meaning "not computed yet".
     */
    private static int dp113;
    private static int dp160;
    private static int dp200;
    private static int dp284;

    private int[] getPictureSize(int type) {
        if (dp113 == 0) {
            dp113 = ActivityUtils.dpToPx(113.0F);
            dp160 = ActivityUtils.dpToPx(160.0F);
            dp200 = ActivityUtils.dpToPx(200.0F);
            dp284 = ActivityUtils.dpToPx(284.0F);
        }

        // Type 1 gives 160x160 dp, type 2 gives 284x200 dp, type 3 gives 113x160 dp, each as
        // {width, height} in pixels; any other type returns 113 and 160 unconverted.
        switch (type) {
            case 1: return new int[]{dp160, dp160};
            case 2: return new int[]{dp284, dp200};
            case 3: return new int[]{dp113, dp160};
            default: return new int[]{113, 160};
        }
    }

    // ==================== onBindViewHolder ====================

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        DebugLog.flowError(logTag + "onBindViewHolder");

        // Header priority must match getItemCount and getItemViewType: topic entry, then love
        // story, then banner. Only one header takes position 0, and position is shifted down by
        // one so it indexes dataList; shouldShowBanner is only reached, and its fetch only
        // started, when the other two headers are off.
        if (shouldShowTopicEnter()) {
            if (position == 0) { bindTopicAndStory(holder); return; }
            position--;
        } else if (shouldShowLoveStory()) {
            if (position == 0) { loadLoveStory(holder); return; }
            position--;
        } else if (shouldShowBanner()) {
            if (position == 0) { bindBanner(holder); return; }
            position--;
        }

        // Read once from the cache and then reused; if the cache is still empty, every later bind
        // tries again.
        if (TextUtils.isEmpty(ossPath)) ossPath = CacheData.INSTANCE.getMOssPath();

        // A position past the data is the footer row, which is why its view is captured. With a
        // header and 3 posts the count is 5; position 4 becomes 3 after the shift, equals the
        // size, and binds the footer.
        if (dataList == null || position >= dataList.size()) {
            bottomView = holder.itemView;
            return;
        }

        // Each bind call resets or sets its own views, because holders are recycled between posts;
        // bindContent may return early when skipContentRefresh is set.
        TLDCPersonaDynamicRespond item = dataList.get(position);
        bindAvatar(holder, item);
        bindOnlineIcon(holder, item);
        bindNickName(holder, item);
        bindRealPersonIcon(holder, item);
        bindOfficialIcon(holder, item);
        bindTopIcon(holder, item);
        bindTopics(holder, item);
        bindHelloButton(holder, item);
        bindPublicTime(holder, item);
        bindReadCount(holder, item);
        bindAddress(holder, item);
        bindContent(holder, item);
        bindPictures(holder, item);
        bindVideos(holder, item);
        bindViewTag(holder, item);
        bindUserIconClick(holder, item);
        bindLikeComment(holder, item);
        bindDeleteButton(holder, item);
        bindCommentPermission(holder, item);
        bindCommentCount(holder, item);
        bindLine2(holder);
        bindClickView(holder, item);
        bindReviewState(holder, item);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DebugLog.flowError(logTag + "onCreateViewHolder");
        View itemView;
        Context context = parent.getContext();

        // Header and footer types each inflate their own layout; typeItem and any other value fall
        // through to the post layout at the end.
        if (viewType == typeBanner) {
            itemView = LayoutInflater.from(context).inflate(R.layout.laiyuecom_banner_dynamic, parent, false);
            return new ItemViewHolder(itemView);
        }

        if (viewType == typeLoveStory) {
            itemView = LayoutInflater.from(context).inflate(R.layout.laiyuecom_banner_love_story_enter, parent, false);
            return new ItemViewHolder(itemView);
        }

        if (viewType == typeTopic) {
            itemView = LayoutInflater.from(context).inflate(R.layout.laiyuecom_banner_love_and_topic_enter, parent, false);
            return new ItemViewHolder(itemView);
        }

        if (viewType == typeEmpty) {
            itemView = LayoutInflater.from(context).inflate(R.layout.laiyuecom_dynamic_tab_item_view_bottom_empty, parent, false);
            return new ItemViewHolder(itemView);
        }

        itemView = LayoutInflater.from(context).inflate(R.layout.laiyuecom_dynamic_tab_item_view_parent, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // In mode 2 an empty or null list yields zero rows, with no header and no footer, so the
        // list is fully blank.
        if (listMode == 2) {
            if (dataList == null || dataList.size() == 0) {
                return 0;
            }
        }
        // Reset on each call, so the cached count always reflects the current header and data
        // state.
        itemCount = 0;
        if (shouldShowTopicEnter()) {
            itemCount++;
        } else if (shouldShowLoveStory()) {
            itemCount++;
        } else if (shouldShowBanner()) {
            itemCount++;
        }
        // 数据条目之外再加一个底部空白条目
        if (dataList != null) {
            // Adds the posts plus one footer row: a header and 10 posts give 12. With a null list,
            // itemCount holds only the header count of 0 or 1 and there is no footer.
            itemCount = dataList.size() + itemCount + 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        DebugLog.info(logTag + "getItemViewType");
        // The header checks are repeated here in the same order as in onBindViewHolder, so the
        // type returned for position 0 matches the row that is bound there.
        if (position == 0) {
            if (shouldShowTopicEnter()) return typeTopic;
            if (shouldShowLoveStory()) return typeLoveStory;
            if (shouldShowBanner()) return typeBanner;
        }
        // Uses the itemCount cached by the last getItemCount call: with 12 rows, position 11 is
        // the footer.
        if (position == itemCount - 1) return typeEmpty;
        return typeItem;
    }

    /**
     * Clears the weak reference so callbacks arriving later find no Activity and stop, and calls
     * onDestroy on the shared PersonaHomePageData on which click handlers register callbacks.
     */
    public void release() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        PersonaHomePageData.getInstance().onDestroy();
    }

    // ==================== 头像 ====================

    public void bindAvatar(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        AvatarView imageView = holder.findView(R.id.dynamicTabUserIcon);
        imageView.setAvatar(item.getK(), item.getUserCoverIcon(), 8f, ThemeUtil.getBorderColor());
    }

    // ==================== 昵称 ====================

    public void bindNickName(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        TextView textView = holder.findView(R.id.dynamicTabUserName);
        // The nickname is cut by ActivityUtils.ellipsize with a limit of 5 before being handed to
        // AppUtil.setNickName with getU() and getR().
        AppUtil.setNickName(ActivityUtils.ellipsize(item.getL(), 5), textView, item.getU(), item.getR());
    }

    // ==================== 官方图标 ====================

    public void bindOfficialIcon(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        ImageView imageView = holder.findView(R.id.dynamicTabOfficialIcon);
        // Hidden first, then shown only when getS() is true, so a recycled holder never keeps a
        // previous post's badge.
        imageView.setVisibility(View.GONE);
        if (item.getS()) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    // ==================== 在线状态 ====================

    public void bindOnlineIcon(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        View view = holder.findView(R.id.dynamicTabOnlineIcon);
        // Shown only when getM() equals the online status text exactly; any other or null value
        // hides the dot.
        if (TextUtils.equals("在线", item.getM())) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    // ==================== 图片区域 ====================

    @SuppressWarnings("unchecked")
    public void bindPictures(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        View picturesParent = holder.findView(R.id.dynamicTabPictureContainer);
        List<String> paths = (List<String>) item.getD();
        int type = item.getB();

        // getB() of 3 marks a video post, which bindVideos renders instead; a post without paths
        // hides the whole picture area.
        if (type == 3 || paths == null || paths.size() == 0) {
            picturesParent.setVisibility(View.GONE);
            return;
        }

        picturesParent.setVisibility(View.VISIBLE);

        LinearLayout container1 = holder.findView(R.id.dynamicTabPictureContainer1);
        LinearLayout container2 = holder.findView(R.id.dynamicTabPictureContainer2);
        LinearLayout container3 = holder.findView(R.id.dynamicTabPictureContainer3);

        container1.setTag(0);
        container2.setTag(0);
        container3.setTag(0);

        // All three groups are hidden first and the switch then shows one, so a holder reused for
        // a different count shows no stale group.
        container1.setVisibility(View.GONE);
        container2.setVisibility(View.GONE);
        container3.setVisibility(View.GONE);

        int count = paths.size();
        // One path uses the single-image group, which sets its own visibility; 2 or 4 use the
        // two-column grid; 3 and 5 to 9 use the larger grid. Any count above 9 matches no case,
        // leaving the parent visible with no group shown.
        switch (count) {
            case 1:
                bindSingleImageGroup(container1, item);
                break;
            case 2:
            case 4:
                bindFourImages(container2, paths, item, count);
                container2.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                bindNineImages(container3, paths, item, count);
                container3.setVisibility(View.VISIBLE);
                break;
        }
    }

    // ==================== 发布时间 ====================

    public void bindPublicTime(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        TextView textView = holder.findView(R.id.dynamicTabPublicTime);
        textView.setText(item.getO());
    }

    // ==================== 评论输入与详情 ====================

    /** 有评论时打开详情页，否则弹出评论输入框 */
    public void openCommentInput(ItemViewHolder holder, TLDCPersonaDynamicRespond item, int commentCount, int yLocation) {
        // When the post already has comments and the list is not mode 5, the detail page opens
        // instead of the inline input; the registered callback writes the counts that page reports
        // back into this item and rebinds the row.
        if (commentCount > 0 && listMode != 5) {
            DynamicDetailPageData.getInstance().setLikeCommentBack((jval, hval, nval) -> applyLikeResult(item, holder, jval, hval, nval));
            openDynamicDetail(item);
            return;
        }

        Activity activity = getActivity();
        if (activity == null) return;

        View commentParentView;
        // Modes 1 and 2 keep the input bar inside rootView; other modes take it from the Activity.
        // Without it the method returns and nothing opens.
        if (listMode == 1 || listMode == 2) {
            commentParentView = rootView.findViewById(R.id.dynamicCommentInputParent);
        } else {
            commentParentView = activity.findViewById(R.id.dynamicCommentInputParent);
        }
        if (commentParentView == null) return;

        // The footer is stretched to a full screen height while the input is open; onInputDismiss
        // sets it back to 0.
        int footerHeight = ActivityUtils.getScreenHeight(activity);
        setFooterHeight(footerHeight);
        commentParentView.setVisibility(View.VISIBLE);
        commentInput = commentParentView.findViewById(R.id.dynamicCommentInput);
        View line = holder.findView(R.id.dynamicTabLine);
        // A new CommentInputManager is bound on each open; send with mode 1 submits the comment,
        // and dismiss with state 3 shrinks the footer.
        CommentInputManager manager = new CommentInputManager();
        manager.bind(activity, rootView, recyclerView, line, 0, 0, "期待你的热评...", item.getA(), "", true, listMode);
        manager.setSendCallback((inputText, mode) -> onCommentInputDone(holder, activity, item, inputText, mode));
        manager.setDismissCallback(this::onInputDismiss);
    }

    /** 打开动态详情页 */
    public void openDynamicDetail(TLDCPersonaDynamicRespond item) {
        Activity a = getActivity();
        if (a == null) return;
        AppLaunchHelper.toDynamicDetailActivity(a, item, false);
    }

    // ==================== 阅读数 ====================

    public void bindReadCount(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        View readLayout = holder.findView(R.id.dynamicReadLl);
        TextView textView = holder.findView(R.id.dynamicTabReadCount);

        // Mode 3 also hides the read count while getF() is 0, the same condition under which
        // bindReviewState shows the review marker; other modes only require getI() to be
        // non-empty.
        if (listMode == 3) {
            if (item.getF() == 0) {
                readLayout.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(item.getI())) {
                readLayout.setVisibility(View.GONE);
            } else {
                DebugLog.info(logTag + "自己列表——阅读数= " + item.getI());
                readLayout.setVisibility(View.VISIBLE);
                textView.setText(item.getI() + "阅读");
            }
        } else if (TextUtils.isEmpty(item.getI())) {
            readLayout.setVisibility(View.GONE);
        } else {
            DebugLog.info(logTag + "其他列表——阅读数= " + item.getI());
            readLayout.setVisibility(View.VISIBLE);
            textView.setText(item.getI() + "阅读");
        }
    }

    // ==================== 认证图标 ====================

    public void bindRealPersonIcon(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        ImageView imageView = holder.findView(R.id.dynamicTabRealPersonIcon);
        // Hidden whenever getT() or getS() is true; otherwise shown only when
        // ActivityUtils.getGenderCode() is 1 and getX() is true.
        if (item.getT() || item.getS()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            if (ActivityUtils.getGenderCode() == 1 && item.getX()) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    // ==================== 打招呼按钮 ====================

    public void bindHelloButton(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        RoundTextView roundTextView = holder.findView(R.id.dynamicTabHelloIcon);
        // No button in modes 3 and 4, and in mode 5 none when the detail page's user id equals the
        // cached current user id.
        if (listMode == 3 || listMode == 4) {
            roundTextView.setVisibility(View.GONE);
            return;
        }

        if (listMode == 5
                && DynamicDetailPageData.getInstance().getUserId() == ActivityUtils.getUserIdCached()) {
            roundTextView.setVisibility(View.GONE);
            return;
        }

        // Gender code 0 always gets the pat style; otherwise getAccost() picks the accost style or
        // the chat style. onHelloClick branches on the same values, so both places must change
        // together.
        if (ActivityUtils.getGenderCode() == 0) {
            DrawableHelper.INSTANCE.setDrawable(roundTextView, R.mipmap.laiyuecom_app_ic_heart_like, 0);
            roundTextView.setTextColor(ViewUtils.getColor(R.color.color_FF5A8B));
            roundTextView.getDelegate().setBackgroundColor(ViewUtils.getColor(R.color.color_FFEFF5));
            roundTextView.setText("拍一拍");
        } else {
            if (item.getAccost()) {
                DrawableHelper.INSTANCE.setDrawable(roundTextView, R.mipmap.laiyuecom_app_ic_heart_like, 0);
                roundTextView.setTextColor(ViewUtils.getColor(R.color.color_FF5A8B));
                roundTextView.getDelegate().setBackgroundColor(ViewUtils.getColor(R.color.color_FFEFF5));
                roundTextView.setText("搭讪");
            } else {
                DrawableHelper.INSTANCE.setDrawable(roundTextView, R.mipmap.laiyuecom_app_ic_heart_chat, 0);
                roundTextView.setTextColor(ViewUtils.getColor(R.color.color_5A4AFF));
                roundTextView.getDelegate().setBackgroundColor(ViewUtils.getColor(R.color.color_EBEFFF));
                roundTextView.setText("私聊");
            }
        }

        // The listener is replaced on each bind, so it always acts on the item currently bound to
        // this holder.
        roundTextView.setOnClickListener(v -> {
            if (item != null) onHelloClick(item, roundTextView);
        });
    }

    // ==================== 点赞评论区域 ====================

    public void bindLikeComment(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        View root = holder.findView(R.id.dynamicTabLikeCommentParent);
        ImageView likeIcon;
        TextView likeCount;
        View likeParent;

        // In mode 5 the row's own like area is hidden and the shared like controls in rootView are
        // bound instead, so every row in that mode updates the same views.
        if (listMode == 5) {
            likeIcon = rootView.findViewById(R.id.dynamicTabLikeIcon);
            likeCount = rootView.findViewById(R.id.dynamicTabLikeCount);
            likeParent = rootView.findViewById(R.id.dynamicTabLikeParent);
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
            likeIcon = root.findViewById(R.id.dynamicTabLikeIcon);
            likeCount = root.findViewById(R.id.dynamicTabLikeCount);
            likeParent = root.findViewById(R.id.dynamicTabLikeParent);
        }

        // If either view is missing from the layout, the method returns before any state is shown
        // or listener set.
        if (likeIcon == null || likeCount == null) return;

        bindLikeState(likeIcon, likeCount, item);

        DebugLog.flowError(logTag + "点赞啊点赞啊啊啊，flag:" + listMode);

        // A tap while the keyboard is requested only hides the keyboard and does not like; the
        // same first-tap-dismisses rule is used by the other click handlers.
        likeParent.setOnClickListener(v -> {
            DebugLog.info(logTag + "点赞--开始--1");
            if (SoftKeyboardManager.isShowRequested()) {
                Activity a = getActivity();
                if (a == null) return;
                SoftKeyboardManager.hideKeyboard(a, commentInput);
                return;
            }
            DebugLog.info(logTag + "点赞--开始--2");
            onThumbsUp(likeIcon, likeCount, item);
        });
    }

    // ==================== 删除按钮 ====================

    public void bindDeleteButton(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        // Only mode 3 shows the delete icon; in other modes the layout's own visibility is left
        // untouched.
        if (listMode != 3) return;
        Activity a = getActivity();
        if (a == null) return;

        ImageView imageView = holder.findView(R.id.dynamicTabDeleteIv);
        imageView.setVisibility(View.VISIBLE);
        // Tapping only opens the confirmation dialog; the request is sent from onDeleteConfirmed
        // after the user confirms.
        imageView.setOnClickListener(v -> {
            if (SoftKeyboardManager.isShowRequested()) {
                SoftKeyboardManager.hideKeyboard(a, commentInput);
            } else {
                showDeleteDialog(item);
                AppUtil.trackEvent(a, "click_DeleteMoments_InMyMomentsList");
            }
        });
    }

    // ==================== 评论权限 ====================

    public void bindCommentPermission(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        if (listMode != 3) return;
        TextView textView = holder.findView(R.id.dynamicTabCommentPermissionTv);
        textView.setVisibility(View.VISIBLE);
        int allowComment = item.getA4();
        DebugLog.info(logTag + "评论状态= " + allowComment);
        // getA4() equal to 1 gets the private-comment label; any other value, including 0, gets
        // the public one.
        if (allowComment == 1) {
            textView.setText("私密评论");
        } else {
            textView.setText("公开评论");
        }
    }

    // ==================== 内容 ====================

    public void bindContent(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        // A set skip flag leaves this row's content views as they were and clears the flag, so
        // only one bind is skipped.
        if (skipContentRefresh) { skipContentRefresh = false; return; }

        TextView textView = holder.findView(R.id.dynamicTabContent);
        TextView textViewMore = holder.findView(R.id.dynamicTabContentMore);
        View contentParent = holder.findView(R.id.dynamicTabContentParent);
        textViewMore.setVisibility(View.GONE);

        String content = item.getC();
        String topics = item.getA2();
        // Topic text, when present, is joined directly in front of the content with no separator.
        String shownText = TextUtils.isEmpty(topics) ? content : (topics + content);
        textView.setText(shownText);
        if (TextUtils.isEmpty(shownText)) {
            contentParent.setVisibility(View.GONE);
        } else {
            contentParent.setVisibility(View.VISIBLE);
            // The 200 ms delay lets the TextView build its Layout before the ellipsis check; if no
            // Layout exists yet, checkEllipsis does nothing.
            textView.postDelayed(() -> checkEllipsis(textView, textViewMore), 200);
        }
    }

    // ==================== 内容展开 ====================

    private void checkEllipsis(TextView textView, TextView textViewMore) {
        Layout layout = textView.getLayout();
        if (layout == null) return;

        int lines = textView.getLineCount();
        // Only an ellipsis on the last shown line counts; when the text fits, the more button
        // stays hidden as bindContent left it.
        int ellipsisCount = layout.getEllipsisCount(lines - 1);
        if (ellipsisCount <= 0) return;

        setExpandListener(textView, textViewMore);
    }

    /** 显示"全文"按钮，点击切换展开/收起 */
    public void setExpandListener(TextView textView, TextView textViewMore) {
        // Tag 0 means collapsed and 1 means expanded; each tap flips it, expanding to unlimited
        // lines or collapsing back to 5.
        textViewMore.setTag(0);
        textViewMore.setVisibility(View.VISIBLE);

        textViewMore.setOnClickListener(v -> {
            if (SoftKeyboardManager.isShowRequested()) {
                Activity a = getActivity();
                if (a == null) return;
                SoftKeyboardManager.hideKeyboard(a, commentInput);
                return;
            }
            if ((Integer) v.getTag() == 0) {
                textViewMore.setTag(1);
                textViewMore.setText("收起>");
                textView.setMaxLines(Integer.MAX_VALUE);
            } else {
                textViewMore.setTag(0);
                textViewMore.setText("<全文");
                textView.setMaxLines(5);
            }
        });
    }

    // ==================== 话题标签 ====================

    public void bindTopics(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        FlexboxLayout topicParent = holder.findView(R.id.dynamicTabTopicContainer);
        List<TLDCTopicSquareData> topics = item.getA3();
        if (topics == null || topics.size() == 0) {
            topicParent.setVisibility(View.GONE);
            return;
        }
        topicParent.setVisibility(View.VISIBLE);

        // The flexbox children are reused, not created: with 5 children and 2 topics the first two
        // are shown and three hidden, and topics beyond the child count are never displayed.
        for (int il = 0; il < topicParent.getChildCount(); il++) {
            View itemView = topicParent.getChildAt(il);
            itemView.setVisibility(View.GONE);
            if (il >= topics.size()) continue;

            TLDCTopicSquareData topicItem = topics.get(il);
            String string = topicItem.getB();
            itemView.setVisibility(View.VISIBLE);
            RoundTextView textView = itemView.findViewById(R.id.topicTv);
            ThemeUtil.applyTheme(textView);
            textView.setText(string);

            textView.setOnClickListener(v -> openTopicDetail(topicItem, string, v));
        }
    }

    private void openTopicDetail(TLDCTopicSquareData item, String topic, View v) {
        DebugLog.info(logTag + "跳转话题详情页");
        Activity activity = getActivity();
        if (activity == null) return;
        // A new object is built from the tapped topic, with the shown text as its second field and
        // "" and 0 for the last two.
        TLDCTopicSquareData detail = new TLDCTopicSquareData(
                item.getA(), topic, item.getC(), item.getD(),
                item.getE(), item.getF(), "", 0);
        MFGT.gotoTopicDetailsAt(activity, detail);
    }

    // ==================== Banner ====================

    public void bindBanner(ItemViewHolder holder) {
        // Without banner data the inflated banner is left as it is; setBannerData triggers a full
        // refresh once data arrives.
        if (bannerBeans == null || bannerBeans.size() == 0) {
            DebugLog.flowError(logTag + "BannerBean no data");
            return;
        }
        DebugLog.flowError(logTag + "BannerBean load 1");
        try {
            DebugLog.flowError(logTag + "BannerBean load 2");
            // Setup runs only while bannerAdapter is null, so only the first holder bound with
            // data gets configured; any exception is caught and logged.
            if (bannerAdapter == null) {
                Banner<TLDCBannerBean, TopicBannerAdapter> banner =
                        holder.findView(R.id.bannerDynamic);
                bannerAdapter = new TopicBannerAdapter(bannerBeans, 3);
                banner.setIndicator(new DrawableIndicator(ActivityHolder.getApplication(),
                        R.mipmap.laiyuecom_app_banner_normal, R.mipmap.laiyuecom_app_banner_selected));
                banner.isAutoLoop(true);
                banner.setBannerRound(ActivityUtils.dpToPx(5.0F));
                banner.setIndicatorGravity(2);
                banner.setAdapter(bannerAdapter);
                banner.start();
                DebugLog.flowError(logTag + "BannerBean load 3");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.flowError(logTag + "BannerBean load 4:" + e.getMessage());
        }
    }

    public boolean shouldShowBanner() {
        if (listMode == 3 || listMode == 4 || listMode == 5) return false;
        // Modes 3, 4 and 5 return before this point and never start a fetch.
        if (!bannerRequested) {
            hasBanner = false;
            bannerRequested = true;
            // The first call only starts the fetch and returns false. setBannerData() posts a
            // notify once data arrives, so the banner appears on the following count and bind.
            BannerInitData.getInstance().getBannerInfo(BannerLocation.DYNAMIC, list -> setBannerData(list));
        }
        DebugLog.flowError(logTag + "是否展示横幅：" + hasBanner);
        return hasBanner;
    }

    @SuppressWarnings("unchecked")
    private void setBannerData(List list) {
        // A non-empty list refills bannerBeans in place and posts notifyDataSetChanged to the
        // RecyclerView's message queue, so it runs after the current call returns. A null or empty
        // list turns hasBanner off without a refresh and leaves bannerBeans as it was.
        if (list != null && list.size() > 0) {
            hasBanner = true;
            if (bannerBeans == null) { bannerBeans = new ArrayList<>(); } else { bannerBeans.clear(); }
            bannerBeans.addAll(list);
            recyclerView.post(() -> notifyDataSetChanged());
        } else {
            hasBanner = false;
        }
    }

    // ==================== 爱情故事 Banner ====================

    public void loadLoveStory(ItemViewHolder holder) {
        // Once the adapter exists, the request is not repeated; the reply is bound to the holder
        // passed with this request.
        if (loveStoryAdapter != null) return;
        LoveStoryEnterData.getInstance().getData(obj -> bindLoveStoryBanner(holder, obj));
    }

    public boolean shouldShowLoveStory() {
        DebugLog.flowError(logTag + "展示的类型：" + listMode + "_");
        if (listMode == 3 || listMode == 4 || listMode == 5) return false;
        return HomeInit.getInstance().showLoveStory();
    }

    public boolean shouldShowTopicEnter() {
        DebugLog.flowError(logTag + "展示的类型：" + listMode + "_");
        if (listMode == 3 || listMode == 4 || listMode == 5) return false;
        return HomeInit.getInstance().showTopicEnter();
    }

    private void bindLoveStoryBanner(ItemViewHolder holder, Object obj) {
        // Replies that are null, of another type, or arriving after an earlier reply already
        // created the adapter are ignored; the banner is set up with auto-loop off.
        if (obj == null || !(obj instanceof TLDCLoveStoryEnterInfoRespond) || loveStoryAdapter != null) return;
        TLDCLoveStoryEnterInfoRespond bean = (TLDCLoveStoryEnterInfoRespond) obj;
        List<TLDCLoveStoryEnterInfoDetail> list = bean.getB();
        loveStoryBanner = holder.findView(R.id.bannerLoveStory);
        loveStoryAdapter = new LoveStoryEnterAdapter(list);
        loveStoryBanner.isAutoLoop(false);
        loveStoryBanner.setAdapter(loveStoryAdapter, true);
        loveStoryBanner.setBannerRound(ActivityUtils.dpToPx(10.0F));
    }

    // ==================== 话题和故事 ====================

    public void bindTopicAndStory(ItemViewHolder holder) {
        View storyBg = holder.findView(R.id.loveStoryBg);
        DebugLog.info(logTag + "加载话题和爱情故事_爱情故事开关= " + HomeInit.getInstance().showLoveStory());
        // The story background and banner depend only on the love-story switch; the topic list is
        // requested in both cases.
        if (HomeInit.getInstance().showLoveStory()) {
            storyBg.setVisibility(View.VISIBLE);
            loadLoveStory(holder);
        } else {
            storyBg.setVisibility(View.GONE);
        }
        loadTopicAndStories(holder);
    }

    public void loadTopicAndStories(ItemViewHolder holder) {
        // 距上次加载不足 180 秒时不重复请求
        long interval = (System.currentTimeMillis() - lastTopicLoadTime) / 1000;
        // The throttle is adapter-wide, not per holder: a new topic holder bound within 180
        // seconds of the last request starts no request. The first call passes because
        // lastTopicLoadTime starts at 0.
        if (interval <= 180L) return;
        lastTopicLoadTime = System.currentTimeMillis();

        RecyclerView topicEnterList = holder.findView(R.id.topicEnterRl);
        LinearLayout topLinearLayout = holder.findView(R.id.dynamicTopBg);
        View allStoryTv = holder.findView(R.id.allStoryTv);

        allStoryTv.setOnClickListener(v -> MFGT.INSTANCE.gotoTopicSquareAt(ActivityHolder.getFragmentActivity()));

        TopicSquareRequest.requestTopicList(1, new CallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int flag) {
                super.onSuccess(obj, msg, code, flag);
                // A null reply, or an empty list, hides the topic list and collapses the top
                // layout to zero height.
                if (obj == null) {
                    topicEnterList.setVisibility(View.GONE);
                    setLayoutHeight(topLinearLayout, 0);
                    return;
                }
                if (!(obj instanceof TLDCTopicSquareList)) return;
                TLDCTopicSquareList dataList = (TLDCTopicSquareList) obj;
                if (dataList.getA() == null || dataList.getA().size() <= 0) {
                    topicEnterList.setVisibility(View.GONE);
                    setLayoutHeight(topLinearLayout, 0);
                    return;
                }
                if (topicEnterList == null) {
                    topicEnterList.setVisibility(View.GONE);
                    setLayoutHeight(topLinearLayout, 0);
                    return;
                }
                topicEnterList.setVisibility(View.VISIBLE);
                // WRAP_CONTENT restores the header height that an earlier empty reply set to 0.
                setLayoutHeight(topLinearLayout, ViewGroup.LayoutParams.WRAP_CONTENT);

                Activity a = getActivity();
                if (a == null) return;
                // Two-column vertical grid; the click handler opens the topic from the current top
                // Activity returned by the utilcode ActivityUtils, not the adapter's Activity.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(a, 2, GridLayoutManager.VERTICAL, false);
                topicEnterList.setNestedScrollingEnabled(false);
                topicEnterList.setLayoutManager(gridLayoutManager);
                TopicAdapter myAdapter = new TopicAdapter();
                myAdapter.setList(dataList.getA());
                myAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
                    Object o = myAdapter.getItem(position);
                    if (o instanceof TLDCTopicSquareData) {
                        MFGT.gotoTopicDetailsAt(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), (TLDCTopicSquareData) o);
                    }
                });
                topicEnterList.setAdapter(myAdapter);
                topicEnterList.setHasFixedSize(true);
            }
        });
    }

    // ==================== 单张图片组 ====================

    @SuppressWarnings("unchecked")
    private void bindSingleImageGroup(LinearLayout linearLayout, TLDCPersonaDynamicRespond item) {
        List<String> paths = (List<String>) item.getD();
        // The container is tagged with the item under the picture id so the asynchronous preload
        // below can tell whether the holder still shows this post.
        linearLayout.setVisibility(View.GONE);
        linearLayout.setTag(R.id.dynamicTabUserPicture, item);
        if (item.getB() == 3 || paths == null || paths.size() == 0) return;

        int width = item.getZ();
        int height = item.getA1();

        if (width == 0 || height == 0) {
            // Without stored dimensions the first image is preloaded to measure it; if the holder
            // has been rebound to another post meanwhile, the tag differs and the result is
            // dropped.
            ImageLoader.preload(paths.get(0), (url, w, h) -> {
                if (linearLayout.getTag(R.id.dynamicTabUserPicture) != item) return;
                int picType = ActivityUtils.getAspectType(w, h);
                bindSingleImage(linearLayout, item, picType, paths);
            });
        } else {
            int picType = resolveMediaLayoutType(item);
            bindSingleImage(linearLayout, item, picType, paths);
        }
        // The group is made visible right away, even while the preload result is still pending.
        linearLayout.setVisibility(View.VISIBLE);
    }

    private void bindSingleImage(LinearLayout linearLayout, TLDCPersonaDynamicRespond item, int picType, List<String> urls) {
        DebugLog.flowError(logTag + "当前图片的比例类型：" + picType + "_" + item.getL());
        int[] size = getPictureSize(picType);
        // Children are indexed by type: child i is shown only when i + 1 equals picType, so type 1
        // uses the first child, 2 the second and 3 the third; all others stay hidden.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View itemView = linearLayout.getChildAt(i);
            if (itemView == null) continue;
            itemView.setVisibility(View.GONE);
            View view = itemView.findViewById(R.id.dynamicTabUserPicture);
            ImageView imageView = (ImageView) view;
            if (i + 1 == picType) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(imageView, ossPath + urls.get(0));
                DebugLog.flowError(logTag + "当前图片的比例类型：" + size[0] + "_" + size[1] + "_" + picType);
                itemView.setVisibility(View.VISIBLE);
                bindImageClick(imageView, 0, item);
            }
        }
    }

    // ==================== 图片点击 ====================

    public void bindImageClick(View view, int imageIndex, TLDCPersonaDynamicRespond item) {
        // The index travels with the click so the detail screen opens at the tapped image; video
        // rows always pass 0.
        view.setOnClickListener(v -> onItemClick(item, imageIndex, v));
    }

    // ==================== 图片点击路由 ====================

    private void onItemClick(TLDCPersonaDynamicRespond item, int imageIndex, View v) {
        if (SoftKeyboardManager.isShowRequested()) {
            Activity a = getActivity();
            if (a == null) return;
            SoftKeyboardManager.hideKeyboard(a, commentInput);
            return;
        }
        List<TLDCPersonaDynamicRespond> parent = new ArrayList<>();
        boolean playSave = false;
        // Modes 3 and 4 hand the whole list to the detail screen with playSave set; other modes
        // pass only the tapped post. A null list in modes 3 and 4 leaves it empty and nothing
        // opens.
        if (listMode == 3 || listMode == 4) {
            playSave = true;
            if (dataList != null) parent.addAll(dataList);
        } else {
            parent.add(item);
        }
        if (parent.isEmpty()) return;
        AppLaunchHelper.launchDynamicDetails(parent, item, item.getP(), imageIndex, playSave);
    }

    // ==================== 视频区域 ====================

    @SuppressWarnings("unchecked")
    public void bindVideos(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        LinearLayout linearLayout = holder.findView(R.id.dynamicTabVideoContainer);
        List<String> paths = (List<String>) item.getD();

        // Hidden first; only posts with getB() equal to 3 and at least one path show the video
        // area.
        linearLayout.setVisibility(View.GONE);
        if (item.getB() != 3) return;
        if (paths == null || paths.size() == 0) return;

        int width = item.getZ();
        int height = item.getA1();

        if (width == 0 || height == 0) {
            // Without stored dimensions the first path is preloaded and its measured aspect type
            // picks the video layout.
            ImageLoader.preload(paths.get(0), (url, w, h) -> {
                int type = ActivityUtils.getAspectType(w, h);
                bindVideo(linearLayout, paths, type, item);
            });
        } else {
            int picType = resolveMediaLayoutType(item);
            bindVideo(linearLayout, paths, picType, item);
        }
        linearLayout.setVisibility(View.VISIBLE);
    }

    private void bindVideo(LinearLayout linearLayout, List<String> urls, int type, TLDCPersonaDynamicRespond item) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View itemView = linearLayout.getChildAt(i);
            if (itemView == null) continue;
            itemView.setVisibility(View.GONE);
            ImageView videoPageIcon = itemView.findViewById(R.id.dynamicTabVideoPage);
            ImageView videoPlayIcon = itemView.findViewById(R.id.dynamicTabVideoPlayIcon);
            FixedTextureVideoView videoView = itemView.findViewById(R.id.dynamicTabVideoView);

            // Every child's card gets the click listener, including children that stay hidden.
            bindImageClick(itemView.findViewById(R.id.videoCard), 0, item);

            // Only the child at index type - 1 shows its cover and play icon; hidden children with
            // a playing video are paused and stopped.
            if (i + 1 == type) {
                videoPageIcon.setVisibility(View.VISIBLE);
                videoPlayIcon.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(videoPageIcon, ossPath + urls.get(0));
                itemView.setVisibility(View.VISIBLE);
            } else if (videoView.isPlaying()) {
                videoView.pause();
                videoView.stopPlayback();
            }
        }
    }

    // ==================== 分隔线 ====================

    public void bindLine2(ItemViewHolder holder) {
        View view = holder.findView(R.id.dynamicTabLine2);
        // The second divider is shown only in mode 5.
        if (listMode == 5) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    // ==================== 点击区域 ====================

    public void bindClickView(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        View clickView = holder.findView(R.id.dynamicTabClickView);
        clickView.setOnClickListener(v -> onItemBlankClick(item, holder, v));
    }

    // ==================== 置顶图标 ====================

    public void bindTopIcon(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        TextView onTopIcon = holder.findView(R.id.dynamicTabOnTopIcon);
        // Shown only when getT() is true; bindRealPersonIcon hides its icon under the same
        // condition.
        onTopIcon.setVisibility(View.GONE);
        if (item.getT()) onTopIcon.setVisibility(View.VISIBLE);
    }

    // ==================== 审核状态 ====================

    public void bindReviewState(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        if (listMode != 3) return;
        View reviewView = holder.findView(R.id.dynamicReview);
        // Mode 3 only: getF() of 0 shows the review marker, matching the case in which
        // bindReadCount hides the read count.
        if (item.getF() == 0) {
            reviewView.setVisibility(View.VISIBLE);
        } else {
            reviewView.setVisibility(View.GONE);
        }
    }

    // ==================== Layout Height 辅助 ====================

    private void setLayoutHeight(LinearLayout layout, int height) {
        // Precondition: the layout is a row root, so its params are RecyclerView.LayoutParams;
        // otherwise the cast throws ClassCastException.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layout.getLayoutParams();
        params.height = height;
        layout.setLayoutParams(params);
    }

    // ==================== 地址 ====================

    public void bindAddress(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        TextView textView = holder.findView(R.id.dynamicTabAddress);
        // An empty or null address hides the view instead of showing blank text.
        if (!TextUtils.isEmpty(item.getV())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getV());
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    // ==================== 删除对话框 ====================

    private void showDeleteDialog(TLDCPersonaDynamicRespond item) {
        Activity a = getActivity();
        if (a == null) return;
        DialogHelper dialogHelper = new DialogHelper();
        // The dialog reports a flag; onDeleteConfirmed sends the request only when it equals 1.
        dialogHelper.deleteDynamic(a, flag -> onDeleteConfirmed(item, flag));
    }

    // ==================== Footer 高度 ====================

    private void setFooterHeight(int height) {
        // A no-op until the footer has been bound; RecyclerView.LayoutParams extend
        // MarginLayoutParams, so the cast holds for row views.
        if (bottomView == null) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
        params.height = height;
        bottomView.setLayoutParams(params);
    }

    // ==================== 控制方法 ====================

    public void onHelloClick(TLDCPersonaDynamicRespond item, RoundTextView view) {
        if (SoftKeyboardManager.isShowRequested()) {
            Activity a = getActivity();
            if (a == null) return;
            SoftKeyboardManager.hideKeyboard(a, commentInput);
            return;
        }

        // The button is made unclickable for 1000 ms to absorb repeated taps before the request
        // goes out.
        ActivityUtils.setClickableDelayed(view, 1000);
        if (ActivityUtils.getGenderCode() == 0) {
            onPatClick(item);
            return;
        }
        if (item.getAccost()) {
            onSayHiClick(item, view);
        } else {
            onPrivateChatClick(item);
        }
    }

    private void onDeleteConfirmed(TLDCPersonaDynamicRespond item, int flag) {
        // Any flag other than 1 is a cancel; the callback object carries this adapter and item so
        // a success can update selfPageData.
        if (flag != 1) return;
        DynamicDeleter.getInstance().deleteDynamic(
                ActivityUtils.getUserIdCached(), item.getA(), new DeleteDynamicCallback(this, item));
    }

    /** 拍一拍 */
    private void onPatClick(TLDCPersonaDynamicRespond item) {
        Activity a = getActivity();
        if (a == null) return;
        AppUtil.trackEvent(a, "click_PatBT_InMoment_Female");
        AccostHelper accostHelper = new AccostHelper();
        // On a result of 1 the device plays a vibration wave; no button state changes.
        accostHelper.sendAccost(a, item.getP(), 2, 4, acc -> {
            if (acc == 1) {
                SoundPoolUtils.getInstance(a, false, true).startVibratorWave();
            }
        });
    }

    private void onHelloResult(TLDCPersonaDynamicRespond item, RoundTextView view, int acc) {
        // The shared accostInProgress flag is cleared for any result; only a result of 1 marks the
        // item as greeted and restyles the button.
        AppConstants.accostInProgress = false;
        if (acc == 1) {
            item.setAccost(false);
            setHelloButtonAsChat(view);
        }
    }

    /** 切换到聊天按钮样式 */
    private void setHelloButtonAsChat(RoundTextView view) {
        // Same styling as the chat branch of bindHelloButton; the two must be kept alike.
        DrawableHelper.INSTANCE.setDrawable(view, R.mipmap.laiyuecom_app_ic_heart_chat, 0);
        view.setTextColor(ViewUtils.getColor(R.color.color_5A4AFF));
        view.getDelegate().setBackgroundColor(ViewUtils.getColor(R.color.color_EBEFFF));
        view.setText("私聊");
    }

    /** 打招呼 */
    private void onSayHiClick(TLDCPersonaDynamicRespond item, RoundTextView view) {
        Activity a = getActivity();
        if (a == null) return;
        AppUtil.trackEvent(a, "click_SayHiBT_InMoment_Male");
        AccostHelper accostHelper = new AccostHelper();
        accostHelper.sendAccost(a, item.getP(), 2, 4, acc -> onHelloResult(item, view, acc));
    }

    /** 私聊 */
    private void onPrivateChatClick(TLDCPersonaDynamicRespond item) {
        Activity a = getActivity();
        if (a == null) return;
        AppUtil.trackEvent(a, "click_PrivateChatBT_InMoment_Male");
        // Opens a chat with the author using getP(), getL() and getK() from the post.
        AppUtil.startChatActivity(item.getP(), item.getL(), item.getK());
    }

    /** 评论输入完成回调 */
    private void onCommentInputDone(ItemViewHolder holder, Activity a, TLDCPersonaDynamicRespond item, String text, int mode) {
        // Only mode 1 submits; the text is read again from the commentInput field, not from the
        // text argument.
        if (mode == 1) submitComment(holder, a, commentInput, item);
    }

    /** 评论输入框收起时恢复底部高度 */
    private void onInputDismiss(int state) {
        // Only dismiss state 3 shrinks the footer; other states leave it at screen height.
        if (state == 3) setFooterHeight(0);
    }

    // ==================== 提交评论 ====================

    private void submitComment(ItemViewHolder holder, Activity a, EditText editVal, TLDCPersonaDynamicRespond item) {
        String commentText = ActivityUtils.getEditTextValue(editVal);
        // Sends the current user id, the post's getA() value, a null third field and the typed
        // text.
        ApiRequests.commitComment2(new TLDCDynamicCommentRequest(ActivityUtils.getUserIdCached(), item.getA(), null, commentText),
                new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object obj, String msg, int code, int flag) {
                        super.onSuccess(obj, msg, code, flag);
                        DebugLog.flowError("评论提交成功");
                        // The local comment count is raised by one only after the server confirms,
                        // then the row's count and listener are rebound.
                        item.setJ(item.getJ() + 1);
                        DebugLog.flowError(logTag + "notifyDataSetChanged：" + flag + "_" + item.getJ());
                        bindCommentCount(holder, item);
                        SoftKeyboardManager.hideKeyboard(a, commentInput);
                        // Uses the callback's own flag, not listMode: a flag of 5 reloads the
                        // detail page data for this post.
                        if (flag == 5) {
                            DebugLog.flowError(logTag + "刷新动态详情：" + Thread.currentThread().getName());
                            DynamicDetailPageData.getInstance().load(item.getP(), item.getA());
                        }
                    }
                });
    }

    // ==================== 点赞评论数量刷新 ====================

    private void applyLikeResult(TLDCPersonaDynamicRespond item, ItemViewHolder holder, int jval, String hval, Boolean nval) {
        // Copies the like text, comment count and like flag reported by the detail page into this
        // item, then redraws both areas of the row.
        item.setH(hval);
        item.setJ(jval);
        item.setN(nval);
        bindLikeComment(holder, item);
        bindCommentCount(holder, item);
    }

    /** 空白区域点击 */
    private void onItemBlankClick(TLDCPersonaDynamicRespond item, ItemViewHolder holder, View view) {
        // Mode 5 ignores blank taps. Mode 3 skips the keyboard check and the home callback and
        // opens the detail page directly.
        if (listMode == 5) return;
        DebugLog.flowError(logTag + "点击空白部分内容");
        if (listMode != 3) {
            if (SoftKeyboardManager.isShowRequested()) {
                Activity a = getActivity();
                if (a == null) return;
                SoftKeyboardManager.hideKeyboard(a, commentInput);
                return;
            }
            // Registered so that a result from the author's home page clears the greeting state
            // and restyles this row's button.
            PersonaHomePageData.getInstance().setHomeCallback(acc -> onAccostHomeResult(item, holder, acc));
        }
        DebugLog.info(logTag + "跳转动态详情页");
        DynamicDetailPageData.getInstance().setLikeCommentBack((jval, hval, nval) -> onLikeCommentResult(item, holder, jval, hval, nval));
        openDynamicDetail(item);
    }

    private void onLikeCommentResult(TLDCPersonaDynamicRespond item, ItemViewHolder holder, int jval, String hval, Boolean nval) {
        item.setH(hval);
        item.setJ(jval);
        item.setN(nval);
        bindLikeComment(holder, item);
        bindCommentCount(holder, item);
    }

    // ==================== 点赞 ====================

    public void onThumbsUp(ImageView likeIcon, TextView likeCount, TLDCPersonaDynamicRespond item) {
        Activity a = getActivity();
        if (a == null) return;
        AppUtil.trackEvent(a, "click_Thumbs-upBT_InMomentsTab");

        // A liked post (getN() true) sends 2 to undo the like; otherwise 1 to like.
        int likeVal = item.getN() ? 2 : 1; // 根据当前状态切换点赞/取消
        DebugLog.flowError(logTag + "点赞啊点赞啊啊啊,mFlag:" + listMode);
        // listMode is copied when tapped so the callback acts on the mode that was current at that
        // moment.
        int flag = listMode;
        ApiRequests.sendLikeDynamic(
                new TLDCLikeDynamicRequest(ActivityUtils.getUserIdCached(), item.getA(), likeVal),
                new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object obj, String msg, int code, int mode) {
                        super.onSuccess(obj, msg, code, mode);
                        // The local like flag is flipped only after the server succeeds; a failure
                        // leaves it untouched.
                        if (item.getN()) {
                            item.setN(false);
                        } else {
                            item.setN(true);
                        }
                        String likeText = item.getH();
                        // Only empty or all-digit text is parsed; anything else gives -1. Liking
                        // "12" gives "13" and unliking "12" gives "11"; other text keeps its
                        // value.
                        int lc = (TextUtils.isEmpty(likeText) || TextUtils.isDigitsOnly(likeText))
                                ? ActivityUtils.parseIntOrZero(likeText) : -1;
                        if (lc != -1) {
                            if (item.getN()) {
                                likeText = String.valueOf(++lc);
                            } else {
                                likeText = String.valueOf(--lc);
                            }
                            item.setH(likeText);
                            bindLikeState(likeIcon, likeCount, item);
                        }
                        // Text containing "w" is not counted up or down, but is rebound so the
                        // icon and color follow the new flag.
                        if (!TextUtils.isEmpty(likeText) && likeText.contains("w")) {
                            bindLikeState(likeIcon, likeCount, item);
                        }
                        // Liking, not unliking, plays a scale pulse from 1 to 1.3 and back over
                        // 800 ms on both axes.
                        if (item.getN()) {
                            AnimatorSet animatorSet = new AnimatorSet();
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(likeIcon, "scaleX", 1, 1.3f, 1);
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(likeIcon, "scaleY", 1, 1.3f, 1);
                            animatorSet.play(scaleX).with(scaleY);
                            animatorSet.setDuration(800);
                            animatorSet.start();
                        }
                        DebugLog.flowError(logTag + "点赞啊点赞啊啊啊:" + flag);
                        // In mode 5 the detail page data is reloaded for the current user and this
                        // post.
                        if (flag == 5) {
                            DebugLog.flowError(logTag + "点赞啊点赞啊啊啊 xxx");
                            DynamicDetailPageData.getInstance().load(ActivityUtils.getUserIdCached(), item.getA());
                        }
                        // Broadcasts the post id, new like flag and like text on the default
                        // EventBus once the local update is done.
                        EventBus.getDefault().post(new DynamicLikeChangedEvent(item.getA(), item.getN(), item.getH()));
                    }

                    @Override
                    public void onFail(String msg, int code, int mode) {
                        super.onFail(msg, code, mode);
                        // On failure only the server message is shown; like state and count stay
                        // as they were.
                        ToastUtil.showMessage(msg);
                    }
                });
    }

    // ==================== 打招呼状态回调 ====================

    private void onAccostCallback(TLDCPersonaDynamicRespond item, ItemViewHolder holder, int acc) {
        // The acc value is not checked: any result clears the greeting state, rebinds the button
        // and calls onDestroy on the home page data.
        item.setAccost(false);
        bindHelloButton(holder, item);
        PersonaHomePageData.getInstance().onDestroy();
    }

    private void bindLikeState(ImageView likeIcon, TextView likeCount, TLDCPersonaDynamicRespond item) {
        // The like text is shown as stored, including non-numeric forms; the liked color also
        // depends on dark mode.
        likeCount.setText(item.getH());

        DebugLog.flowError(logTag + item.getL() + "_点赞数：" + item.getH() + "_" + item.getN());

        if (item.getN()) { // 根据是否点赞过动态切换资源
            likeIcon.setBackgroundResource(R.mipmap.laiyuecom_like_dynamic_icon);
            if (ThemeUtil.isDarkMode()) {
                likeCount.setTextColor(ActivityHolder.getApplication().getColor(R.color.color_FF5DBB));
            } else {
                likeCount.setTextColor(ActivityHolder.getApplication().getColor(R.color.dynamic_main_color));
            }
        } else {
            likeIcon.setBackgroundResource(R.mipmap.laiyuecom_lib_unlike_dynamic_icon);
            likeCount.setTextColor(ActivityHolder.getApplication().getColor(R.color.main_color_default));
        }
    }

    private void onAccostHomeResult(TLDCPersonaDynamicRespond item, ItemViewHolder holder, int acc) {
        item.setAccost(false);
        bindHelloButton(holder, item);
        PersonaHomePageData.getInstance().onDestroy();
    }

    // ==================== 用户头像点击 ====================

    private void onUserIconClick(TLDCPersonaDynamicRespond item, ItemViewHolder holder, View view) {
        Activity a = getActivity();
        if (a == null) return;

        // Uses the same first-tap-dismisses-keyboard rule; the home callback is only registered
        // when the tap goes through.
        if (SoftKeyboardManager.isShowRequested()) {
            SoftKeyboardManager.hideKeyboard(a, commentInput);
            return;
        }

        PersonaHomePageData.getInstance().setHomeCallback(acc -> onAccostCallback(item, holder, acc));

        AppUtil.trackEvent(a, "click_UserInfo_InMomentsTab");
        // The current user's own id opens the own home page; any other id opens the user info
        // screen.
        if (RemarkNameCache.isCurrentUser(item.getP())) {
            MFGT.INSTANCE.goToPersonaHomePage3Own(a, item.getP());
        } else {
            MFGT.INSTANCE.gotoUserInfoActivity(a, item.getP());
        }
    }

    public void bindUserIconClick(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        // Mode 3 sets no avatar listener.
        if (listMode == 3) return;
        holder.findView(R.id.dynamicTabUserIcon).setOnClickListener(view -> onUserIconClick(item, holder, view));
    }

    /** 设置自己的动态页数据 */
    public void setSelfPageData(DynamicSelfPageData data) {
        this.selfPageData = data;
    }

    // ==================== 数据 ====================

    public List<TLDCPersonaDynamicRespond> getDataList() {
        return dataList;
    }

    /**
     * Consumed by the next bindContent call, which then clears it.
     */
    public void setSkipContentRefresh(boolean skip) {
        this.skipContentRefresh = skip;
    }

    // ==================== 视图标签 ====================

    public void bindViewTag(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        LinearLayout linearLayout = holder.findView(R.id.dynamicTabViewParent);
        // Stores the bound item as the plain tag of the row's parent view, replacing the previous
        // post's tag.
        linearLayout.setTag(item);
    }

    private void bindNineImages(LinearLayout linearLayout, List<String> urls, TLDCPersonaDynamicRespond data, int count) {
        // Three images use one row, 5 or 6 use two, 7 to 9 use three.
        int showRow = 1;
        switch (count) {
            case 5: case 6: showRow = 2; break;
            case 7: case 8: case 9: showRow = 3; break;
        }
        List<View> imageViews = new ArrayList<>();
        // Cells are collected row by row, so url i goes to the i-th cell in reading order; cells
        // without a url stay INVISIBLE and keep their space in the grid.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LinearLayout addLayout = (LinearLayout) linearLayout.getChildAt(i);
            if (i < showRow) {
                addLayout.setVisibility(View.VISIBLE);
            } else {
                addLayout.setVisibility(View.GONE);
            }
            for (int j = 0; j < addLayout.getChildCount(); j++) {
                LinearLayout childLayout = (LinearLayout) addLayout.getChildAt(j);
                ImageView imageView = childLayout.findViewById(R.id.dynamicTabUserPicture);
                imageView.setVisibility(View.INVISIBLE);
                imageViews.add(imageView);
            }
        }
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = (ImageView) imageViews.get(i);
            if (i < urls.size()) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(imageView, ossPath + urls.get(i));
                bindImageClick(imageView, i, data);
            }
        }
    }

    private void bindFourImages(LinearLayout linearLayout, List<String> urls, TLDCPersonaDynamicRespond data, int count) {
        // Four images use two rows, two use one; unlike the larger grid, cells without a url are
        // GONE and take no space.
        int showRow = count == 4 ? 2 : 1;
        List<View> imageViews = new ArrayList<>();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LinearLayout addLayout = (LinearLayout) linearLayout.getChildAt(i);
            if (i < showRow) {
                addLayout.setVisibility(View.VISIBLE);
            } else {
                addLayout.setVisibility(View.GONE);
            }
            for (int j = 0; j < addLayout.getChildCount(); j++) {
                LinearLayout childLayout = (LinearLayout) addLayout.getChildAt(j);
                ImageView imageView = childLayout.findViewById(R.id.dynamicTabUserPicture);
                imageView.setVisibility(View.GONE);
                imageViews.add(imageView);
            }
        }
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = (ImageView) imageViews.get(i);
            if (i < urls.size()) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(imageView, ossPath + urls.get(i));
                bindImageClick(imageView, i, data);
            }
        }
        DebugLog.flowError("当前动态图片大小：" + urls.size() + "_view:" + imageViews.size() + "_" + data.getL());
    }

    // ==================== 评论数 ====================

    public void bindCommentCount(ItemViewHolder holder, TLDCPersonaDynamicRespond item) {
        // The count is read once here and captured by the click listener, so it goes stale until
        // the next rebind; submitComment and the like callbacks rebind after changing it.
        int count = item.getJ();
        TextView textView;
        ImageView imageView;

        Activity activity = getActivity();
        if (activity == null) return;

        View view;
        // Mode 5 takes the comment views from the Activity, so every row binds the same shared
        // bar.
        if (listMode == 5) {
            textView = activity.findViewById(R.id.dynamicTabCommentCount);
            imageView = activity.findViewById(R.id.dynamicTabCommentIcon);
            view = activity.findViewById(R.id.dynamicTabCommentParent);
        } else {
            textView = holder.findView(R.id.dynamicTabCommentCount);
            imageView = holder.findView(R.id.dynamicTabCommentIcon);
            view = holder.findView(R.id.dynamicTabCommentParent);
        }

        // With a missing view the method returns before setting the text or the listener.
        if (imageView == null || textView == null) return;
        textView.setText(String.valueOf(count));

        view.setOnClickListener(v -> onCommentClick(holder, activity, item, count, v));
    }

    /** 评论点击 */
    private void onCommentClick(ItemViewHolder holder, Activity activity, TLDCPersonaDynamicRespond item, int count, View v) {
        DebugLog.printError(logTag + "点击评论");

        // In mode 5 the tap is passed to the detail page's comment callback with 1, if one is set,
        // instead of opening an input.
        if (listMode == 5) {
            CallbackInt callback = DynamicDetailPageData.getInstance().getDynamicCommentCallback();
            if (callback != null) callback.onBack(1);
            return;
        }

        // The divider's on-screen y position is measured before the keyboard check and passed on
        // to openCommentInput.
        View line = holder.findView(R.id.dynamicTabLine);
        int[] location = new int[2];
        line.getLocationOnScreen(location);
        int yLocation = location[1];

        if (SoftKeyboardManager.isShowRequested()) {
            SoftKeyboardManager.hideKeyboard(activity, commentInput);
            return;
        }

        openCommentInput(holder, item, count, yLocation);
    }

}
