package zyxd.ycm.live.mvp.presenter

import app.view.VideoCoverView
import com.jaltavel.baselibrary.bean.TLDCStartMatchRequest
import com.jaltavel.baselibrary.bean.TLDCTest
import com.jaltavel.baselibrary.bean.TLDCUploadVideoCoverRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.model.FindModel

/**
 * 速配与视频封面: starts and cancels a quick match and reads and uploads the user's video covers.
 * Code 0 is success; any other code, or a thrown error, reaches the view's showError.
 */
class MatchPresenter : BasePresenter<VideoCoverView>() {

    private val model by lazy { FindModel() }

    /**
     * 开始速配
     */
    fun startQuickMatch(request: TLDCStartMatchRequest) {
        addDisposable(model.startMatch(request).subscribe({ result ->
            val mView = view ?: return@subscribe
            if (result.code != 0) {
                mView.showError(result.code, result.msgCode, result.msg)
            } else {
                mView.getstartQuickMatchSuccess(result.data)
            }
        }, { e ->
            view?.showError(0, 0, "速配异常：" + e.message)
        }))
    }

    /**
     * 取消速配
     */
    fun cancelQuickMatch(request: TLDCTest) {
        addDisposable(model.cancelQuickMatch(request).subscribe({ hello ->
            val mView = view ?: return@subscribe
            if (hello.code != 0) {
                mView.showError(hello.code, 0, hello.msg)
            } else {
                mView.getcancelQuickMatchSuccess(hello)
            }
        }, { e ->
            view?.showError(0, 0, "取消速配异常：" + e.message)
        }))
    }

    /**
     * 我的视频封面列表
     */
    fun getMyVideoCoverList(request: TLDCTest) {
        addDisposable(RetrofitHelper.service().getmyVideoCoverList(request).compose(SchedulerUtils.ioToMain()).subscribe({ result ->
            val mView = view ?: return@subscribe
            if (result.code != 0) {
                mView.showError(result.code, result.msgCode, result.msg)
            } else {
                mView.getmyVideoCoverListSuccess(result.data)
            }
        }, { e ->
            view?.showError(0, 0, "获取视频封面异常：" + e.message)
        }))
    }

    /**
     * 上传视频封面
     */
    fun uploadVideoCover(request: TLDCUploadVideoCoverRequest) {
        addDisposable(RetrofitHelper.service().uploadVideoCover(request).compose(SchedulerUtils.ioToMain()).subscribe({ hello ->
            val mView = view ?: return@subscribe
            if (hello.code != 0) {
                mView.showError(hello.code, 0, hello.msg)
            } else {
                mView.getuploadVideoCoverSuccess(hello)
            }
        }, { e ->
            view?.showError(0, 0, "上传视频封面异常：" + e.message)
        }))
    }
}
