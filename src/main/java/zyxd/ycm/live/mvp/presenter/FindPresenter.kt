/*
 * Presenter for the discovery/profile screens: each public method sends one request through a
 * lazily created FindModel, subscribes to the resulting observable and reports the outcome.
 * Results go to a CallbackAdapter or RequestCallback, except getNextUserList, which reports to the
 * attached NextUserView. A response code of 0 means success and any other code means failure; a
 * thrown error becomes an onFail with a fixed code. Some failure paths first hand the code to
 * SettingUtil.dealWithError. Every subscription is handed to addDisposable from BasePresenter.
 */
package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import android.util.Log

import com.jaltavel.baselibrary.bean.BeautyConfigBean
import com.jaltavel.baselibrary.bean.TLDCDynamicDeleteRequest
import com.jaltavel.baselibrary.bean.TLDCDynamicMineRequest
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCNextUserList
import com.jaltavel.baselibrary.bean.TLDCOssRespond
import com.jaltavel.baselibrary.bean.TLDCPerfect
import com.jaltavel.baselibrary.bean.TLDCPerfectRespond
import com.jaltavel.baselibrary.bean.TLDCPersonInfoCompletion
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRequest
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespondList
import com.jaltavel.baselibrary.bean.TLDCPersonaInfoProgressRequest
import com.jaltavel.baselibrary.bean.TLDCPersonaRequest
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond
import com.jaltavel.baselibrary.bean.TLDCQuickMatchCfg
import com.jaltavel.baselibrary.bean.TLDCRecommendListRequest
import com.jaltavel.baselibrary.bean.TLDCRefreshHello
import com.jaltavel.baselibrary.bean.TLDCResetAccountRequest
import com.jaltavel.baselibrary.bean.TLDCSayHelloInfo
import com.jaltavel.baselibrary.bean.TLDCStartMatch
import com.jaltavel.baselibrary.bean.TLDCStartMatchRequest
import com.jaltavel.baselibrary.bean.TLDCTaskInfoRequest
import com.jaltavel.baselibrary.bean.TLDCTaskInfoResponds
import com.jaltavel.baselibrary.bean.TLDCTest
import com.jaltavel.baselibrary.bean.TLDCUrlRequest
import com.jaltavel.baselibrary.bean.TLDCUrlRespond
import com.jaltavel.baselibrary.bean.TLDCVersionCheck
import com.jaltavel.baselibrary.bean.VersionInfo
import com.jaltavel.baselibrary.callback.RequestCallback
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import app.request.CallbackAdapter
import app.media.ActivityHolder
import app.media.Logger
import app.view.NextUserView
import app.sync.ConversationSyncManager

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FindModel
import zyxd.ycm.live.utils.SettingUtil

/**
 * Every request here follows the same pattern: build the observable, subscribe with separate
 * success and error lambdas, then register the Disposable, so adding an endpoint means copying
 * that whole sequence.
 */
class FindPresenter : BasePresenter<NextUserView>() {
    /**
     * Created on first use through getModel and then reused, so all requests from one presenter
     * share a single FindModel instance.
     */
    private val modelHolder by lazy { FindModel() }

    /**
     * 获取个人主页信息
     */
    fun getPersonaPage(info: TLDCPersonaRequest, back: CallbackAdapter) {
        Logger.info("获取个人主页请求信息:$info")
        // RetryWithDelay resubscribes to the model observable after errors, so the error lambda
        // below only sees a failure once that retry policy stops retrying.
        val observable = getModel()!!.getPersonaPage(info).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe({ result: TLDCHttpResult<TLDCPersonaRespond> ->
            Logger.info("获取个人主页:$result")
            // A server-side failure arrives as a normal emission, not an error. For example, code
            // 0 calls onSuccess(data, msg, 0, 0), while code 5 calls onFail(msg, 5, 0).
            if (result.code != 0) {
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }, { e: Throwable ->
            Logger.info("获取个人主页信息异常:" + e.message)
            // On a thrown error, code 0 is passed, the same value that marks success in the
            // emission branch, so the onFail callback itself is the only failure signal here.
            back.onFail("获取个人主页信息异常：" + e.message, 0, 0)
        })
        // Without this registration the subscription would not be tracked by the base presenter
        // and could keep running after the presenter is done.
        addDisposable(disposable)
    }

    /**
     * Fetches profile-completion data with the same code-0/non-0 split as getPersonaPage, but logs
     * nothing about the response.
     */
    fun getPersonaInfoProgress(info: TLDCPersonaInfoProgressRequest, back: CallbackAdapter) {
        Logger.info("获取个人主页完成度信息:$info")
        val observable = getModel()!!.getPersonaInfoProgress(info).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe({ result: TLDCHttpResult<TLDCPersonInfoCompletion> ->
            if (result.code != 0) {
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }, { e: Throwable ->
            back.onFail("获取个人主页完成度信息异常：" + e.message, 0, 0)
        })
        addDisposable(disposable)
    }

    /**
     * 注销账号
     */
    fun resetAccount(request: TLDCResetAccountRequest, callback: RequestCallback) {
        Logger.info("开始注销：$request")
        val observable = getModel()!!.resetAccount(request).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe({ result->
            Logger.info("注销返回结果:" + result.code)
            if (result.code != 0) {
                // Both branches pass 6 as the last argument, while the other methods pass 0, so
                // callers sharing one RequestCallback can tell the account-reset result apart.
                callback.onFail(result.msg, result.code, 6)
            } else {
                callback.onSuccess(result.data, result.msg, result.code, 6)
            }
        }) { e:Throwable ->
            callback.onFail("注销未知错误", -1, 6)
        }
        // Thrown errors in this method report code -1 with a fixed message, so the exception text
        // does not reach the caller.
        addDisposable(disposable)
    }

    /**
     * 发送任务结果
     */
    fun sendTaskResult(
        context: Activity,
        request: TLDCTaskInfoRequest,
        callback: RequestCallback
    ) {
        Logger.info("开始发送任务结果：$request")
        val observable = getModel()!!.sendTaskResult(request).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe({ result: TLDCHttpResult<TLDCTaskInfoResponds> ->
            Logger.info("发送任务结果:" + result.code + "结果= " + result)
            if (result.code != 0) {
                //failed
                SettingUtil.dealWithError(result.code!!, context, result.msg!!)
                callback.onFail(result.msg, result.code, 0)
            } else {
                callback.onSuccess(result.data, result.msg, result.code, 0)
            }
        }) { e: Throwable ->
            callback.onFail("发送任务未知错误", -1, 0)
        }
        addDisposable(disposable)
    }

    /**
     * 速配
     */
    fun startMatch(json: TLDCStartMatchRequest, back: CallbackAdapter) {
        // This request has no retry: a single failure goes straight to the error lambda. The
        // IO/main schedulers are set here, so the callbacks run on the Android main thread.
        val observable = getModel()!!.startMatch(json).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribe({ respond: TLDCHttpResult<TLDCStartMatch> ->
            if (respond.code == 0) {
                // The success code is passed as a literal 0 rather than respond.code; the two are
                // equal in this branch.
                back.onSuccess(respond.data, respond.msg, 0, 0)
            } else {
                // This dealWithError overload also takes msgCode and uses the activity currently
                // held by ActivityHolder, not one passed in.
                SettingUtil.dealWithError(respond.code, respond.msgCode, ActivityHolder.getFragmentActivity(), respond.msg)
                back.onFail(respond.msg, respond.code, 0)
            }
        }) { e: Throwable? ->
            back.onFail("速配异常：" + e?.message, 0, 0)
        }
        addDisposable(disposable)
    }

    /**
     * 自动打招呼
     */
    fun autoSayHello(request: TLDCSayHelloInfo, back: CallbackAdapter) {
        // Logs both the request and the response, then uses the same code split; a non-zero code
        // goes to dealWithError with the held activity before onFail.
        Logger.info("自动打招呼:$request")
        val observable = getModel()!!.autoSayHello(request).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe({ result: TLDCHttpResult<Any> ->
            Logger.info("自动打招呼:$result")
            if (result.code != 0) {
                val activity = ActivityHolder.getFragmentActivity()
                SettingUtil.dealWithError(result.code!!, activity, result.msg!!)
                //失败
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }) { e: Throwable ->
            Logger.info("版本校验失败:" + e.message)
            back.onFail("版本校验失败：" + e.message, 0, 0)
        }
        addDisposable(disposable)
    }

    /**
     * 获取美颜参数
     */
    fun getBeautyConfig(context: Activity, back: CallbackAdapter) {
        val observable = getModel()!!.getBeautyConfig().retryWhen(RetryWithDelay())
        val disposable = observable.subscribe({ result: TLDCHttpResult<BeautyConfigBean?> ->
            Logger.info("美颜配置:" + result.data)
            if (result.code != 0) {
                //失败
                SettingUtil.dealWithError(result.code!!, context, result.msg)
                // Unlike checkVersion, this passes result.msg to dealWithError without a non-null
                // assertion.
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }) { e: Throwable ->
            Logger.info("美颜配置:" + e.message)
            back.onFail("美颜配置：" + e.message, 0, 0)
        }
        addDisposable(disposable)
    }

    /**
     * 更新用户信息
     */
    fun uploadUserInfo(perfect: TLDCPerfect, callback: CallbackAdapter) {
        Logger.flowError("开始上传用户信息")
        val observable = getModel()!!.uploadUserInfo(perfect).retryWhen(RetryWithDelay())
        // A non-zero code goes straight to onFail without dealWithError. A thrown error reports
        // code -100, which differs from the 0 and -1 used by other methods.
        val disposable = observable.subscribe({ result: TLDCHttpResult<TLDCPerfectRespond> ->
            if (result.code != 0) {
                //failed
                callback.onFail(result.msg, result.code, 0)
            } else {
                callback.onSuccess(result.data, result.msg, result.code, 0)
            }
        }) { e: Throwable ->
            callback.onFail(
                "上传用户信息异常：" + e.message,
                -100,
                0
            )
        }
        addDisposable(disposable)
    }

    /**
     * 取消速配
     */
    fun cancelQuickMatch(json: TLDCTest, back: CallbackAdapter) {
        // Like startMatch, this has explicit IO/main schedulers and no retry. The response type is
        // TLDCRefreshHello instead of a TLDCHttpResult wrapper.
        val observable = getModel()!!.cancelQuickMatch(json).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribe({ hello: TLDCRefreshHello ->
            if (hello.code == 0) {
                // The response carries no payload to forward, so success hands the caller an empty
                // string as data.
                back.onSuccess("", hello.msg, 0, 0)
            } else {
                //失败
                back.onFail(hello.msg, hello.code, 0)
            }
        }) { e: Throwable? ->
            back.onFail(
                "取消速配异常：" + e?.message,
                0,
                0
            )
        }
        addDisposable(disposable)
    }

    /**
     * 版本校验
     */
    fun checkVersion(context: Activity, versionCheck: TLDCVersionCheck, back: CallbackAdapter) {
        // The result's data may be null even with code 0; it is passed to onSuccess as received.
        val observable = getModel()!!.checkVersion(versionCheck).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe({ result: TLDCHttpResult<VersionInfo?> ->
            Logger.info("版本校验:" + result.data)
            if (result.code != 0) {
                //失败
                SettingUtil.dealWithError(result.code!!, context, result.msg!!)
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }) { e: Throwable ->
            Logger.info("版本校验失败:" + e.message)
            back.onFail("版本校验失败：" + e.message, 0, 0)
        }
        addDisposable(disposable)
    }

    /**
     * 删除 动态信息
     */
    fun deleteDynamic(info: TLDCDynamicDeleteRequest, back: CallbackAdapter) {
        // Removes a post and reports the result without calling dealWithError on non-zero codes.
        val observable = getModel()!!.deleteDynamic(info).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe({ result: TLDCHttpResult<Any> ->
            Logger.info("删除动态信息结果:$result")
            if (result.code != 0) {
                //失败
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }) { e: Throwable ->
            Logger.info("上传位置信息失败:" + e.message)
            back.onFail("上传位置信息失败：" + e.message, 0, 0)
        }
        addDisposable(disposable)
    }

    /**
     * 获取前缀链接
     */
    fun getPrefixLink(info: TLDCUrlRequest, back: CallbackAdapter) {
        Logger.info("获取前缀链接请求信息:$info")
        // The only retried-style request here without retryWhen, so one failure ends it
        // immediately.
        val observable = getModel()!!.getPrefixLink(info)
        val disposable = observable.subscribe({ result: TLDCHttpResult<TLDCUrlRespond> ->
            Logger.flowError("获取前缀链接结果信息:$result")
            if (result.code != 0) {
                //失败
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }) { e: Throwable ->
            Logger.info("获取前缀链接信息异常:" + e.message)
            back.onFail("获取前缀链接信息异常：" + e.message, 0, 0)
        }
        addDisposable(disposable)
    }

    /**
     * 速配配置
     */
    fun getQuickMatchConfig(info: TLDCTest, back: CallbackAdapter) {
        val observable = getModel()!!.getQuickMatchConfig(info).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe({ result: TLDCHttpResult<TLDCQuickMatchCfg> ->
            Logger.info("获取适配信息结果:$result")
            if (result.code != 0) {
                // The error handler is given whatever FragmentActivity ActivityHolder currently
                // has, since no Activity is passed to this method.
                SettingUtil.dealWithError(result.code!!, ActivityHolder.getFragmentActivity(), result.msg)
                //失败
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }) { e: Throwable ->
            Logger.info(":" + e.message)
            back.onFail("获取适配信息异常：" + e.message, 0, 0)
        }
        addDisposable(disposable)
    }

    /**
     * Reports to the attached view instead of a callback, and shows a ConversationSyncManager
     * display for the duration of the request.
     */
    fun getNextUserList(text: TLDCTest) {
        // Shown before the request starts; the lambdas below are the only places that dismiss it.
        ConversationSyncManager.getInstance().show(ActivityHolder.getFragmentActivity())
        Log.i("getNextUserList", text.toString())
        val disposable = getModel()!!
            .getNextUserList(text)
            .retryWhen(RetryWithDelay())
            .subscribe({ result: TLDCHttpResult<TLDCNextUserList> ->
                val view = view
                // If the view has already been detached, nothing is reported and dismiss is not
                // called from this branch.
                if (view != null) {
                    Log.i("getNextUserList", result.toString())
                    if (result.code != 0) {
                        // A non-zero code goes to showError with code, msgCode and msg, leaving
                        // any error handling to the view.
                        view.showError(result.code, result.msgCode, result.msg)
                    } else {
                        view.getNextUserListSuccess(result.data)
                    }
                    ConversationSyncManager.getInstance().dismiss()
                }
            }) { e: Throwable ->
                val view = view
                if (view != null) {
                    // Dismisses before showing the error. A thrown error reports code 0 and
                    // msgCode 0 with the exception message.
                    ConversationSyncManager.getInstance().dismiss()
                    view.showError(0, 0, "" + e.message)
                }
            }
        addDisposable(disposable)
    }

    /**
     * 获取oss信息
     */
    fun getOssInfo(info: TLDCTest, back: CallbackAdapter) {
        // Fetches OSS information with retry. Non-zero codes go straight to onFail without
        // dealWithError.
        val observable = getModel()!!.getOssInfo(info).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe({ result: TLDCHttpResult<TLDCOssRespond> ->
            Logger.info("获取Oss信息结果:$result")
            if (result.code != 0) {
                //失败
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }) { e: Throwable ->
            Logger.info(":" + e.message)
            back.onFail("获取Oss信息异常：" + e.message, 0, 0)
        }
        addDisposable(disposable!!)
    }

    fun getRecommendList(
        context: Activity,
        refreshHello: TLDCRecommendListRequest,
        callback: RequestCallback
    ) {
        val observable = getModel()!!.getRecommendList(refreshHello).retryWhen(RetryWithDelay())
        // The response type is TLDCRefreshHello, read directly for code and msg, with no
        // TLDCHttpResult wrapper.
        val disposable = observable.subscribe({ hello: TLDCRefreshHello ->
            if (hello.code != 0) {
                //failed
                val msg = hello.msg
                SettingUtil.dealWithError(hello.code!!, context, msg!!)
                callback.onFail(hello.msg, hello.code, 0)
            } else {
                // The whole response object is passed as the data argument, not an extracted
                // payload, so callers read the list from it.
                callback.onSuccess(hello, hello.msg, hello.code, 0)
            }
        }) { e: Throwable ->
            callback.onFail(
                "getTakeOut error:" + e.message,
                0,
                0
            )
        }
        addDisposable(disposable)
    }

    /**
     * 获取我的 动态信息
     */
    fun getMyDynamic(info: TLDCDynamicMineRequest, back: CallbackAdapter) {
        val observable = getModel()!!.getMyDynamic(info).retryWhen(RetryWithDelay())
        val disposable = observable
            .subscribe({ result: TLDCHttpResult<TLDCPersonaDynamicRespondList?> ->
                Logger.info("获取动态列表:" + result.data)
                if (result.code != 0) {
                    // Non-zero codes are routed through dealWithError with the held activity
                    // before the caller's onFail, the same as getPersonaDynamic.
                    SettingUtil.dealWithError(
                        result.code!!,
                        ActivityHolder.getFragmentActivity(),
                        result.msg!!
                    )
                    back.onFail(result.msg, result.code, 0)
                } else {
                    back.onSuccess(result.data, result.msg, result.code, 0)
                }
            }) { e: Throwable ->
                Logger.info("上传位置信息失败:" + e.message)
                back.onFail("上传位置信息失败：" + e.message, 0, 0)
            }
        addDisposable(disposable)
    }

    /**
     * 获取动态列表
     */
    fun getPersonaDynamic(info: TLDCPersonaDynamicRequest, back: CallbackAdapter) {
        // Same flow as getMyDynamic with a different request type. The null-typed data is
        // forwarded unchanged on success.
        Logger.info("获取动态列表233:$info")
        val observable = getModel()!!.getPersonaDynamic(info).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe({ result: TLDCHttpResult<TLDCPersonaDynamicRespondList?> ->
            Logger.info("获取动态列表233:" + result.data)
            if (result.code != 0) {
                SettingUtil.dealWithError(
                    result.code!!,
                    ActivityHolder.getFragmentActivity(),
                    result.msg!!
                )
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }) { e: Throwable ->
            Logger.info("上传位置信息失败:" + e.message)
            back.onFail("上传位置信息失败：" + e.message, 0, 0)
        }
        addDisposable(disposable)
    }

    /**
     * The single accessor for the lazy model. It never returns null, so the !! at each call site
     * always passes.
     */
    private fun getModel() = modelHolder

}
