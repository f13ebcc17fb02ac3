package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.jaltavel.baselibrary.bean.TLDCFamilyInviteData
import com.jaltavel.baselibrary.bean.TLDCFamilyInviteRequest
import com.jaltavel.baselibrary.bean.TLDCSendInviteRequest
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import io.reactivex.disposables.CompositeDisposable

/**
 * Friends to invite to the family (the list and a nickname search) and the invitation itself.
 */
class FamilyInviteViewModel : ViewModel() {

    sealed class ListState(private val data: TLDCFamilyInviteData?) {
        fun value(): TLDCFamilyInviteData? = data
        class Success(data: TLDCFamilyInviteData?) : ListState(data)
        class Error(data: TLDCFamilyInviteData?) : ListState(data)
        class Empty : ListState(null)
    }

    sealed class Event {
        /** Sent to the user value(). */
        class InviteSent(private val userId: Long) : Event() {
            fun value(): Long = userId
        }

        class Toast(val message: String?) : Event()
    }

    val isLoading = MutableLiveData<Boolean>()
    val inviteResult = MutableLiveData<ListState>()
    val searchResult = MutableLiveData<ListState>()
    val events = MutableLiveData<Event>()
    private val disposables = CompositeDisposable()

    fun loadInvites(request: TLDCFamilyInviteRequest) = fetch(request, inviteResult)

    fun searchInvites(request: TLDCFamilyInviteRequest) = fetch(request, searchResult)

    private fun fetch(request: TLDCFamilyInviteRequest, target: MutableLiveData<ListState>) {
        ApiRequests.fetchFamilyInviteList(request, object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                // No answer at all is Empty; a refused one is an Error.
                target.value = if (code <= 0) ListState.Empty() else ListState.Error(null)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                target.value = ListState.Success(obj as? TLDCFamilyInviteData)
            }
        })?.let { disposables.add(it) }
    }

    /** shareType 0 invites through the old call, any other through the family call. */
    fun sendInvite(request: TLDCSendInviteRequest, shareType: Int) {
        val userId = request.operatorUserIds?.firstOrNull() ?: request.rejectMemberIds?.firstOrNull() ?: 0L
        isLoading.value = true
        val done = { ok: Boolean, msg: String? ->
            isLoading.value = false
            events.value = if (ok) Event.InviteSent(userId) else Event.Toast(msg)
        }
        val disposable = if (shareType == 0) {
            ApiRequests.sendFamilyInvite(request, object : CallbackAdapter() {
                override fun onFail(msg: String?, code: Int, flag: Int) {
                    super.onFail(msg, code, flag)
                    done(false, msg)
                }

                override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(obj, msg, code, flag)
                    done(true, msg)
                }
            })
        } else {
            RequestManagerNew.sendFamilyInvite(request, object : XRequestBack() {
                override fun onFail(msg: String?, code: Int, flag: Int) {
                    super.onFail(msg, code, flag)
                    done(false, msg)
                }

                override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
                    super.onSuccess(responseInfo, msg, code, requestType)
                    done(true, msg)
                }
            })
        }
        disposable?.let { disposables.add(it) }
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
