/*
 * Sends greeting-related requests through a lazily built HelloModel and hands each reply to the
 * attached HelloContentView. Every public method follows one path: ask the model for an
 * Observable, attach retryWhen(RetryWithDelay()), subscribe, and register the subscription with
 * addDisposable from BasePresenter2. On the reply, a code of 0 routes the result to a
 * method-specific success callback on the view, while any other code goes to showError2 with the
 * server code and message. A stream error that gets past the retry handler reaches showError with
 * both numeric arguments set to 0. The only state shared between calls is the model and the view
 * reference.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils

import app.home.VipCenterManager

import app.media.ActivityHolder
import app.media.DebugLog
import app.media.ToastUtil

import app.view.HelloContentView

import com.jaltavel.baselibrary.bean.TLDCAddHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCDelHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCEditHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCHelloContentAdviceList
import com.jaltavel.baselibrary.bean.TLDCHelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.TLDCHelloContentList
import com.jaltavel.baselibrary.bean.TLDCHelloData
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCQuickAccostToUserRequest
import com.jaltavel.baselibrary.bean.TLDCRefreshHello2
import com.jaltavel.baselibrary.bean.TLDCRequestUserInfo
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay

import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.HelloModel

/**
 * The view type argument is nullable, so every callback reads view afresh and checks it before
 * use.
 */
class HelloPresenter : BasePresenter2<HelloContentView?>() {
    /**
     * Kotlin's default lazy is synchronized, so the model is built once, on the first getModel
     * call, and every later request reuses it.
     */
    private val modelLazy = lazy { HelloModel() }

    fun loadHelloContentAdvice(json: TLDCHelloContentAdviceListRequest) {
        // Errors from this Observable pass first through the RetryWithDelay handler given to
        // retryWhen; only a failure that handler ends with reaches the error lambda below.
        val observable = getModel().getHelloContentAdviceList(json)
        addDisposable(
            observable.retryWhen(RetryWithDelay()).subscribe(
                { data: TLDCHttpResult<TLDCHelloContentAdviceList> ->
                    val helloContentView = view
                    // view is read when the reply arrives, not when the request was sent; if the
                    // view has gone by then, the reply is dropped and not even logged.
                    if (helloContentView != null) {
                        DebugLog.infoTagged("myHelloContentList", data.toString())
                        // A code of 0 is treated as success; any other value, for example 1, sends
                        // the server's code and msg to showError2 and skips the success callback.
                        if (data.code != 0) {
                            helloContentView.showError2(data.code, data.msg)
                        } else {
                            helloContentView.getHelloContentAdviceListSuccess(data.data)
                        }
                    }
                },
                { e: Throwable ->
                    val helloContentView = view
                    if (helloContentView != null) {
                        // Transport and parse failures carry no server code, so 0 and 0 are
                        // passed; the string concatenation turns a null exception message into the
                        // text null.
                        helloContentView.showError(0, 0, "" + e.message)
                    }
                }
            )
        )
    }

    /**
     * 添加打招呼
     */
    fun addHelloContent(json: TLDCAddHelloContentRequest) {
        val observable = getModel().addHelloContent(json)
        addDisposable(
            observable.retryWhen(RetryWithDelay()).subscribe(
                { data: TLDCHttpResult<Any?> ->
                    val helloContentView = view
                    if (helloContentView != null) {
                        DebugLog.infoTagged("addMyHelloContent", data.toString())
                        if (data.code != 0) {
                            helloContentView.showError2(data.code, data.msg)
                        } else {
                            // The view is notified before the server's msg is shown as a toast.
                            helloContentView.getaddHelloContentSuccess()
                            ToastUtil.showMessage(data.msg.toString())
                        }
                    }
                },
                { e: Throwable ->
                    val helloContentView = view
                    if (helloContentView != null) {
                        helloContentView.showError(0, 0, "" + e.message)
                    }
                }
            )

        )

    }

    /**
     * 删除常用招呼
     */
    fun deleteHelloContent(json: TLDCDelHelloContentRequest) {
        val observable = getModel().delHelloContent(json)
        addDisposable(observable.retryWhen(RetryWithDelay()).subscribe(
            { data: TLDCHttpResult<Any?> ->
                val helloContentView = view
                if (helloContentView != null) {
                    DebugLog.infoTagged("delMyHelloContent", data.toString())
                    if (data.code != 0) {
                        helloContentView.showError2(data.code, data.msg)
                    } else {
                        // Delete reuses the same success callback as add and edit, so the view
                        // gets no signal of which operation finished.
                        helloContentView.getaddHelloContentSuccess()
                        ToastUtil.showMessage(data.msg.toString())
                    }
                }
            },
            { e: Throwable ->
                val helloContentView = view
                if (helloContentView != null) {
                    helloContentView.showError(0, 0, "" + e.message)
                }
            }
        ))
    }

    /**
     * 编辑招呼
     */
    fun editHelloContent(json: TLDCEditHelloContentRequest) {
        // The outgoing request is logged under the same tag as the reply below, so both appear
        // together in the log.
        DebugLog.infoTagged("editMyHelloContent", json.toString())
        val observable = getModel().editHelloContent(json)
        addDisposable(observable.retryWhen(RetryWithDelay()).subscribe(
            { data: TLDCHttpResult<Any?> ->
                val helloContentView = view
                if (helloContentView != null) {
                    DebugLog.infoTagged("editMyHelloContent", data.toString())
                    if (data.code != 0) {
                        helloContentView.showError2(data.code, data.msg)
                    } else {
                        helloContentView.getaddHelloContentSuccess()
                        ToastUtil.showMessage(data.msg.toString())
                    }
                }
            },
            { e: Throwable ->
                val helloContentView = view
                if (helloContentView != null) {
                    helloContentView.showError(0, 0, "" + e.message)
                }
            }

        ))
    }

    /**
     * 我的招呼列表
     */
    fun loadMyHelloContentList(json: TLDCRequestUserInfo) {
        val observable = getModel().myHelloContentList(json)
        addDisposable(
            observable.retryWhen(RetryWithDelay()).subscribe(
                { data: TLDCHttpResult<TLDCHelloContentList> ->
                    val helloContentView = view
                    if (helloContentView != null) {
                        DebugLog.infoTagged("myHelloContentList", data.toString())
                        if (data.code != 0) {
                            helloContentView.showError2(data.code, data.msg)
                        } else {
                            helloContentView.getmyHelloContentListSuccess(data.data)
                        }
                    }
                },
                { e: Throwable ->
                    val helloContentView = view
                    if (helloContentView != null) {
                        helloContentView.showError(0, 0, "" + e.message)
                    }
                }
            ))
    }

    /*
     *打招呼接口请求
     */
    fun quickAccostToUser(userInfo: TLDCQuickAccostToUserRequest) {
        // The request object is logged before sending, through debugInfo rather than a tagged
        // entry.
        DebugLog.debugInfo("搭讪或快捷回复请求参数--$userInfo")
        val observable = getModel().quickAccostToUser(userInfo)
        addDisposable(
            observable.retryWhen(RetryWithDelay()).subscribe(
                { data: TLDCHttpResult<TLDCHelloData?> ->
                    val helloContentView = view
                    if (helloContentView != null) {
                        DebugLog.infoTagged("getquickAccostToUser", data.toString())
                        if (data.code != 0) {
                            helloContentView.showError2(data.code, data.msg)
                        } else {
                            // The view is told first; the dialog step below depends only on the
                            // reply, not on the view.
                            helloContentView.getquickAccostToUserSuccess()
                            // A dialog appears only when data is non-null and dialogContent is
                            // non-empty; a successful reply with an empty dialogContent just
                            // notifies the view. The dialog is hosted by the activity from
                            // ActivityHolder, not by the view, and a new VipCenterManager is made
                            // for each such reply.
                            if (data.data != null && !TextUtils.isEmpty(data.data!!.dialogContent)) {
                                VipCenterManager().showCancelHideDialog(
                                    ActivityHolder.getFragmentActivity(),
                                    data.data!!.dialogContent
                                )
                            }
                        }
                    }
                },
                { e: Throwable ->
                    val helloContentView = view
                    if (helloContentView != null) {
                        helloContentView.showError(0, 0, "" + e.message)
                    }
                }

            ))
    }

    /**
     * 上传语音签名
     */
    fun uploadVoiceSign(json: TLDCDelHelloContentRequest) {
        val observable = getModel().uploadVoiceSign(json)
        addDisposable(observable.retryWhen(RetryWithDelay()).subscribe(
            { data: TLDCHttpResult<TLDCRefreshHello2> ->
                val helloContentView = view
                if (helloContentView != null) {
                    // The whole reply is logged through flowError, on success as well as failure.
                    DebugLog.flowError("任务奖励--语音签名= $data")
                    if (data.code != 0) {
                        helloContentView.showError2(data.code, data.msg)
                    } else {
                        // data.data, typed TLDCRefreshHello2, goes to the view unchanged.
                        helloContentView.getuploadVoiceSignSuccess(data.data)
                    }
                }
            },
            { e: Throwable ->
                val helloContentView = view
                if (helloContentView != null) {
                    helloContentView.showError(0, 0, "" + e.message)
                }
            }

        ))
    }

    /**
     * Every request method goes through this accessor, which is what triggers the one-time
     * HelloModel construction.
     */
    private fun getModel(): HelloModel = modelLazy.value
}
