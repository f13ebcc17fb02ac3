/*
 * Fetches banner lists and sends like requests through a lazily built HomeModel, reporting results
 * to the attached BannerView. Both methods subscribe with retryWhen(RetryWithDelay()) and register
 * the subscription through addDisposable from BasePresenter. Server errors go to showError with
 * code, msgCode and msg, while stream errors reach showError with 0, 0 and the exception text.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils

import app.media.DebugLog

import app.view.BannerView

import com.jaltavel.baselibrary.bean.TLDCBannerList
import com.jaltavel.baselibrary.bean.TLDCBannerRequest
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCLikeDynamicRequest
import com.jaltavel.baselibrary.bean.TLDCRefreshHello2
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.HomeModel

/**
 * 动态Presenter
 */
class HomePresenter : BasePresenter<BannerView?>() {
    private val modelLazy = lazy { HomeModel() }

    fun loadBanners(banner: TLDCBannerRequest) {
        DebugLog.info("动态页--请求 BannerBean 参数= $banner")
        val observable = getModel().bannerList(banner)
        // Both the reply and the error callback read view at delivery time and do nothing if it is
        // null.
        addDisposable(observable.retryWhen(RetryWithDelay()).subscribe(
            { data: TLDCHttpResult<TLDCBannerList> ->
                val activity = view
                if (activity != null) {
                    DebugLog.infoTagged("动态页--请求--getbannerList 结果= ", data.toString())
                    // A code of 0 means success; any other code is forwarded together with its
                    // msgCode.
                    if (data.code != 0) {
                        activity.showError(
                            data.code,
                            data.msgCode,
                            data.msg
                        )
                    } else {
                        // The banner data is forwarded with a fixed second argument of 0.
                        activity.getbannerListSuccess(data.data, 0)
                    }
                }
            },
            { e: Throwable ->
                val activity = view
                if (activity != null) {
                    // The exception message is concatenated onto an empty string, so a null
                    // message arrives as the text null.
                    activity.showError(0, 0, "" + e.message)
                }
            }
        ))
    }

    fun likeDynamic(versionCheck: TLDCLikeDynamicRequest) {
        DebugLog.infoTagged("点赞--", versionCheck.toString())
        val observable = getModel().likeDynamic(versionCheck)
        addDisposable(observable.retryWhen(RetryWithDelay()).subscribe(
            { data: TLDCHttpResult<TLDCRefreshHello2?> ->
                val activity = view
                if (activity != null) {
                    DebugLog.infoTagged("点赞--", data.toString())
                    if (data.code != 0) {
                        // uploadHeartFail is called before showError, so the view's like-failure
                        // handling runs before the error display.
                        activity.uploadHeartFail()
                        // The server code and msgCode are passed through, as for banners.
                        activity.showError(data.code, data.msgCode, data.msg)
                    } else {
                        if (data.data?.count!! > 0) {
                            if (TextUtils.isEmpty(
                                    data.data?.content
                                )
                            ) {

                            }
                        }
                    }
                }
            },
            { e: Throwable ->
                val activity = view
                if (activity != null) {
                    activity.showError(0, 0, "" + e.message)
                }
            }

        ))
    }

    /**
     * The first call builds the HomeModel; later calls return the same instance.
     */
    private fun getModel(): HomeModel {
        return modelLazy.value
    }
}
