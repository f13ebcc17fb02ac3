/*
 * Adds a view model to the nav activity and maps the view model's UI states to the loading dialog
 * and the error display.
 */
package zyxd.ycm.basic.core

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.LogUtils
import uistate.ErrorState
import uistate.Finished
import zyxd.ycm.basic.viewmodel.BaseViewModel

abstract class BaseVBMActivity<VB : ViewBinding, VM : BaseViewModel> : BaseNavActivity<VB>() {

    lateinit var viewModel: VM

    override fun initViews() {
        // This runs before super.initViews, so viewModel is set before createContentBinding is
        // called. NewInstanceFactory needs VM to have a no-argument constructor.
        viewModel =
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(getViewModelClass())
        observeViewModelState()
        super.initViews()
    }

    private fun observeViewModelState() {
        viewModel.stateLiveData.observe(this) { state ->
            when (state) {
                Finished -> hideLoading()
                is ErrorState -> {
                    LogUtils.e(getTag(), "errorState: ${state.message}")
                    hideLoading()
                    showError(state.message)
                }

            }
        }
    }

    abstract fun getViewModelClass(): Class<VM>

    open fun hideLoading() {
        hideLoadingDialog()
    }

    companion object {
        private val TAG: String = BaseVBMActivity::class.java.simpleName

        fun getTag(): String {
            return TAG
        }
    }
}
