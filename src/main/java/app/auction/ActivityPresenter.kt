/*
 * Holds a weak reference to one activity plus a container of Rx subscriptions for a presenter.
 * attachActivity sets the reference, addDisposable collects subscriptions, and destroy disposes
 * them all before dropping the reference.
 */
package app.auction

import app.media.UiHelper
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import java.lang.ref.WeakReference
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 生命周期管理基类
 * 用于管理 Activity 生命周期中的订阅和资源释放
 */
 open class ActivityPresenter {

    // Activity 弱引用，避免内存泄漏
    protected var activityRef: WeakReference<BaseSimpleActivity>? = null

    // 订阅管理器
    private var disposables = CompositeDisposable()

    val activity: BaseSimpleActivity?
        get() = activityRef?.get()

    protected fun addDisposable(d: Disposable?) {
        if (d == null) {
            return
        }
        // A disposed CompositeDisposable disposes anything added to it right away, so after
        // disposeAll a fresh container is created and later subscriptions stay live.
        if (disposables.isDisposed()) {
            disposables = CompositeDisposable()
        }
        disposables.add(d)
    }

    /**
     * 释放所有订阅
     */
    protected fun disposeAll() {
        disposables.dispose()
    }

    /**
     * 清除 Activity 引用
     */
    open fun clearActivity() {
        activityRef?.clear()
        activityRef = null
    }

    /**
     * 完全销毁
     */
    open fun destroy() {
        // Subscriptions are disposed before the reference is cleared.
        disposeAll()
        clearActivity()
    }

    open fun attachActivity(activity: BaseSimpleActivity) {
        activityRef = WeakReference<BaseSimpleActivity>(activity)
    }

    fun isActivityValid(): Boolean {
        return UiHelper.isActivityAlive(activity)
    }
}
