/*
 * Fetches a user's dress-up items (head frame, chat bubble, family medal) and exposes them as
 * observable state. loadUserDressData calls the API, publishes one preview item per category into
 * headDress, chatDress and familyDress, and then produces a Success or Failure for result.
 * uploadEditData sends one edited dress and reports the outcome through a callback. The post
 * methods let callers replace the published values directly.
 */
package editlabel

import app.state.MutableState
import app.net.LiveApiService
import app.safe.launchSafely
import app.safe.launchWithLiveData
import com.jaltavel.baselibrary.base.BaseViewModel2
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCMyDressInfoData
import com.jaltavel.baselibrary.bean.TLDCMyDressInfoResponse
import com.jaltavel.baselibrary.bean.TLDCUpdateDressInfoRequest
import com.jaltavel.baselibrary.bean.TLDCUserIdReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MyDressShowViewModel : BaseViewModel2() {


    /**
     * 加载装扮数据的结果状态
     */
    sealed class DressLoadState(val response: TLDCMyDressInfoResponse? = null) {
        /**
         * Success carries the response through the base property response. Failure leaves response
         * null, and its message is private to the class.
         */
        class Success(data: TLDCMyDressInfoResponse) : DressLoadState(data)
        class Failure(msg: String) : DressLoadState() {
            private val message = msg
        }
    }

    /**
     * The state object is only created the first time result is read.
     */
    private val resultLazy: Lazy<MutableState<DressLoadState>> = lazy { MutableState() }
    val result get() = resultLazy.value


    /**
     * 各分类当前选中的装扮
     */
    val headDress = MutableState<TLDCMyDressInfoData>()
    val chatDress = MutableState<TLDCMyDressInfoData>()
    val familyDress = MutableState<TLDCMyDressInfoData>()

    fun loadUserDressData(customerId: Long) {
        // The block evaluates to a DressLoadState that is paired with result. The category
        // previews are dispatched before Success is built, so they are posted ahead of it.
        launchWithLiveData(result) {
            val ret = LiveApiService.getApi().getUserDressInfo(TLDCUserIdReq(customerId))
            // A non-zero code or null data counts as failure with a fixed message. In that case no
            // category state is touched.
            if (ret.code == 0 && ret.data != null) {
                // 默认分发到各个子LiveData
                dispatchMyDressPreview(ret.data!!)
                DressLoadState.Success(ret.data!!)
            } else {
                DressLoadState.Failure("请求失败")
            }
        }
    }

    fun postResponse(myDressResponse: TLDCMyDressInfoResponse) {
        result.post(DressLoadState.Success(myDressResponse))
    }

    /**
     * 将返回结果中每个分类的常用项（没有则取默认项）单独发布
     */
    private suspend fun dispatchMyDressPreview(data: TLDCMyDressInfoResponse) {
        // The selection and the posts run on the main dispatcher, so setSelected mutates the items
        // on the main thread.
        withContext(Dispatchers.Main){

            // 头像框：先取第一个常用项（userStatus==2），否则取默认项（icon包含default）
            val headLabel = data.headDressList?.firstOrNull {
                it.userStatus == 2
            } ?: data.headDressList?.firstOrNull {
                it.icon != null && it.icon!!.contains("default")
            }?.apply { setSelected(true) }
            headLabel?.setSelected(true)
            headDress.post(headLabel)


            // 气泡框
            val bubbleLabel = data.chatDressList?.firstOrNull {
                it.userStatus == 2
            } ?: data.chatDressList?.firstOrNull {
                it.icon != null && it.icon!!.contains("default")
            }?.apply { setSelected(true) }
            bubbleLabel?.setSelected(true)
            chatDress.post(bubbleLabel)

            // 家族勋章
            val medalLabel = data.familyDressList?.firstOrNull {
                it.userStatus == 2
            } ?: data.familyDressList?.firstOrNull {
                it.icon != null && it.icon!!.contains("default")
            }?.apply { setSelected(true) }
            medalLabel?.setSelected(true)
            familyDress.post(medalLabel)

        }
    }

    companion object

    /**
     * The callback receives null on a non-zero code, on null data, or when onError fires.
     */
    fun uploadEditData(
        dressId: Long,
        icon: String,
        type: Int,//dress 类型
        callback: (TLDCHttpResult<Any>?) -> Unit
    ) {
        launchSafely(
            block = {
                val v = TLDCUpdateDressInfoRequest(dressId, icon, type)
                LiveApiService.getApi().updateDress(v)
            },
            onSuccess = {
                if (it.code == 0 && it.data != null) {
                    callback(it.data)
                } else {
                    callback(null)
                }
            },
            onError = {
                callback(null)
            }
        )
    }

    /**
     * Replaces a category's value directly. Unlike the dispatch step, these methods do not call
     * setSelected.
     */
    fun postHeadDress(data: TLDCMyDressInfoData) {
        headDress.post(data)
    }
    fun postChatDress(data: TLDCMyDressInfoData) {
        chatDress.post(data)
    }
    fun postFamilyDress(data: TLDCMyDressInfoData) {
        familyDress.post(data)
    }

}
