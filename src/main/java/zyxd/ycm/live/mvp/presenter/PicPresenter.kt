package zyxd.ycm.live.mvp.presenter

import app.request.ApiRequests
import app.request.CallbackAdapter
import app.view.DynamicPicView
import com.jaltavel.baselibrary.bean.TLDCUploadPersonImage
import zyxd.ycm.live.base.BasePresenter

/** Adds uploaded album pictures to the profile and tells the view. */
class PicPresenter : BasePresenter<DynamicPicView>() {

    fun uploadPersonImage(bean: TLDCUploadPersonImage, index: Int) {
        ApiRequests.uploadPersonImage(bean, object : CallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                view?.uploadPicSuccess()
            }

            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                view?.showError(code, flag, msg ?: "")
            }
        })
    }
}
