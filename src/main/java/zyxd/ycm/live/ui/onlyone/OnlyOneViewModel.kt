/*
 * Holds the state for a matching screen with two kinds of match, Cohabitation and NearbyTa. It
 * loads the user's profile and birthday, lets the birthday be edited, and fetches match info and
 * match results from LiveApiService. loadUserInfo fills personaResult and birthday, then requests
 * Cohabitation match info. loadMatchResult moves a per-type UiState LiveData from Loading to
 * Matched or Unmatched. matchConfig, matchResult and matchInfo hand back LiveData from emit
 * instead of writing to the shared fields.
 */
package zyxd.ycm.live.ui.onlyone

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.media.AppConfig
import app.media.ToastUtil
import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCModifyUserInfo
import com.jaltavel.baselibrary.bean.TLDCOnlyOneMatchReq
import com.jaltavel.baselibrary.bean.TLDCOnlyOneMatchRsp
import com.jaltavel.baselibrary.bean.TLDCPersonaRequest
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond
import com.jaltavel.baselibrary.bean.TLDCUserIdReq
import kotlinx.coroutines.delay
import model.OnlyOneType as MatchType
import zyxd.ycm.basic.viewmodel.BaseViewModel
import zyxd.ycm.live.utils.SettingUtil

class OnlyOneViewModel : BaseViewModel() {

    /**
     * Only Unmatched and Matched carry a response; Idle and Loading leave rsp null.
     */
    sealed class UiState(val rsp: TLDCOnlyOneMatchRsp? = null) {
        object Idle : UiState()
        object Loading : UiState()
        class Unmatched(rsp: TLDCOnlyOneMatchRsp?) : UiState(rsp)
        class Matched(rsp: TLDCOnlyOneMatchRsp?) : UiState(rsp)
    }

    /**
     * The else branch yields null, so a state for any type other than Cohabitation or NearbyTa is
     * dropped without error.
     */
    private fun setState(state: UiState, type: MatchType) {
        when (type) {
            MatchType.Cohabitation -> cohabitationState
            MatchType.NearbyTa -> nearbyState
            else -> null
        }?.setValue(state)
    }

    val personaResult = MutableLiveData<TLDCPersonaRespond?>()
    val birthday = MutableLiveData("")

    fun updateInfo(birthday: String) {
        // Edits made before loadUserInfo has stored a profile are dropped and no request is sent.
        if (personaResult.value == null) return
        // Only the user id and the birthday position are filled; every other field is passed as
        // null.
        val info = TLDCModifyUserInfo(
            AppConfig.mUserId2, null, null, null, birthday, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null
        )
        launch {
            LiveApiService.getApi().modifyUserInfo(info).apply {
                if (isSuccess()) {
                    ToastUtil.showMessageWithIcon("修改成功", ToastUtil.successIcon)
                    // birthday changes only after the server accepts the edit, and personaResult
                    // keeps its older w value.
                    this@OnlyOneViewModel.birthday.value = birthday
                    Log.d("LPLTAGBirth", "生日 viewModel msg: ${personaResult.value?.w}")
                } else {
                    ToastUtil.showMessageWithIcon("修改失败", ToastUtil.errorIcon)
                }
            }
        }
    }

    fun loadMatchInfo(type: MatchType) {
        val req = TLDCOnlyOneMatchReq(AppConfig.mUserId2, type.value)
        launch {
            val result = LiveApiService.getApi().getMatchInfo(req)
            if (result.isSuccess()) {
                when (type) {
                    MatchType.Cohabitation -> cohabitationMatch
                    MatchType.NearbyTa -> nearbyMatch
                    else -> null
                }?.setValue(result.data)
            }
        }
    }

    fun loadUserInfo(userId: Long) {
        val request = TLDCPersonaRequest(userId, userId)
        launch {
            val result = LiveApiService.getApi().getHomePageInfo(request)
            if (result.isSuccess()) {
                personaResult.value = result.data
                // An absent w becomes an empty string, so observers never see null here.
                birthday.value = result.data?.w ?: ""
            }
            // This runs whether or not the profile request succeeded.
            loadMatchInfo(MatchType.Cohabitation)
        }
    }

    /**
     * The result of each call is its own LiveData from emit, and nothing is written to this view
     * model's fields.
     */
    fun matchConfig(): LiveData<TLDCHttpResult<MutableList<Int>>> = emit {
        LiveApiService.getApi().getMatchConfig(TLDCUserIdReq(AppConfig.mUserId2))
    }

    fun matchResult(matchType: MatchType) = emit {
        val req = TLDCOnlyOneMatchReq(AppConfig.mUserId2, matchType.value)
        LiveApiService.getApi().getMatchResult(req)
    }

    fun matchInfo(matchType: MatchType) = emit {
        val req = TLDCOnlyOneMatchReq(AppConfig.mUserId2, matchType.value)
        LiveApiService.getApi().getMatchInfo(req)
    }

    /**
     * Both outcomes wait one second, so Loading lasts the request time plus 1000 ms. A failure, or
     * a success with null data, shows the server message, passes the code to
     * SettingUtil.dealWithError and ends as Unmatched.
     */
    fun loadMatchResult(oneType: MatchType, activity: Activity?) {
        launch {
            setState(UiState.Loading, oneType)
            val req = TLDCOnlyOneMatchReq(AppConfig.mUserId2, oneType.value)
            val result = LiveApiService.getApi().getMatchResult(req)
            if (!result.isSuccess() || result.data == null) {
                ToastUtil.showMessage(result.msg)
                SettingUtil.dealWithError(result.code, 0, activity, result.msg)
                delay(1000)
                setState(UiState.Unmatched(result.data), oneType)
                return@launch
            }
            delay(1000)
            ToastUtil.showMessage("搭讪消息已发送")
            setState(UiState.Matched(result.data), oneType)
        }
    }


    // 同居状态
    val cohabitationState = MutableLiveData<UiState>(UiState.Idle)
    /**
     * loadMatchInfo fills this, while loadMatchResult drives cohabitationState on its own.
     */
    val cohabitationMatch = MutableLiveData<TLDCOnlyOneMatchRsp>()

    // 寻她状态
    val nearbyState = MutableLiveData<UiState>(UiState.Idle)
    val nearbyMatch = MutableLiveData<TLDCOnlyOneMatchRsp>()

}
