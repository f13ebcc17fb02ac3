package zyxd.fish.chat.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.AppConfig
import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import com.jaltavel.baselibrary.bean.TLDCIntimacyBean
import com.jaltavel.baselibrary.bean.TLDCQuickTipsRequest
import com.jaltavel.baselibrary.bean.TLDCVideoShowRespond
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import io.reactivex.disposables.CompositeDisposable

/**
 * The single chat's server data: the peer's page info, the intimacy between the two users and the
 * peer's video show. Each call starts a request and answers through the returned LiveData; a failed
 * page-info or intimacy request answers null.
 */
class ChatViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    fun loadImPageInfo(userId: Long): LiveData<TLDCImPageInfo?> {
        val data = MutableLiveData<TLDCImPageInfo?>()
        RequestManagerNew.getChatPageBaseInfo(TLDCQuickTipsRequest(AppConfig.mUserId2, userId), null, 0, object : XRequestBack() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, index: Int) {
                data.value = obj as? TLDCImPageInfo
            }

            override fun onFail(msg: String?, code: Int, index: Int) {
                data.value = null
            }
        })
        return data
    }

    fun loadIntimacy(userId: Long): LiveData<TLDCIntimacyBean?> {
        val data = MutableLiveData<TLDCIntimacyBean?>()
        disposables.add(RequestManagerNew.getIntimacy(userId) { obj, _, _, _ -> data.value = obj as? TLDCIntimacyBean })
        return data
    }

    /** Answers only when the peer has a video show. */
    fun loadVideoShow(userId: Long): LiveData<TLDCVideoShowRespond> {
        val data = MutableLiveData<TLDCVideoShowRespond>()
        RequestManagerNew.requestVideoShow(userId, object : XRequestBack() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, index: Int) {
                (obj as? TLDCVideoShowRespond)?.let { data.value = it }
            }
        })
        return data
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
