/*
 * ViewModel whose methods each start one network request and return LiveData that the request
 * fills in later. Four of them create a new MutableLiveData and give it to a callback, which
 * updates it with postValue, so results may arrive from any thread. The banner list is built
 * through BaseViewModel's emit instead. Each call returns a fresh LiveData, so a caller must
 * observe the instance returned by its own call.
 */
package zyxd.fish.chat.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.ToastUtil
import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCBannerReq
import com.jaltavel.baselibrary.bean.TLDCCommonBannerList
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import com.jaltavel.baselibrary.bean.TLDCIntimacyBean
import com.jaltavel.baselibrary.bean.TLDCQuickTipsRequest
import com.jaltavel.baselibrary.bean.TLDCVideoShowRespond
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import zyxd.ycm.basic.viewmodel.BaseViewModel

class TLCFApiDataViewModel : BaseViewModel() {

    fun collectGif(id: String, flag: Boolean): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        RequestManagerNew.collectGifFace(id, flag) { result, msg, code, subCode ->
            ToastUtil.showMessage(msg)
            // The server message is shown first. Any non-null result counts as success (true), and
            // a null result posts false.
            liveData.postValue(result != null)
        }
        return liveData
    }

    fun fetchIntimacy(userId: Long): LiveData<TLDCIntimacyBean> {
        val liveData = MutableLiveData<TLDCIntimacyBean>()
        RequestManagerNew.getIntimacy(userId) { result, _, _, _ ->
            liveData.postValue(if (result is TLDCIntimacyBean) result else null)
        }
        return liveData
    }

    fun fetchChatPageInfo(userId: Long): LiveData<TLDCImPageInfo> {
        val liveData = MutableLiveData<TLDCImPageInfo>()
        // Pairs the id from ActivityUtils.getUserIdCached with the given userId. PageInfoCallback
        // then posts either the page info or null.
        val request = TLDCQuickTipsRequest(ActivityUtils.getUserIdCached(), userId)
        RequestManagerNew.getChatPageBaseInfo(request, null, 0, PageInfoCallback(liveData))
        return liveData
    }

    fun fetchVideoShow(userId: Long): LiveData<TLDCVideoShowRespond> {
        val liveData = MutableLiveData<TLDCVideoShowRespond>()
        // VideoShowCallback posts the response on success and null on failure.
        RequestManagerNew.requestVideoShow(userId, VideoShowCallback(liveData))
        return liveData
    }

    fun fetchCommonBannerList(position: Int): LiveData<TLDCHttpResult<TLDCCommonBannerList>> {
        return emit {
            // Here the user id comes from AppConfig, not from ActivityUtils as in fetchChatPageInfo.
            val request = TLDCBannerReq(AppConfig.mUserId2, position)
            LiveApiService.getApi().getCommonBannerList(request)
        }
    }
}
