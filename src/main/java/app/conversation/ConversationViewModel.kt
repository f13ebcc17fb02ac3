/*
 * Loads conversation-related data through ApiRequests and TopicSquareRequest callbacks and caches
 * it in KvStore, FamilyCache or AppConfig. Results go back to the caller as a fresh LiveData per
 * call or as a plain callback. Observers read the cached values after the signal arrives.
 */
package app.conversation

import app.request.TopicSquareRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.AppContextHolder
import app.event.AuditFailed
import app.media.AppConfig
import app.media.FamilyCache
import app.media.KvStore
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.jaltavel.baselibrary.bean.TLDCIntimacyInfoRespond
import com.jaltavel.baselibrary.bean.TLDCPushNoticeRequest
import com.jaltavel.baselibrary.bean.TLDCSwitchImTab
import com.jaltavel.baselibrary.bean.TLDCUserRemarkNameInfoRespond
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.launch
import zyxd.ycm.live.data.PushNoticeResponse

class ConversationViewModel : ViewModel() {

  /**
   * The returned LiveData only ever receives true, and only after the intimacy response has been
   * cached. No value is posted if that response is absent or fails.
   */
  fun loadIntimacyInfo(userIdList: List<String>): LiveData<Boolean> {
    val liveData = MutableLiveData<Boolean>()
    viewModelScope.launch {
      // Caches remark names and intimacy levels per user; only the intimacy request signals completion
      ApiRequests.loadUserRemarkNames(userIdList, null, 0, object : CallbackAdapter() {
        override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
          val tldcUserRemarkNameInfoRespond = responseInfo as? TLDCUserRemarkNameInfoRespond?
          tldcUserRemarkNameInfoRespond?.getA()?.forEach {
            // The key joins the entry's first two fields. For example, values "a" and "b" give
            // "key_remark_name_cache_a_b", so each pair has its own cache slot.
            val hashKey = "key_remark_name_cache_${it.getA()}_${it.getB()}"
            KvStore.putString(hashKey, it.getC())
          }
        }
      })
      ApiRequests.fetchIntimacyLevels(userIdList, null, 0, object : CallbackAdapter() {
        override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
          val tldcIntimacyInfoRespond = responseInfo as? TLDCIntimacyInfoRespond?
          tldcIntimacyInfoRespond?.getA()?.forEach {
            KvStore.putMsgParcelable(
              FamilyCache.buildUserKey("key_intimacy_cache_",it.getA()),
              it
            )
          }
          // This is set after the loop, so observers that read KvStore on true find every entry
          // from this response already stored.
          liveData.value = true
        }
      })
    }
    return liveData
  }

  /**
   * Any result that is not a PushNoticeResponse posts null, so observers must handle a null value
   * as well as a response.
   */
  fun loadPushNotice(isOpen: Boolean, global: Boolean): LiveData<PushNoticeResponse> {
    val liveData = MutableLiveData<PushNoticeResponse>()

    // Unlike loadIntimacyInfo, this request is not wrapped in viewModelScope.
    ApiRequests.sendPushNotice(
      TLDCPushNoticeRequest(AppConfig.mUserId2, isOpen, global)
    ) { result: Any? ->
      if (result is PushNoticeResponse) {
        liveData.value = result
      } else {
        liveData.value = null
      }
    }

    return liveData
  }

  /**
   * The callback runs only when the response casts to TLDCSwitchImTab.
   */
  fun switchMessageTab(callback: () -> Unit) {
    TopicSquareRequest.switchMessageTab(object : CallbackAdapter() {
      override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
        (responseInfo as? TLDCSwitchImTab)?.let {
          AppConfig.wishGift = it.wishGift()
          AppConfig.wishBanner = it.wishBanner()
          AppConfig.emote = it.emote()
          AppConfig.wallBanner = it.wallBanner()
          AppConfig.wallSpace = it.wallSpace()
          FamilyCache.saveFamilyGroupEntrance(it.getFamilyGroupEntrance())
          // This is posted after the AppConfig fields and the family entrance are saved, so
          // subscribers see the updated values.
          EventBus.getDefault().post(AppContextHolder())
          // AuditFailed is posted only when the flag changes, so two identical responses in a row
          // post it at most once.
          if (AppConfig.showImFiltrateButton != it.getA()) {
            AppConfig.showImFiltrateButton = it.getA()
            EventBus.getDefault().post(AuditFailed(it.getA()))
          }
          callback()
        }
      }
    })
  }

}
