/*
 * Creates the fragment's view model in initViewPre, right after the view binding is made, and
 * observes the view model's states for as long as the fragment's view exists. The view model is
 * scoped to the fragment, so it outlives a recreated view.
 */
package zyxd.ycm.basic.core

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.LogUtils
import uistate.ErrorState
import uistate.Finished
import zyxd.ycm.basic.viewmodel.BaseViewModel

abstract class BaseVBMFragment<VB : ViewBinding, VM : BaseViewModel> : BaseVBFragment<VB>() {

    lateinit var viewModel: VM

    override fun initViewPre() {
        super.initViewPre()
        viewModel =
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(getViewModelClass())
        observeViewModelState()
    }

    abstract fun getViewModelClass(): Class<VM>

    open fun hideLoading() {
        hideLoadingDialog()
    }

    private fun observeViewModelState() {
        // Logs under the activity class's tag. Finished only hides the loading dialog, ErrorState
        // also shows the message, and Loading is ignored.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                Finished -> hideLoading()
                is ErrorState -> {
                    LogUtils.e(BaseVBMActivity.getTag(), "errorState: ${state.message}")
                    hideLoading()
                    showError(state.message)
                }
            }
        }
    }
}
