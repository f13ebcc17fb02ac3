/*
 * Shows and hides the soft keyboard for an EditText and, while it is shown, polls every 200 ms on
 * the main handler to estimate its height from the window's visible frame. The estimate is screen
 * height minus visible height minus status bar height, reported through heightCallback. Screen
 * height starts from the value cached in AppConfig and is replaced a second later by the measured
 * content view height. showKeyboard starts polling; hideKeyboard and stopMonitoring end it and
 * report 0.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jaltavel.baselibrary.callback.CallbackInt;

import java.lang.ref.WeakReference;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.AppConfig;
import app.media.DebugLog;
import app.media.StatusBarUtils;

public class SoftKeyboardManager {

    private static int visibleHeight = 0;
    private static Runnable checkTask;
    /**
     * Last estimate; checkKeyboardHeight compares each new reading against it.
     */
    private static int keyboardHeight = 0;
    private static int screenHeight = 0;
    /**
     * The EditText from the last showKeyboard, held weakly so hideKeyboard can find it when called
     * without one.
     */
    private static WeakReference<EditText> pendingInput;

    private static CallbackInt heightCallback;

    /**
     * True from showKeyboard until the next hideKeyboard; hideKeyboard only clears text and hides
     * the keyboard while it is set.
     */
    private static boolean showRequested;


    /**
     * Returns 0 for a destroyed activity or a missing window. Outside Google-branded devices a
     * navigation bar height of 0 switches to r.bottom, so a frame from 80 to 1200 counts as 1200
     * rather than 1120.
     */
    private static int computeVisibleHeight(Activity activity) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return 0;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return 0;
        }
        Rect r = new Rect();

        window.getDecorView().getWindowVisibleDisplayFrame(r);

        int viH = r.bottom - r.top;

        if (!ActivityUtils.isGoogleBrand(activity)) {
            // 根据导航栏高度修正可见高度
            int n_h = ActivityUtils.getNavigationBarHeight(activity);
            if (n_h <= 100) {
                viH = r.height();
            }
            //没有导航栏时直接使用r.bottom
            if (0 == n_h) {
                viH = r.bottom;
            }

            DebugLog.flowError("SoftKeyBoardManager_当前窗口可见高度：" + r.height() + "_" + r.bottom + "_viH:" + n_h);
        }
        DebugLog.flowError("SoftKeyBoardManager_当前窗口可见高度：" + r.height() + "_" + r.bottom + "_");
        return viH;

    }

    /**
     * Stopping earlier polling also reports 0 to heightCallback and drops it, so a height callback
     * must be set after this call. The first check runs 200 ms later.
     */
    public static void startMonitoring(Activity activity) {
        stopMonitoring();
        checkTask = () -> {
            checkKeyboardHeight(activity);
        };
        if (screenHeight == 0) {
            SoftKeyboardManager.measureScreenHeight(activity);
        }
        ActivityHolder.mainHandler.postDelayed(checkTask, 200);
    }

    /**
     * An explicit input wins over the saved pendingInput. Polling always stops, and showRequested
     * is reset in finally even if hiding throws.
     */
    public static void hideKeyboard(Context context, EditText input) {
        try {

            if (heightCallback != null) {
                heightCallback.onBack(0);
                heightCallback = null;
            }

            EditText editText = null;
            if (input != null) {
                editText = input;
            } else if (pendingInput != null) {
                editText = pendingInput.get();
            }

            SoftKeyboardManager.stopMonitoring();
            // 如果没有显示过键盘，就不要隐藏
            if (editText != null && context != null) {
                if (showRequested) {
                    // Hiding also clears the field's text.
                    editText.setText("");
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    DebugLog.flowError("SoftKeyBoardManager_当前窗口可见高度,展示：");
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                    if (pendingInput != null) {
                        pendingInput.clear();
                        pendingInput = null;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            showRequested = false;
        }
    }

    /**
     * A null or finishing activity, or a missing window, leaves screenHeight unchanged. Otherwise
     * the cached AppConfig value is used at once and replaced after 1000 ms by the content view's
     * measured height.
     */
    public static void measureScreenHeight(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.getWindow() == null) {
            return;
        }
        screenHeight = AppConfig.INSTANCE.getScreenVisibilityHeight();

        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.postDelayed(() -> {
            updateScreenHeight(contentView);
        }, 1000);
    }

    private static void checkKeyboardHeight(Activity activity) {
        // Example: screen 2000, visible 1200 and status bar 80 give 720. A later reading of 20 is
        // below 720 and resets the estimate to 0; the next reading of 20 is then stored because
        // the estimate was 0.
        visibleHeight = computeVisibleHeight(activity);
        //减去顶部状态高度
        int top = StatusBarUtils.getStatusBarHeight();
        int toW = screenHeight - visibleHeight - top;
        if (keyboardHeight == 0) {
            keyboardHeight = toW;
        } else if (toW < keyboardHeight) {
            keyboardHeight = 0;
        } else {
            keyboardHeight = toW;
        }
        DebugLog.flowError("SoftKeyBoardManager_当前窗口可见高度,screenH:"
                + screenHeight + "_visibleHeight:" + visibleHeight + "_软键盘高度" + keyboardHeight);
        // Reschedules itself, so polling runs until stopMonitoring removes checkTask.
        ActivityHolder.mainHandler.postDelayed(checkTask, 200);
        if (heightCallback != null) {
            heightCallback.onBack(keyboardHeight);
        }
    }

    private static void updateScreenHeight(View contentView) {
        SoftKeyboardManager.screenHeight = contentView.getMeasuredHeight();
        AppConfig.INSTANCE.setScreenVisibilityHeight(screenHeight);
    }

    public static void stopMonitoring() {

        if (heightCallback != null) {
            heightCallback.onBack(0);
            heightCallback = null;
        }

        // Removing checkTask from the main handler ends the self-rescheduling loop.
        if (checkTask != null) {

            ActivityHolder.mainHandler.removeCallbacks(checkTask);

            checkTask = null;

            heightCallback = null;
        }
    }


    /**
     * Does nothing for a null target or activity. Otherwise it replaces the earlier target,
     * focuses the new one, asks InputMethodManager to show the keyboard and starts polling.
     */
    public static void showKeyboard(Activity activity, EditText target) {
        if (target == null || activity == null) return;
        try {
            // 清理旧的 pendingInput
            if (pendingInput != null) {
                pendingInput.clear();
                pendingInput = null;
            }

            // 保存当前要显示键盘的 EditText
            pendingInput = new WeakReference<>(target);

            showRequested = true;


            target.setFocusableInTouchMode(true);

            target.requestFocus();

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.showSoftInput(target, 0);

            startMonitoring(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cleared by stopMonitoring and hideKeyboard, so this returns null after either has run.
     */
    public static CallbackInt getHeightCallback() {
        return heightCallback;
    }

    public static boolean isShowRequested() {
        return showRequested;
    }

    public static void setHeightCallback(CallbackInt heightCallback) {
        SoftKeyboardManager.heightCallback = heightCallback;
    }

}
