package zyxd.ycm.basic.viewmodel

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import uistate.ErrorState
import uistate.Finished

/**
 * Lazily creates a fragment-scoped view model and observes its states from initViews. Finished
 * calls onLoadingFinished, ErrorState calls showError, and Loading is ignored.
 */
abstract class BaseVMFragment<VM : BaseViewModel> : BaseSimpleFragment() {

    private val viewModelLazy: Lazy<VM> = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(getViewModelClass())
    }

    abstract fun getViewModelClass(): Class<VM>

    override fun initViews(view: View) {
        observeViewModelState()
    }

    private fun observeViewModelState() {
        // The observer is tied to viewLifecycleOwner, so it is removed with the view and added
        // again when initViews runs for a new view.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                Finished -> onLoadingFinished()
                is ErrorState -> showError(state.message)
            }
        }
    }

    open fun onLoadingFinished() {}

    val viewModel: VM get() = viewModelLazy.value
}
