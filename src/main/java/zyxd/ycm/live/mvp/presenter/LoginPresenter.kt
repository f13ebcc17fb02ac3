/*
 * Handles user login and stores the logged-in user's state. login shows a ConversationSyncManager
 * progress display, then passes the request to ReLoginManager on Huawei channels or to
 * requestLogin otherwise. requestLogin runs the LoginModel request on an IO thread and handles the
 * result on the main thread, dismissing the display in both outcomes. On success, saveLoginData
 * copies the response into in-memory CacheData, AppConfig and AppConfig2 fields and into disk
 * caches, then logs into IM. Unless flag is 1, it also runs post-login logic and sends the success
 * analytics event.
 */
package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import android.text.TextUtils

import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCLoginRequest
import com.jaltavel.baselibrary.bean.TLDCLoginResponse

import app.sync.ConversationSyncManager

import event.TrackEventEnum

import app.media.ActivityUtils
import app.media.AnalyticsHelper
import app.media.AppConfig
import app.media.AppConfig2
import app.media.AppConstants
import app.media.ChannelConfig2
import app.media.Logger

import app.home.ImInitHelper
import app.home.InitSdkPlat
import app.home.ReLoginManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import app.request.CallbackAdapter

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.mvp.model.LoginModel
import zyxd.ycm.live.ui.view.RetentionDialogHelper
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil

/**
* 登录 Presenter - Kotlin 版本
*/
class LoginPresenter : BasePresenter<Any>() {

    /**
     * The lazy delegate builds LoginModel only when the first request reads model.
     */
    private val modelLazy = lazy { LoginModel() }
    private val model: LoginModel by modelLazy

    /**
     * 登录
     */
    fun login(context: Activity, json: TLDCLoginRequest, flag: Int, callback: CallbackAdapter) {
        Logger.info("登录返回信息,请求:" + json)
        ConversationSyncManager.getInstance().show(context)

        // Both branches receive the same request, flag and callback, so callers see one callback
        // contract either way.
        if (ChannelConfig2.isHuawei()) {
            ReLoginManager.getInstance().reLogin(context, json, flag, callback)
        } else {
            requestLogin(context, json, flag, callback)
        }
    }

    /**
     * 登录
     */
    fun requestLogin(context: Activity, json: TLDCLoginRequest, flag: Int, callback: CallbackAdapter) {
        // The subscription is passed to addDisposable at the end so the presenter keeps hold of
        // it.
        val disposable = model.login(json).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ httpResult: TLDCHttpResult<TLDCLoginResponse> ->
                ConversationSyncManager.getInstance().dismiss()
                Logger.flowError("登录返回信息123:" + httpResult.data)
                // Any nonzero code counts as a server-side failure: the server's msg and code go
                // to onFail unchanged, and saveLoginData is not run.
                if (httpResult.code != 0) {
                    callback.onFail(httpResult.msg, httpResult.code, 0)
                } else {
                    // 登录成功缓存数据
                    saveLoginData(httpResult.data, context, flag)
                    // This runs after caching and before onSuccess, so the caller is notified only
                    // once the new session data is stored.
                    AppInit.getInstance().updateInitConfig()
                    callback.onSuccess(httpResult.data, httpResult.msg, httpResult.code, 0)
                }
            }, { throwable: Throwable ->
                ConversationSyncManager.getInstance().dismiss()
                Logger.info("登录返回信息失败123:")
                // Transport or parsing errors use the fixed code -100, which keeps them apart from
                // codes sent by the server.
                callback.onFail("登录异常123:" + throwable.message, -100, 0)
            })
        addDisposable(disposable)
    }

    /**
     * 保存用户信息
     */
    fun saveLoginData(
        loginResponse: TLDCLoginResponse,
        context: Activity,
        flag: Int
    ) {
        Logger.info("认证状态--登录authTag值：" + loginResponse.authTag + "--登录接口返回参数：" + loginResponse + "--用户登录类型= " + AppConstants.loginType)
        // The phone number is stored only for login types 4 and 5 with a non-empty c1; otherwise
        // userPhoneNumber keeps its previous value.
        if ((AppConstants.loginType == 4 || AppConstants.loginType == 5) && !TextUtils.isEmpty(loginResponse.c1)) {
            Logger.info("用户登录类型= " + AppConstants.loginType + "--登录号码= " + loginResponse.c1)
            CacheData.userPhoneNumber = loginResponse.c1!!
        }
        CacheData.mUserId = loginResponse.a
        // If b is null, !! throws here. RxJava's lambda observer then routes the exception to the
        // error handler, which reports code -100.
        CacheData.mToken = loginResponse.b!!
        // token 不写入日志，只记录是否获取到
        Logger.flowError("网络请求token,login:" + (if (loginResponse.b.isNullOrEmpty()) "empty" else "***"))
        HomeTopIndexData.getInstance().init(null)
        AppConfig.mUserId = loginResponse.a
        BannerInitData.getInstance().init(
            BannerLocation.INIT, null
        )
        CacheData.mOssPath = loginResponse.j!!
        CacheData.mSig = loginResponse.c!!
        CacheData.mAvatar = loginResponse.e!!
        // The reviewed avatar starts equal to the current avatar, e.
        CacheData.mAvatarReview = loginResponse.e!!
        Logger.debugInfo("头像--登录头像= " + loginResponse.e!! + "赋值= " + CacheData.mAvatar)
        CacheData.mNick = loginResponse.d!!
        CacheData.mSex = loginResponse.f
        CacheData.mUserLv = loginResponse.h
        CacheData.mUserAvatarLv = loginResponse.getI()
        CacheData.verifyType = loginResponse.authTag
        CacheData.videoVerifyState = loginResponse.m
        CacheData.realNameVerifyState = loginResponse.l
        CacheData.realNameVerifyRefuse = loginResponse.n!!
        CacheData.videoVerifyRefuse = loginResponse.o!!
        CacheData.rgTime = loginResponse.rgTime
        CacheData.realName = loginResponse.d!!

        // 磁盘缓存用户信息
        DataUtil.cacheConfig(context, loginResponse)
        DataUtil.cacheIcon(context, loginResponse.e)
        DataUtil.cacheGender(context, loginResponse.f)
        DataUtil.cacheUserId(context, loginResponse.a)

        // 重置用户缓存
        ActivityUtils.resetCache()
        AppUtil.recycleOnLoginPage()
        AppUtil.resetUserId()

        CacheData.customerName = loginResponse.d!!
        CacheData.customerId = loginResponse.a
        CacheData.customerIcon = loginResponse.e!!
        CacheData.customerSex = loginResponse.f
        CacheData.loginVerifyState = loginResponse.d1
        AppConfig2.registerState = loginResponse.d1
        val compulsoryCertification = loginResponse.e1
        // authTag is overwritten only when e1 is positive, so 0 or a negative value keeps the
        // earlier tag.
        if (loginResponse.e1 > 0) {
            CacheData.authTag = loginResponse.e1
        }

        CacheData.checkCheatSwitch = loginResponse.getCheckCheatSwitch()
        // 青少年模块
        AppConfig2.youngHome = loginResponse.teenModel
        if (loginResponse.keepPopupA != null) {
            // A non-null keepPopupA with a null a or b still throws here.
            CacheData.isSecondStaySex = loginResponse.keepPopupA?.a!!
            CacheData.secondStaySexTip = loginResponse.keepPopupA?.b!!
        }
        if (loginResponse.keepPopupWomanB != null) {
            val helper = RetentionDialogHelper()
            // The popup data is stored in serialized form; when the block is absent,
            // secondStayInfo keeps its earlier value.
            CacheData.secondStayInfo = helper.serializeKeepPopupData(loginResponse.keepPopupWomanB!!)
        }
        
           if (loginResponse.keepPopupManB != null) {
            val helper = RetentionDialogHelper()
            CacheData.secondStayInfoMan = helper.serializeKeepPopupData(loginResponse.keepPopupManB!!)
        }

        InitSdkPlat.prepareHook(context)
        ImInitHelper.loginIm()

        // With flag 1, the method stops after IM login, skipping loginAfterLogicNew and the
        // success event.
        if (flag == 1) {
            return
        }

        val map = HashMap<String, Any>()
        // This reads CacheData.loginType, while the phone-number check above reads
        // AppConstants.loginType.
        map["loginType"] = AnalyticsHelper.getLoginTypeName(CacheData.loginType)
 
        Logger.flowError("认证状态--登录认证状态：--新版本--" + loginResponse.d1)
        AppUtil.loginAfterLogicNew(context, loginResponse.a, loginResponse.d1)
        // pageType carries the same d1 registration state that was just passed to
        // loginAfterLogicNew.
        map["pageType"] = loginResponse.d1
 
        AnalyticsHelper.uploadEventWithProps(TrackEventEnum.Successfully_login, map);

    }
}
