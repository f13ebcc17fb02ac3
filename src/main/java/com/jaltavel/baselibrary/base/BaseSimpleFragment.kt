/*
 * Base fragment that builds its view from attachLayoutRes or getLayoutResView and, in
 * onViewCreated, registers with EventBus before calling initViews. onDestroyView undoes this: it
 * clears disposables, cancels and drops animators, and unregisters. All of this follows the view
 * lifecycle, so when the view is recreated the fragment registers again. compositeDisposable is
 * cleared, not disposed, so it stays usable for the next view.
 */
package com.jaltavel.baselibrary.base

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.event.TLCFNetWorkErrorEve
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import ui.dialog.SvgaLoadingDialog

abstract class BaseSimpleFragment : Fragment() {

    protected var compositeDisposable: CompositeDisposable = CompositeDisposable()
    val animatorList: ArrayList<ObjectAnimator?> = ArrayList<ObjectAnimator?>()

    /**
     * If the fragment has no activity at first access, lazy stores null for good, and
     * showLoadingDialog and hideLoadingDialog then do nothing.
     */
    private val loadingDialog by lazy {
        activity?.let { SvgaLoadingDialog(it) }
    }

    abstract fun initViews(view: View)

    open fun showError(content: String?) {
    }

    open fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initViewPre()
        // attachLayoutRes is called twice. Inflating without a parent drops the root layout params
        // from the XML.
        return if (attachLayoutRes() != 0)inflater.inflate(attachLayoutRes(),null)   else getLayoutResView()
    }


    open fun initViewPre() {

    }

    open fun getLayoutResView(): View? {
        return null
    }

    open fun attachLayoutRes(): Int {
        return  0
    }


    open fun useEventBus(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the current entries but keeps the container open for the view created
        // next.
        compositeDisposable.clear()
        for (animator in animatorList) {
            animator?.cancel()
        }
        animatorList.clear()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetWorkErrorEve(eve: TLCFNetWorkErrorEve) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            showError(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (useEventBus()) {
            // onViewCreated runs again each time the view is recreated, and this check avoids a
            // second registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
        initViews(view)
    }

    fun showLoadingDialog() {
        loadingDialog?.show()
    }

    fun hideLoadingDialog() {
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }
}
