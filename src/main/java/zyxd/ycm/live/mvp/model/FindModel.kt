package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.bean.TLDCChangeContactData
import com.jaltavel.baselibrary.bean.TLDCDynamicDeleteRequest
import com.jaltavel.baselibrary.bean.TLDCDynamicMineRequest
import com.jaltavel.baselibrary.bean.TLDCPerfect
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRequest
import com.jaltavel.baselibrary.bean.TLDCPersonaInfoProgressRequest
import com.jaltavel.baselibrary.bean.TLDCPersonaRequest
import com.jaltavel.baselibrary.bean.TLDCRecommendListRequest
import com.jaltavel.baselibrary.bean.TLDCResetAccountRequest
import com.jaltavel.baselibrary.bean.TLDCSayHelloInfo
import com.jaltavel.baselibrary.bean.TLDCStartMatchRequest
import com.jaltavel.baselibrary.bean.TLDCTaskInfoRequest
import com.jaltavel.baselibrary.bean.TLDCTest
import com.jaltavel.baselibrary.bean.TLDCUploadUserAuthData
import com.jaltavel.baselibrary.bean.TLDCUrlRequest
import com.jaltavel.baselibrary.bean.TLDCVersionCheck
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Model of the profile, dynamics, matching, task and config requests: each call goes to ApiService and answers on the main thread.
 */
class FindModel {
    fun sendTaskReward(request: TLDCTaskInfoRequest) = RetrofitHelper.service().sendTaskReward(request).compose(SchedulerUtils.ioToMain())
    fun setContactDetails(request: TLDCChangeContactData) = RetrofitHelper.service().setContactDetails(request).compose(SchedulerUtils.ioToMain())
    fun uploadUserAuthData(request: TLDCUploadUserAuthData) = RetrofitHelper.service().uploadUserAuthData(request).compose(SchedulerUtils.ioToMain())
    fun getPersonaPage(request: TLDCPersonaRequest) = RetrofitHelper.service().getPersonaPage(request).compose(SchedulerUtils.ioToMain())
    fun getPersonaInfoProgress(request: TLDCPersonaInfoProgressRequest) = RetrofitHelper.service().getPersonaInfoProgress(request).compose(SchedulerUtils.ioToMain())
    fun resetAccount(request: TLDCResetAccountRequest) = RetrofitHelper.service().resetAccount(request).compose(SchedulerUtils.ioToMain())
    fun sendTaskResult(request: TLDCTaskInfoRequest) = RetrofitHelper.service().sendTaskResult(request).compose(SchedulerUtils.ioToMain())
    fun startMatch(request: TLDCStartMatchRequest) = RetrofitHelper.service().startMatch(request).compose(SchedulerUtils.ioToMain())
    fun autoSayHello(request: TLDCSayHelloInfo) = RetrofitHelper.service().autoSayHello(request).compose(SchedulerUtils.ioToMain())
    fun getBeautyConfig() = RetrofitHelper.service().getBeautyConfig().compose(SchedulerUtils.ioToMain())
    fun uploadUserInfo(request: TLDCPerfect) = RetrofitHelper.service().uploadUserInfo(request).compose(SchedulerUtils.ioToMain())
    fun cancelQuickMatch(request: TLDCTest) = RetrofitHelper.service().cancelQuickMatch(request).compose(SchedulerUtils.ioToMain())
    fun checkVersion(request: TLDCVersionCheck) = RetrofitHelper.service().versionCheck(request).compose(SchedulerUtils.ioToMain())
    fun deleteDynamic(request: TLDCDynamicDeleteRequest) = RetrofitHelper.service().deleteDynamic(request).compose(SchedulerUtils.ioToMain())
    fun getPrefixLink(request: TLDCUrlRequest) = RetrofitHelper.service().getPrefixLink(request).compose(SchedulerUtils.ioToMain())
    fun getQuickMatchConfig(request: TLDCTest) = RetrofitHelper.service().getQuickMatchConfig(request).compose(SchedulerUtils.ioToMain())
    fun getNextUserList(request: TLDCTest) = RetrofitHelper.service().getNextUserList(request).compose(SchedulerUtils.ioToMain())
    fun getOssInfo(request: TLDCTest) = RetrofitHelper.service().getOssInfo(request).compose(SchedulerUtils.ioToMain())
    fun getRecommendList(request: TLDCRecommendListRequest) = RetrofitHelper.service().getRecommendList(request).compose(SchedulerUtils.ioToMain())
    fun getMyDynamic(request: TLDCDynamicMineRequest) = RetrofitHelper.service().getMyDynamic(request).compose(SchedulerUtils.ioToMain())
    fun getPersonaDynamic(request: TLDCPersonaDynamicRequest) = RetrofitHelper.service().getPersonaDynamic(request).compose(SchedulerUtils.ioToMain())
}
