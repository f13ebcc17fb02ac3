/*
 * Base activity that owns its page's Rx disposables, dialogs and animators, which are registered
 * through PageHost and released together in onDestroy. onCreate keeps a fixed order: tracker and
 * holder registration, status bar setup in initPre, content from attachLayoutRes or layoutResView,
 * EventBus registration, then the subclass's initViews. A resume flag exposed as isActivityResumed
 * follows onResume and onPause. Network error events reach showError only while the lifecycle is
 * at least RESUMED. Results from activities started through startNewActivityLaunch come back
 * through the result hook.
 */
package com.jaltavel.baselibrary.base

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import app.helper.ActivityTracker
import app.media.ActivityHolder
import app.media.AvatarBackgroundRes
import app.media.StatusBarUtils
import app.media.ToastUtil
import app.media.UiHelper
import app.media.ViewTouchTracker
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.event.OnResumeEvent
import com.jaltavel.baselibrary.event.TLCFNetWorkErrorEve
import com.jaltavel.baselibrary.widget.PlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import ui.dialog.CancelableLoadingDialog
import ui.dialog.SvgaLoadingDialog

abstract class BaseSimpleActivity : AppCompatActivity(), PageHost {

    /**
     * clearDisposable disposes this container rather than clearing it, and after that RxJava's
     * CompositeDisposable disposes any disposable added to it at once.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Filled by addDialog; ArrayList.add does no duplicate check, so the same dialog can be listed
     * twice.
     */
    private val pageDialog = ArrayList<Dialog>()

    val inputHelper = ViewTouchTracker()

    /**
     * Lazy, but hideLoadingDialog in onDestroy reads it, so the dialog is created there even if it
     * was never shown.
     */
    private val loadingDialog by lazy {
        SvgaLoadingDialog(this)
    }

    private val loadingCancelDialog by lazy {
        CancelableLoadingDialog(this)
    }

    /**
     * registerForActivityResult has to be called before the activity reaches STARTED, and a
     * property initializer meets that. Every result is forwarded to result().
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        result(it)
    }

    /**
     * Null entries are accepted; clearAnimator skips them when it cancels.
     */
    private val animatorList: ArrayList<Animator?> = ArrayList<Animator?>()

    open fun clearAnimator() {
        for (animator in animatorList) {
            animator?.cancel()
        }
        animatorList.clear()
    }

    /**
     * If a dismiss throws, the catch skips the remaining dialogs and pageDialog keeps all its
     * entries.
     */
    open fun clearDialog() {
        try {
            for (dialog in pageDialog) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            pageDialog.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every event sets hasLoadedConfig. On ACTION_DOWN, the keyboard is hidden when
     * inputHelper.isTouchInside returns true, and normal dispatch follows. Any exception is
     * swallowed and the event is reported as not handled (false).
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        AvatarBackgroundRes.hasLoadedConfig = true
        try {
            if (event?.action == MotionEvent.ACTION_DOWN) if (inputHelper.isTouchInside(event)) {
                inputHelper.hideKeyboard(this)
            }
            return super.dispatchTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    abstract fun initViews()

    open fun showError(content: String?) {}

    open fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    open fun getPlaceholderView(): PlaceholderView? {
        return null
    }

    /**
     * Set true in onResume and false in onPause, both after the super call.
     */
    private var resumed = false
    val isActivityResumed get() = resumed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.onAppStart(this)
        ActivityHolder.setFragmentActivity(this)
        initPre()
        val layoutRes = attachLayoutRes()
        // A non-zero resource id wins; otherwise layoutResView is used, and it is null unless a
        // subclass overrides it.
        if (layoutRes != 0) setContentView(layoutRes) else setContentView(layoutResView)
        if (useEventBus()) {
            // EventBus throws when the same subscriber is registered twice, so the isRegistered
            // check guards this call.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        }
        UiHelper.showLogButton(this)
        // Runs last, so subclasses find the content view set and the status bar already
        // configured.
        initViews()
    }

    open fun initPre() {
        // initPre runs before setContentView. By default the status bar is transparent and its
        // icons are dark; subclasses change this through barTranslucent and
        // barForegroundColorIsBlack.
        if (barTranslucent()) StatusBarUtils.makeStatusBarTransparent(this) else StatusBarUtils.setStatusBarColor(this, Color.WHITE)
        StatusBarUtils.setDarkMode(this, barForegroundColorIsBlack())
    }

    open val layoutResView: View? get() = null

    open fun attachLayoutRes(): Int {
        return 0
    }

    open fun barForegroundColorIsBlack(): Boolean {
        return true
    }

    open fun barTranslucent(): Boolean {
        return true
    }

    open fun useEventBus(): Boolean {
        return true
    }

    open fun clearDisposable() {
        compositeDisposable.dispose()
    }

    open fun result(activityResult: ActivityResult) {}

    /**
     * Release order: disposables, loading dialog, toast, registered dialogs, animators, input
     * helper, then super. useEventBus is read again for unregistering, so it has to return the
     * same value as in onCreate.
     */
    override fun onDestroy() {
        clearDisposable()
        hideLoadingDialog()
        ToastUtil.cancelToast()
        clearDialog()
        clearAnimator()
        inputHelper.release()
        super.onDestroy()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetWorkErrorEve(eve: TLCFNetWorkErrorEve) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            showError(null)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        ActivityTracker.onPageResume(this)
        // Setting the holder again on every resume makes it point back to this activity after
        // another activity has been in front.
        ActivityHolder.setFragmentActivity(this)
        EventBus.getDefault().post(OnResumeEvent())
        AvatarBackgroundRes.hasLoadedConfig = true
    }

    override fun onStop() {
        super.onStop()
        ActivityTracker.onPagePause(this)
    }

    fun showLoadingDialog() {
        loadingDialog.show()
    }

    fun hideLoadingDialog() {
        try {
            loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One lazily created dialog is reused, so each call replaces the dismiss code from the
     * previous call before showing.
     */
    fun showLoadingCancelDialog(dismissCode: Int) {
        loadingCancelDialog.setDismissCode(dismissCode)
        loadingCancelDialog.show()
    }

    fun hideLoadingCancelDialog() {
        try {
            loadingCancelDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both overloads go through launcher, so the outcome arrives in result().
     */
    fun startNewActivityLaunch(context: Context, clz: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(context, clz)
        bundle?.let { intent.putExtras(it) }
        launcher.launch(intent)
    }

    fun startNewActivityLaunch(intent: Intent) {
        launcher.launch(intent)
    }

    override fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }

    override fun addAnimator(animator: Animator?) {
        animatorList.add(animator)
    }

    override fun addDialog(dialog: Dialog?) {
        if (dialog != null) {
            pageDialog.add(dialog)
        }
    }

    override fun removeDialog(dialog: Dialog?) {
        if (dialog != null) {
            pageDialog.remove(dialog)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Dialog> getDialogByType(clazz: Class<T>): T? {
        for (dialog in pageDialog) {
            if (clazz.isInstance(dialog)) {
                return clazz.cast(dialog)
            }
        }
        return null
    }

    open fun onWebDialogDismiss() {}

}
