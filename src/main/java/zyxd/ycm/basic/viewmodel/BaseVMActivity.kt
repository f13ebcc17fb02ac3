package zyxd.ycm.basic.viewmodel

import androidx.lifecycle.ViewModelProvider
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import uistate.ErrorState
import uistate.Finished
import uistate.Loading

/**
 * Gives an activity a lazily created view model and routes each UI state to a hook: Loading to
 * showLoading, Finished to onLoadingFinished and ErrorState to showError.
 */
abstract class BaseVMActivity<VM : BaseViewModel> : BaseSimpleActivity() {

    /**
     * The view model is created on the first read of viewModel, which is normally the observe call
     * in initViews.
     */
    private val viewModelLazy: Lazy<VM> = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(getViewModelClass())
    }

    override fun initViews() {
        observeViewModelState()
    }

    private fun observeViewModelState() {
        viewModel.stateLiveData.observe(this) { state ->
            when (state) {
                Loading -> showLoading()
                Finished -> onLoadingFinished()
                is ErrorState -> showError(state.message)
            }
        }
    }

    abstract fun getViewModelClass(): Class<VM>

    open fun showLoading() {}

    open fun onLoadingFinished() {}

    val viewModel: VM get() = viewModelLazy.value
}
