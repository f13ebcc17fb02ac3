/*
 * Shows the detail screen for one dynamic post: its comment list and a bottom bar for commenting
 * and liking. onCreate reads the post id, owner id and an optional parcelled post from the Intent,
 * stores them in the DynamicDetailPageData singleton and sets up the views. Each onResume
 * registers a response callback on the singleton and starts a load. Each successful load rebuilds
 * dynamicRespond, refills the comments and updates the like bar. Sending a comment or a like calls
 * the API and then reloads through the same singleton, so results come back through that callback.
 * recycle and onDestroy clear the shared callbacks so a late response never reaches a finished
 * page.
 */
package zyxd.ycm.live.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RemarkNameCache;

import com.laiyue.hu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.bean.TLDCDynamicCommentRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailCommentInfo;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailDynamicInfo;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailRespond;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailUserInfo;
import com.jaltavel.baselibrary.bean.TLDCLikeDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.TLDCTopicSquareData;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.manager.TLCFMyLinearLayoutManager;
import com.jaltavel.baselibrary.utils.http.CallbackIntStringBoolean;

import app.helper.SoftKeyboardManager;

import app.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

import app.callback.BackCallback;

import event.DynamicLikeChangedEvent;
import event.CloseHomeEvent;

import app.media.AppConfig;
import app.media.UiHelper;
import app.media.Logger;
import app.media.ToastUtil;
import app.media.ActivityUtils;

import theme.ThemeUtil;

import app.home.CommentInputManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

public class DynamicDetailActivity extends BasePage {

    /**
     * Prefix for every Logger.flowError line written by this page, so its log output can be
     * filtered.
     */
    private final String TAG = "DynamicSelfPage_";

    /**
     * dynamicId and userId come from the Intent extras, and the page finishes in onCreate if
     * either is missing; dynamicRespond is first the parcelled preview and is then rebuilt on
     * every detail response.
     */
    private String dynamicId;
    private long userId;
    private TLDCPersonaDynamicRespond dynamicRespond;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewComment;
    private CommentAdapter commentAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Created once and afterwards cleared and refilled in place, so the list object handed to
     * CommentAdapter stays the same across reloads.
     */
    private List<TLDCDynamicDetailCommentInfo> mCommentList;
    /**
     * Holds at most one element, the current post model. It is the same instance passed to
     * CommentAdapter, so it is cleared and refilled rather than replaced.
     */
    private final List<TLDCPersonaDynamicRespond> dynamicList = new ArrayList<>(1);
    private final CommentInputManager inputManager = new CommentInputManager();
    private EditText commentEditText;
    /**
     * Set in initDynamicInfo by comparing the post owner with the current user. The adapter reads
     * it only once, when it is constructed on the first load.
     */
    private boolean isSelfDynamic = false;

    //初始化点击事件
    private void clickDynamicComment() {
        // When the shared page data fires its comment callback, the input bar is rebound with
        // isShowInput set to true.
        DynamicDetailPageData.getInstance().setDynamicCommentCallback(value -> {
            initInputView(true);
        });
    }

    private void initData() {
        // Runs after every successful detail load, including reloads after a comment or a like.
        // initDynamicInfo must run first because loadComment writes counters into the freshly
        // built dynamicRespond and reads isSelfDynamic when it creates the adapter.
        CallBackObj callback = object -> {
            TLDCDynamicDetailRespond respond = (TLDCDynamicDetailRespond) object;
            initDynamicInfo(respond);
            loadComment(respond, respond.getC(), respond.getD());

            // initDynamicInfo returns early when the user or post part is missing, so
            // dynamicRespond can still be null here if the Intent carried no preview.
            if (dynamicRespond == null) return;
            EventBus.getDefault().post(new DynamicLikeChangedEvent(dynamicRespond.getA(), dynamicRespond.getN(), dynamicRespond.getH()));
        };
        // The callback is set before load, because load delivers a response only when a callback
        // is registered.
        DynamicDetailPageData.getInstance().setCallback(callback);
        DynamicDetailPageData.getInstance().load(userId, dynamicId);
    }


    /**
     * Flattens the user and post parts of the response into one TLDCPersonaDynamicRespond for the
     * adapter. If either part is null, nothing is changed.
     */
    private void initDynamicInfo(TLDCDynamicDetailRespond respond) {
        TLDCDynamicDetailUserInfo userInfo = respond.getA();//用户数据
        TLDCDynamicDetailDynamicInfo dynamicInfo = respond.getB();//动态数据

        if (userInfo == null || dynamicInfo == null) return;

        String dynamicId = dynamicInfo.getA();   //动态id
        int dynamicType = dynamicInfo.getI();
        String dynamicTitle = dynamicInfo.getJ();
        List<String> dynamicImages = dynamicInfo.getL();
        String dynamicVideoPoster = dynamicInfo.getB();
        List<String> videoList = dynamicInfo.getM();
        String dynamicAudio = dynamicInfo.getF();
        String dynamicAudioTime = dynamicInfo.getE();
        int dynamicLike = dynamicInfo.getG();
        String userIcon = userInfo.getC();
        String userNickName = userInfo.getB();
        boolean isSVip = dynamicInfo.getH();
        String userLevel = dynamicInfo.getC();
        long uId = userInfo.getA();
        // Owner check: the post's user id is compared with the logged-in user id from AppConfig.
        this.isSelfDynamic = (uId == AppConfig.INSTANCE.getMUserId2());//是否为动态主人（自己）
        boolean isVideoStatus = userInfo.getG();
        boolean isAudioStatus = userInfo.getH();
        boolean idAuth = userInfo.getI();
        boolean isLikeDynamic = dynamicInfo.getR();
        boolean isCommentDynamic = dynamicInfo.getQ();
        String mForbidCommentContent = dynamicInfo.getD();

        int gender = userInfo.getE();
        boolean isLive = userInfo.getF();


        int dynamicCommentSum = dynamicInfo.getO();
        int dynamicCollectSum = dynamicInfo.getP();
        String dynamicNearby = dynamicInfo.getK();
        List<TLDCTopicSquareData> dynamicListTemp = dynamicInfo.getN();
        int c1 = userInfo.getD();
        String commentType = "";

        // commentType is taken from the previous model (the Intent preview on the first load) so
        // that the rebuilt object keeps it. With no previous model it stays an empty string.
        if (dynamicRespond != null) {
            commentType = dynamicRespond.getA5();
        }

        dynamicRespond = null;

        Logger.flowError(TAG + "动态详情,性别：" + c1);

        // The constructor is positional, so the argument order must match its declaration. The
        // literal 0, "" and false values fill fields that this response does not provide.
        dynamicRespond = new TLDCPersonaDynamicRespond(
                dynamicId, dynamicType, dynamicTitle, dynamicImages, dynamicVideoPoster,
                0, videoList, dynamicAudio, dynamicAudioTime, dynamicLike,
                userIcon, userNickName, "", isSVip, userLevel, uId, false,
                isVideoStatus, isAudioStatus, idAuth, isLikeDynamic, isCommentDynamic,
                mForbidCommentContent, gender, isLive, "", dynamicCommentSum,
                dynamicCollectSum, dynamicNearby, dynamicListTemp, 0, commentType,
                userInfo.getUserCoverIcon(), c1,c1);

        // Replaces the single element so the adapter's list always holds the latest model.
        if (dynamicList.size() > 0) {
            dynamicList.clear();
        }
        dynamicList.add(dynamicRespond);

        // Shares the rebuilt model with the singleton so other code reading getDynamicRespond sees
        // the current post.
        DynamicDetailPageData.getInstance().setDynamicRespond(dynamicRespond);
    }


    /**
     * Looks up the input views again and rebinds inputManager on every call. It is called on
     * launch, from the comment callback, from the adapter callback, after a sent comment, and on
     * resume when the input has focus.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initInputView(boolean isShowInput) {
        //输入框
        View view = findViewById(R.id.dynamicCommentInputParent);

        commentEditText = view.findViewById(R.id.dynamicCommentInput);
        commentEditText.setHint("期待你的热评...");

        if (!isShowInput) {
            view.setFocusable(false);
            view.setFocusableInTouchMode(true);
        }

        // Binds the input bar to this page's dynamicId. isShowInput decides whether the input
        // opens; the other constant arguments are passed unchanged to CommentInputManager.
        inputManager.bind(this, null, null, null, 0, 1, "", dynamicId, null, isShowInput, 5);
        // The send callback's resource code picks the action: 1 sends the typed comment, 2 toggles
        // the like, and any other value does nothing.
        inputManager.setSendCallback((text, resource) -> {
            if (resource == 1) {
                sendComment(commentEditText);//评论
            } else if (resource == 2) {
                Logger.flowError(TAG + "当前正在点赞哟");
                sendLike();//点赞
            }
        });
    }

    //初始化RecyclerView
    private void initRecycleView() {
        // Sets up the comment list once; the guard returns early only when the recyclerView field
        // is already set.
        if (recyclerView != null) return;
        recyclerViewComment = findViewById(R.id.dynamicDetailCommentRecycle);
        initRecycleView(recyclerViewComment);
    }

    /**
     * Gives the refresh layout a header and footer height of 0, so no header or footer space is
     * reserved; it is skipped when refreshLayout is already set.
     */
    private void initRefreshLayout() {
        if (refreshLayout != null) return;
        SmartRefreshLayout layout = findViewById(R.id.dynamicDetailCommentRefresh);
        layout.setHeaderHeight(0f);
        layout.setFooterHeight(0f);
    }

    /**
     * Refills the comment list from the response, creates the adapter on the first call, copies
     * like and comment counters into the post model, notifies any registered like/comment
     * listener, redraws the like bar, and then redraws the list.
     */
    private void loadComment(TLDCDynamicDetailRespond respond, List<TLDCDynamicDetailCommentInfo> listData, int sex) {
        //设置数据
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        } else {
            mCommentList.clear();
        }
        //评论列表数据
        if (listData != null && listData.size() > 0) {
            mCommentList.addAll(listData);
        }

        //适配动态
        if (commentAdapter == null) {
            // The adapter is built only once, so the sex value and isSelfDynamic from the first
            // response stay fixed; later loads change only the list contents. Its callback rebinds
            // the input with isShowInput set to false.
            commentAdapter = new CommentAdapter(this, recyclerViewComment, mCommentList, dynamicList, sex, isSelfDynamic, new
                    CallbackInt() {
                        @Override
                        public void onBack(int value) {
                            initInputView(false);
                        }
                    });
            // If the view lookup returned null, the adapter still exists but is never attached.
            if (recyclerViewComment != null) {
                recyclerViewComment.setAdapter(commentAdapter);
            }

        }

        List<TLDCPersonaDynamicRespond> dynamicRespondList = new ArrayList<>(1);
        if (dynamicRespond != null) {
            //刷新点赞数据
            TLDCDynamicDetailDynamicInfo dynamicInfo = respond.getB();//动态数据
            if (dynamicInfo != null) {
                // getF() is turned into text by string concatenation, so a count of 12 is stored
                // as "12".
                dynamicRespond.setH(dynamicInfo.getF() + "");//点赞次数
                dynamicRespond.setJ(dynamicInfo.getG());//评论数
                dynamicRespond.setN(dynamicInfo.getH());//是否已赞
                dynamicRespondList.add(dynamicRespond);

                // Swaps the single element in place so the adapter sees the updated counters.
                dynamicList.clear();
                dynamicList.addAll(dynamicRespondList);
                Logger.flowError(TAG + "刷新评论数据，点赞数：" + dynamicInfo.getF());
                Logger.flowError(TAG + "刷新评论数据，评论数：" + dynamicInfo.getG());
                Logger.flowError(TAG + "刷新评论数据,是否点赞：" + dynamicInfo.getH());

                //使用监听来刷新动态中点赞或者评论数据
                CallbackIntStringBoolean likeCommentBack = DynamicDetailPageData.getInstance().getLikeCommentBack();
                // Notified only when a listener is registered in the shared page data. It receives
                // getG(), getF() and getH(), in that order.
                if (likeCommentBack != null) {
                    Logger.flowError(TAG + "刷新评论数据,回调刷新：" + dynamicInfo.getH());
                    likeCommentBack.onCallback(dynamicInfo.getG(), dynamicInfo.getF(), dynamicInfo.getH());
                }
            }
        }

        Logger.flowError(TAG + "刷新评论数据：" + mCommentList.size());

        //点赞状态图标和文字
        if (dynamicRespond != null) {
            updateLikeState();
        }

        // A full notify is used because the backing list was cleared and refilled, not edited item
        // by item.
        commentAdapter.notifyDataSetChanged();
        commentAdapter.onDataRefreshed();
    }

    //回收资源
    private void recycle() {
        // Detaches and releases the adapter, resets the owner id, and wipes every field of the
        // singleton, including callbacks that other screens may have registered. onCreate calls
        // this before reading the Intent so that state left by an earlier detail page is
        // discarded.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (commentAdapter != null) {
            commentAdapter.release();
        }

        userId = 0;
        recyclerView = null;
        refreshLayout = null;

        DynamicDetailPageData.getInstance().recycle();
        DynamicDetailPageData.getInstance().setCallback(null);
    }


    //提交评论
    private void sendComment(EditText editText) {
        // Nothing can be sent until a post model exists, either from the Intent or from a load.
        if (dynamicRespond == null) return;

        // For a post owner other than the current user, RemarkNameCache.isGenderMatch on
        // getLocal1() blocks the comment: a toast is shown and no request is sent.
        if (!RemarkNameCache.isCurrentUser(userId)) {
            if (RemarkNameCache.isGenderMatch(dynamicRespond.getLocal1())) {
                AppUtil.showToast("暂不支持对同性别用户操作");
                return;
            }
        }
        String editContent = ActivityUtils.getEditTextValue(editText);

        TLDCDynamicCommentRequest request = new TLDCDynamicCommentRequest(ActivityUtils.getUserIdCached(), dynamicRespond.getA(), null,
                editContent);

        // On success the detail is reloaded through the singleton, so the new comment and counts
        // arrive through initData's callback. Failure is left to CallbackAdapter.
        ApiRequests.commitComment2(request, new CallbackAdapter() {
            @Override
            public void onSuccess(Object respond, String msg, int code, int action) {
                super.onSuccess(respond, msg, code, action);


                Logger.flowError("评论提交成功");

                ToastUtil.showMessageWithIcon("评论成功", ToastUtil.successIcon);

                //重新加载
                DynamicDetailPageData.getInstance().load(ActivityUtils.getUserIdCached(), dynamicRespond.getA());

                // The keyboard is hidden, the text cleared, the input rebound and the list
                // scrolled to the top only when SoftKeyboardManager has a height callback;
                // otherwise the typed text stays.
                if (SoftKeyboardManager.getHeightCallback() != null) {
                    SoftKeyboardManager.hideKeyboard(DynamicDetailActivity.this, editText);
                    SoftKeyboardManager.setHeightCallback(null);
                    editText.setText("");
                    initInputView(false);

                    recyclerViewComment.scrollToPosition(0);
                }
            }
        });
    }


    //点赞/取消赞
    private void sendLike() {
        int type = 1;

        if (dynamicRespond == null) return;
        // The like request type comes from getN(): true sends type 2, false sends type 1.
        if (dynamicRespond.getN()) {
            type = 2;//取消点赞
        } else {
            type = 1;//点赞
        }

        TLDCLikeDynamicRequest request = new TLDCLikeDynamicRequest(ActivityUtils.getUserIdCached(), dynamicRespond.getA(), type);

        // Only a success triggers a reload, which refreshes the like state and counts from the
        // server. A failure leaves the bar unchanged.
        ApiRequests.sendLikeDynamic(request, new CallbackAdapter() {
            @Override
            public void onSuccess(Object respond, String msg, int code, int action) {
                super.onSuccess(respond, msg, code, action);
                //重新加载
                DynamicDetailPageData.getInstance().load(ActivityUtils.getUserIdCached(), dynamicRespond.getA());
            }

            @Override
            public void onFail(String msg, int code, int action) {
                super.onFail(msg, code, action);

            }
        });
    }

    /**
     * Redraws the like icon and text colour from getN(); the caller must make sure dynamicRespond
     * is not null. In the pink theme the active text colour differs from the default theme's.
     */
    private void updateLikeState() {
        ImageView likeIcon = findViewById(R.id.dynamicCommentInputLikeIcon);
        TextView likeText = findViewById(R.id.dynamicCommentInputLikeText);

        if (dynamicRespond.getN()) {
            Logger.flowError(TAG + "当前正在点赞哟 1");
            likeIcon.setBackgroundResource(R.mipmap.laiyuecom_like_dynamic_icon);//喜欢图标
            if (ThemeUtil.isPinkTheme()) {
                likeText.setTextColor(getColor(R.color.color_FF5DBB));
            } else {
                likeText.setTextColor(getColor(R.color.dynamic_main_color));
            }
        } else {
            Logger.flowError(TAG + "当前正在点赞哟 2");
            likeIcon.setBackgroundResource(R.mipmap.laiyuecom_lib_unlike_dynamic_icon);//取消喜欢图标
            likeText.setTextColor(getColor(R.color.main_color_default));
        }
    }

    /**
     * Runs on the main thread when a CloseHomeEvent is delivered. It clears the shared state and
     * closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeHomeByNotify(CloseHomeEvent event) {
        recycle();//回收数据
        finish();//关闭页面
    }

    /**
     * Sets up the comment list before the refresh layout that wraps it.
     */
    public void initView() {
        initRecycleView();//初始化recycle
        initRefreshLayout();//初始化刷新布局
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, shared state and the like/comment listener are cleared
        // so the singleton keeps nothing from this page.
        super.onBackPressed();
        recycle();//回收数据
        DynamicDetailPageData.getInstance().setLikeCommentBack(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call in the init steps below.
        setContentView(R.layout.laiyuecom_dynamic_detail_layout2);
        //初始化变量
        recycle();
        //接受传递过来的值
        final Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        dynamicId = intent.getStringExtra("dynamicId");
        userId = intent.getLongExtra("dynamicUserId", 0L);
        // The optional parcelled post lets the adapter and the singleton have a model before the
        // first network load returns.
        dynamicRespond = (TLDCPersonaDynamicRespond) intent.getParcelableExtra("dynamicUserInfo");
        if (dynamicRespond != null) {
            dynamicList.add(dynamicRespond);
            //设置动态数据
            DynamicDetailPageData.getInstance().setDynamicRespond(dynamicRespond);
        }
        Logger.flowError(TAG + "跳转过来的动态详情页用户id:" + userId + "_" + dynamicId);

        //设置用户id给请求类保存
        DynamicDetailPageData.getInstance().setUserId(userId);
        DynamicDetailPageData.getInstance().setDynamicId(dynamicId);

        // The ids are already stored in the singleton at this point, so a page that finishes here
        // still leaves them set.
        if (userId == 0 || TextUtils.isEmpty(dynamicId)) {
            finish();
            return;
        }

        //初始化头部
        initTitle();
        //初始化view
        initView();
        //item点击事件
        onTouchItem();
        //初始化点击事件
        clickDynamicComment();

        // The Intent extra decides whether the comment input opens as soon as the page starts; it
        // defaults to false.
        boolean showInputView = intent.getBooleanExtra("key_dynamic_show_input", false);

        initInputView(showInputView);
    }

    //item点击事件
    @SuppressLint({"ClickableViewAccessibility"})
    public void onTouchItem() {
        //点击item收起软键盘
        EditText commentEditText = findViewById(R.id.dynamicCommentInput);
        View tip = findViewById(R.id.commentDetailContentParentView);
        // Touching the content area hides the keyboard and consumes the touch only while a
        // keyboard show is requested; otherwise the touch passes through.
        tip.setOnTouchListener((v, event) -> {
            boolean isShowRequested = SoftKeyboardManager.isShowRequested();
            if (isShowRequested) {
                SoftKeyboardManager.hideKeyboard(DynamicDetailActivity.this, commentEditText);
                return true;
            }

            return false;
        });
    }

    private void initRecycleView(RecyclerView recyclerView) {
        // Vertical list with change animations switched off and then the animator removed
        // entirely, so full refreshes after each reload do not animate. The cast relies on
        // RecyclerView's default animator being a DefaultItemAnimator.
        recyclerView.setNestedScrollingEnabled(true);
        TLCFMyLinearLayoutManager linearLayoutManager = new TLCFMyLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(null);
    }

    private void initTitle() {
        // Always true, so the top back button always clears the listener, recycles and finishes.
        boolean isFinishActivity = true;
        String title = "动态详情";
        int showRightIcon = R.mipmap.laiyuecom_lib_persona_home_more_black;
        boolean isSaveSpace = false;
        // The back arrow clears the like/comment listener, recycles and finishes. The right icon
        // opens the report dialog for the post owner with code 6.
        AppUtil.initBackView(this, title, showRightIcon, isSaveSpace, type -> {
            if (type == BackCallback.TOP_VIEW_BACK) {
                if (isFinishActivity) {
                    DynamicDetailPageData.getInstance().setLikeCommentBack(null);
                    recycle();
                    finish();
                }
            } else if (type == BackCallback.TOP_VIEW_RIGHT_ICON) {
                UiHelper.showReportDialog(this, userId, 6, null);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads again on every resume, which also re-registers the response callback that recycle
        // or onDestroy may have cleared.
        initData();
        EditText input = findViewById(R.id.dynamicCommentInput);
        // If the input still has focus when the page resumes, the keyboard is hidden and the input
        // is rebound with isShowInput set to true.
        if (input.hasFocus()) {
            SoftKeyboardManager.hideKeyboard(this, input);
            initInputView(true);
        }

        Logger.flowError(TAG + "当前是否有焦点：" + input.hasFocus() + "_" + input.hasFocusable());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the input manager and detaches both singleton callbacks, so a response that
        // arrives after destruction does not call into this finished page.
        inputManager.reset();
        DynamicDetailPageData.getInstance().setCallback(null);
        DynamicDetailPageData.getInstance().setDynamicCommentCallback(null);
    }


}
