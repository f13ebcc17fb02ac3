/*
 * Drives a comment input bar found under a parent view or the activity. bind resolves its views,
 * sets the hint and the starting like or comment row, installs touch, like and send listeners, and
 * can open the keyboard at once. Opening shows the keyboard and registers a SoftKeyboardManager
 * height callback. Each report updates the send button alpha and sizes a margin view, then hides
 * the bar on a height of 0 or shows the comment row otherwise. Showing also arms a one-shot list
 * touch that hides the bar, and posts a single scroll that aligns the anchor view with the bar.
 * Sends, likes and dismissals reach the caller through the callback fields.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.callback.CallbackStringInt;

import app.helper.SoftKeyboardManager;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.Logger;

import zyxd.ycm.live.base.BasePage;

/**
 * 评论输入框管理器
 * 负责：键盘处理、输入框显示/隐藏、评论发送、点赞
 */
public class CommentInputManager {

    /**
     * Static, so every instance shares it: true once a scroll-to-input has been posted for the
     * current opening. bind and openInput reset it, and showInputBar checks it so repeated
     * positive height reports post only one scroll.
     */
    private static boolean scrollScheduled = false;

    /**
     * hideInput fires it with 3 and then clears it, so it runs at most once per set; bind does not
     * clear it.
     */
    private CallbackInt dismissCallback;

    /**
     * Receives the typed text with code 1 on send, and empty text with code 2 on like. bind nulls
     * it, so setSendCallback has to be called after bind.
     */
    private CallbackStringInt sendCallback;

    /**
     * hideInput fires it with 1 only when the keyboard height callback was still registered, then
     * clears it.
     */
    private CallbackInt inputCallback;

    /**
     * 绑定评论输入框到指定视图
     */
    public void bind(Activity pActivity, View pParentView, RecyclerView pRecyclerView,
                     final View pTopView, int pDynamicIndex, int pWhat,
                     String pCommentHintStr, String pDynamicId, String pUserId,
                     boolean pIsShowKey, int pSrc) {
        // Each bind starts fresh: the scroll flag is cleared and the send callback dropped, while
        // dismissCallback and inputCallback are kept.
        scrollScheduled = false;
        sendCallback = null;
        // Without a parent view the bar is looked up in the whole activity; if neither has it,
        // nothing is bound.
        final View inputParentView = (pParentView != null)
                ? pParentView.findViewById(R.id.dynamicCommentInputParent)
                : pActivity.findViewById(R.id.dynamicCommentInputParent);
        if (inputParentView == null) {
            return;
        }
        inputParentView.setVisibility(View.VISIBLE);
        // 输入类型视图
        final View likeParent = inputParentView.findViewById(R.id.dynamicCommentInputLikeParent);
        final ImageView likeIcon = likeParent.findViewById(R.id.dynamicCommentInputLikeIcon);
        final TextView likeText = likeParent.findViewById(R.id.dynamicCommentInputLikeText);
        final View commentParent = inputParentView.findViewById(R.id.dynamicCommentParent);
        final TextView sendView = commentParent.findViewById(R.id.dynamicCommentSend);
        // Only BasePage activities register the send view with their inputHelper; other activities
        // skip this step.
        if (pActivity instanceof BasePage) ((BasePage) pActivity).inputHelper.addViews(sendView);
        final EditText editText = inputParentView.findViewById(R.id.dynamicCommentInput);
        if (!TextUtils.isEmpty(pCommentHintStr)) editText.setHint(pCommentHintStr);
        // pWhat 1 starts in like mode, with the like row shown and the comment row hidden. Other
        // values leave visibility as the layout has it until the first keyboard report.
        if (pWhat == 1) {
            commentParent.setVisibility(View.GONE);
            likeParent.setVisibility(View.VISIBLE);
        }
        // 触摸监听
        setupTouchListener(pActivity, pParentView, pRecyclerView, inputParentView, pTopView,
                editText, commentParent, likeParent, sendView, likeText, likeIcon,
                pDynamicIndex, pWhat, pSrc);
        // 是否要显示键盘
        if (pIsShowKey) {
            // Opening here also registers the keyboard height callback, which drives showing and
            // hiding from then on.
            openInput(pActivity, pParentView, pRecyclerView, inputParentView, pTopView,
                    editText, commentParent, likeParent, sendView, likeText, likeIcon,
                    pDynamicIndex, pWhat, pSrc);
        }
        // 点赞监听
        setupLikeClick(likeParent);
        // 发送评论监听
        setupSendClick(commentParent, editText, pDynamicId, pUserId);
    }

    /**
     * 重置回调
     */
    public void reset() {
        // Clears callbacks only; the listeners on the views and the static scroll flag are left as
        // they are.
        sendCallback = null;
        inputCallback = null;
        dismissCallback = null;
    }

    /**
     * 转发输入框的触摸事件
     */
    public static boolean dispatchTouch(CommentInputManager pManager, Activity pActivity,
                                        View pParentView, RecyclerView pRecyclerView,
                                        View pInputParentView, final View pTopView,
                                        EditText pEditText, View pCommentParent, View pLikeParent,
                                        TextView pSendView, TextView pLikeText, ImageView pLikeIcon,
                                        int pDynamicIndex, int pWhat, int pSrc,
                                        View pView, MotionEvent pEvent) {
        // Public static entry that forwards to the package-private onTouchInput on the given
        // manager and returns its result, which is always true.
        return pManager.onTouchInput(pActivity, pParentView, pRecyclerView, pInputParentView, pTopView,
                pEditText, pCommentParent, pLikeParent, pSendView, pLikeText, pLikeIcon,
                pDynamicIndex, pWhat, pSrc, pView, pEvent);
    }

    /**
     * Shows the keyboard and registers a height callback that captures all the views. Every later
     * height report runs onKeyboardStateChanged until hideInput unregisters it.
     */
    private void openInput(final Activity pActivity, final View pParentView,
                           RecyclerView pRecyclerView, View pInputParentView, final View pTopView,
                           final EditText pEditText, View pCommentParent, View pLikeParent,
                           TextView pSendView, TextView pLikeText, ImageView pLikeIcon,
                           final int pDynamicIndex, final int pWhat, final int pSrc) {
        scrollScheduled = false;
        // 主动显示键盘
        SoftKeyboardManager.showKeyboard(pActivity, pEditText);
        // 注册键盘状态监听
        SoftKeyboardManager.setHeightCallback(num -> onKeyboardStateChanged(pActivity, pSendView, pEditText,
                pParentView, pRecyclerView, pInputParentView, pTopView, pCommentParent, pLikeParent,
                pLikeText, pLikeIcon, pDynamicIndex, pWhat, pSrc, num));
    }

    /**
     * 键盘高度变化处理：发送按钮透明度 + 输入区域高度
     */
    private void onKeyboardStateChanged(final Activity pActivity, TextView pSendView,
                                        final EditText pEditText, final View pParentView,
                                        RecyclerView pRecyclerView, View pInputParentView, final View pTopView,
                                        View pCommentParent, View pLikeParent,
                                        TextView pLikeText, ImageView pLikeIcon,
                                        int pDynamicIndex, int pWhat, int pSrc, int pKeyHeight) {
        // Height reports that arrive after the activity is destroyed are dropped, so no view of a
        // dead activity is touched.
        if (!ActivityUtils.isActivityDestroyed(pActivity)) {
            // 初始化发送按钮状态
            updateSendAlpha(pSendView, pEditText);
            // 调整输入区域底部高度
            adjustInputHeight(pActivity, pParentView, pRecyclerView, pInputParentView, pTopView,
                    pEditText, pCommentParent, pLikeParent, pSendView,
                    pLikeText, pLikeIcon, pDynamicIndex, pWhat, pKeyHeight, pSrc);
        }
    }

    /**
     * 根据键盘高度调整输入区域底部间距
     */
    private void adjustInputHeight(Activity pActivity, View pParentView, RecyclerView pRecyclerView,
                                   View pInputParentView, final View pTopView, EditText pInputView,
                                   View pCommentParent, View pLikeParent, TextView pSendView,
                                   TextView pLikeText, ImageView pLikeIcon,
                                   int pDynamicIndex, int pWhat, int pKeyHeight, final int pSrc) {
        // Margin sizing applies to every source except 6. Source 6 passes the raw height on
        // unchanged and instead adjusts the RecyclerView bottom margin in showInputBar and
        // hideInput.
        if (pSrc != 6) {
            // 隐藏或显示键盘的时候，要根据不同的机型计算间距
            final View extraView = pInputParentView.findViewById(R.id.dynamicCommentInputMargin);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) extraView.getLayoutParams();
            // Non-positive heights collapse to 0. Positive ones lose 48dp for some sources, and
            // which sources depends on isGoogleBrand. For example, if dpToPx(48.0f) gives 144, a
            // report of 800 with pSrc 1 sets the margin to 656.
            if (pKeyHeight > 0) {
                int value = pKeyHeight;
                if (ActivityUtils.isGoogleBrand(pActivity)) {
                    if (pSrc == 1 || pSrc == 2) value -= ActivityUtils.dpToPx(48.0f);
                } else {
                    if (pSrc == 1 || pSrc == 2 || pSrc == 4) value -= ActivityUtils.dpToPx(48.0f);
                }
                pKeyHeight = value;
            } else pKeyHeight = 0;
            layoutParams.height = pKeyHeight;
            extraView.setLayoutParams(layoutParams);
            Logger.flowError("当前的虚拟键盘是否展示,是否可见:" + pInputView.hasFocus());
        }
        // After the adjustment above, exactly 0 hides the bar and any other value shows it.
        if (pKeyHeight == 0) hideInput(pActivity, pParentView, pRecyclerView, pInputParentView, pInputView, pCommentParent, pLikeParent, pWhat, pSrc);
        else showInputBar(pActivity, pParentView, pRecyclerView, pInputParentView, pInputView, pTopView, pCommentParent, pLikeParent, pDynamicIndex, pWhat, pSrc);
    }

    /**
     * 更新发送按钮透明度
     */
    private void updateSendAlpha(TextView pSendView, EditText pInputView) {
        // Runs only from height reports, so the alpha reflects the text at that moment: 0.3 when
        // empty, 1 otherwise.
        boolean isEmpty = TextUtils.isEmpty(ActivityUtils.getEditTextValue(pInputView));
        if (isEmpty) pSendView.setAlpha(0.3f);
        else pSendView.setAlpha(1f);
    }

    /**
     * 隐藏输入框，重置状态
     */
    private void hideInput(Activity pActivity, View pParentView, RecyclerView pRecyclerView,
                           View pInputParentView, EditText pEditText,
                           View pCommentParent, View pLikeParent, int pWhat, int pSrc) {
        // Source 5 keeps the bar visible and swaps back to the like row; every other source hides
        // the whole bar.
        if (pSrc == 5) {
            // 显示点赞栏
            pLikeParent.setVisibility(View.VISIBLE);
            pCommentParent.setVisibility(View.GONE);
        } else {
            // 隐藏整个输入区域
            pInputParentView.setVisibility(View.GONE);
        }
        Logger.flowError("CommentInputManager_评论弹框设置底部间距 收键盘");
        // Source 6 shrinks the list's bottom margin back to 20dp, undoing the 60dp that
        // showInputBar set.
        if (pSrc == 6) {
            if (pRecyclerView != null) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) pRecyclerView.getLayoutParams();
                if (layoutParams != null) {
                    Logger.flowError("CommentInputManager_评论弹框设置底部间距 收评论弹框");
                    layoutParams.bottomMargin = ActivityUtils.dpToPx(20.0f);
                    pRecyclerView.setLayoutParams(layoutParams);
                }
            }
        }
        // 键盘隐藏回调
        if (dismissCallback != null) {
            // Cleared after firing so that a second hide does not repeat the notification.
            dismissCallback.onBack(3);
            dismissCallback = null;
        }
        // Checking the height callback limits this block to a hide that follows a registration.
        // Clearing it first unregisters this manager's listener before the keyboard is hidden and
        // inputCallback fires.
        if (SoftKeyboardManager.getHeightCallback() != null) {
            SoftKeyboardManager.setHeightCallback(null);
            SoftKeyboardManager.hideKeyboard(pActivity, pEditText);
            if (inputCallback != null) {
                inputCallback.onBack(1);
                inputCallback = null;
            }
        }
    }

    /**
     * 显示输入框，设置状态并滚动到评论位置
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showInputBar(Activity pActivity, View pParentView, RecyclerView pRecyclerView,
                              View pInputParentView, EditText pEditText, final View pTopView,
                              View pCommentParent, View pLikeParent,
                              int pDynamicIndex, int pWhat, int pSrc) {
        // Switches to the comment row on every positive report. The list margin and touch listener
        // are refreshed each time, but the scroll is posted only once.
        pCommentParent.setVisibility(View.VISIBLE);
        pLikeParent.setVisibility(View.GONE);
        Logger.flowError("CommentInputManager_评论弹框设置底部间距:" + pSrc);
        if (pRecyclerView == null) Logger.flowError("CommentInputManager_评论弹框设置底部间距 recyclerView==null");
        if (pSrc == 6) {
            if (pRecyclerView != null) {
                Logger.flowError("CommentInputManager_评论弹框设置底部间距");
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) pRecyclerView.getLayoutParams();
                if (layoutParams != null) {
                    // Source 6 lifts the list with a 60dp bottom margin while the bar is up.
                    layoutParams.bottomMargin = ActivityUtils.dpToPx(60.0f);
                    pRecyclerView.setLayoutParams(layoutParams);
                }
            }
        }
        // 触摸列表时隐藏输入框
        if (pRecyclerView != null) {
            // While the keyboard is up, the first touch on the list hides the bar.
            pRecyclerView.setOnTouchListener((view, motionEvent) ->
                    onRecyclerTouched(pRecyclerView, pActivity, pParentView,
                            pInputParentView, pEditText, pCommentParent, pLikeParent, pWhat, pSrc, view, motionEvent));
        }
        // 滚动到评论位置
        if (pRecyclerView != null && pTopView != null) {
            // Returning here skips only the scroll; everything above has already run.
            if (scrollScheduled) return;
            scrollScheduled = true;
            // scrollToInput measures screen positions 100ms after this report rather than
            // immediately.
            ActivityHolder.mainHandler.postDelayed(() -> scrollToInput(pActivity, pTopView, pInputParentView, pRecyclerView), 100L);
        }
    }

    /**
     * 处理动态列表区域触摸：移除监听并隐藏输入框
     */
    private boolean onRecyclerTouched(RecyclerView pRecyclerView, Activity pActivity,
                                      View pParentView, View pInputParentView,
                                      EditText pEditText, View pCommentParent, View pLikeParent,
                                      int pWhat, int pSrc, View pView, MotionEvent pEvent) {
        Logger.flowError("CommentInputManager_点击滑动页面测试");
        // Removing the listener first makes this one-shot, so later touches reach the list
        // normally.
        pRecyclerView.setOnTouchListener(null);
        hideInput(pActivity, pParentView, pRecyclerView, pInputParentView, pEditText,
                pCommentParent, pLikeParent, pWhat, pSrc);
        // Consuming the touch keeps the list from reacting to the gesture that dismissed the bar.
        return true;
    }

    /**
     * 滚动列表使锚点和输入框对齐
     */
    private void scrollToInput(Activity pActivity, final View pTopView,
                               View pInputParentView, RecyclerView pRecyclerView) {
        int topY = getScreenY(pActivity, pTopView);
        int inputY = getScreenY(pActivity, pInputParentView);
        int scrollDistance = 0;
        // Both branches yield topY minus inputY, and equal positions give 0. For example, an
        // anchor at 1500 and a bar at 1200 scroll the list by 300, bringing the anchor up to the
        // bar's top edge.
        if (topY > inputY) scrollDistance = topY - inputY;
        if (topY < inputY) scrollDistance = -(inputY - topY);
        if (pRecyclerView != null) pRecyclerView.smoothScrollBy(0, scrollDistance);
        Logger.flowError("CommentInputManager_分割线的位置topViewY：" + topY
                + "_输入框的位置inputViewY：" + inputY + "_滚动距离scrollSize：" + scrollDistance
                + "_RecycleView高度：" + pRecyclerView.getHeight() + "_视图高度：" + pInputParentView.getHeight());
    }

    /**
     * 获取视图在屏幕上的Y坐标
     */
    private int getScreenY(Activity pActivity, View pTargetView) {
        // Returns the screen Y of the view's top edge; a null view reads as 0.
        if (pTargetView == null) return 0;
        int[] out = new int[2];
        pTargetView.getLocationOnScreen(out);
        return out[1];
    }

    /**
     * 输入框被触摸时弹出键盘，已请求显示时直接消费事件
     */
    boolean onTouchInput(Activity pActivity, View pParentView, RecyclerView pRecyclerView,
                                 View pInputParentView, final View pTopView, EditText pEditText,
                                 View pCommentParent, View pLikeParent, TextView pSendView,
                                 TextView pLikeText, ImageView pLikeIcon,
                                 int pDynamicIndex, int pWhat, int pSrc, View pView, MotionEvent pEvent) {
        // While SoftKeyboardManager reports a pending show, the touch is swallowed without
        // reopening; otherwise openInput runs. Returning true in both cases means the EditText's
        // own touch handling does not run.
        if (SoftKeyboardManager.isShowRequested()) return true;
        openInput(pActivity, pParentView, pRecyclerView, pInputParentView, pTopView, pEditText,
                pCommentParent, pLikeParent, pSendView, pLikeText, pLikeIcon, pDynamicIndex, pWhat, pSrc);
        return true;
    }

    /**
     * 点赞点击监听
     */
    private void setupLikeClick(View pLikeParent) {
        pLikeParent.setOnClickListener(v -> {
            // Returns early when ActivityUtils.canRunAction18(1000) is false. The field is read
            // once, so the null check and the call use the same reference.
            if (!ActivityUtils.canRunAction18(1000)) return;
            // 点赞
            CallbackStringInt callback = sendCallback;
            if (callback != null) callback.onBack("", 2);
        });
    }

    /**
     * 发送按钮点击监听
     */
    private void setupSendClick(View pCommentParent, EditText pInputView,
                                String pDynamicId, String pUserId) {
        // The listener sits on the whole comment row, not only on the send view. Empty text or a
        // missing sendCallback sends nothing.
        pCommentParent.setOnClickListener(v -> {
            if (ActivityUtils.canRunAction18(1000)) {
                // 点击发送按钮
                if (null != sendCallback) {
                    String message = ActivityUtils.getEditTextValue(pInputView);
                    if (!TextUtils.isEmpty(message)) sendCallback.onBack(message, 1);
                }
            }
        });
    }

    /**
     * 输入框触摸监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener(Activity pActivity, View pParentView, RecyclerView pRecyclerView,
                                    View pInputParentView, final View pTopView,
                                    EditText pInputView, View pCommentParent, View pLikeParent,
                                    TextView pSendView, TextView pLikeText, ImageView pLikeIcon,
                                    int pDynamicIndex, int pWhat, int pSrc) {
        // Touches on the field go to an InputTouchListener that holds this manager along with
        // every view and argument that bind resolved.
        pInputView.setOnTouchListener(new InputTouchListener(
                this, pActivity, pParentView, pRecyclerView, pInputParentView, pTopView,
                pInputView, pCommentParent, pLikeParent, pSendView, pLikeText, pLikeIcon,
                pDynamicIndex, pWhat, pSrc));
    }

    // --- Callback 设置器 ---

    public void setSendCallback(CallbackStringInt pCb) {
        sendCallback = pCb;
    }

    public void setDismissCallback(CallbackInt pCb) {
        dismissCallback = pCb;
    }
}
