/*
 * Sends a like request for a target and, on failure, shows a toast chosen by target type before
 * passing the result to an optional callback.
 */
package app.media

import com.jaltavel.baselibrary.bean.TLDCDataLikeRequest
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack

object LikeRequester {

    fun requestLike(id:Long,targetId:Long,targetType:Int,op:String?,back:XRequestBack?) {
        // Types outside 1 to 5 leave the text empty, so the failure toast falls back to the
        // failure message, and a null message shows as "null".
        var likeText = ""
        //目标类型：1=主页 2、3=照片 4=语音 5=视频
        when (targetType) {
            1 -> { //主页
                likeText = "今天你已对Ta的主页点赞了"
            }
            2,3 -> { //照片
                likeText = "今天你已经对这照片点过赞了"
            }
            4 -> { //语音
                likeText = "今天你已对这条语音点赞了"
            }
            5 ->{ //视频
                likeText = "今天你已对这条视频秀点赞了"
            }
        }

        RequestManagerNew.requestLike(TLDCDataLikeRequest(id,targetId,targetType,op),object :
            XRequestBack() {
            override fun onSuccess(data: Any?, message: String?, code: Int, subCode: Int) {
                super.onSuccess(data, message, code, subCode)

                // The outer callback is optional; when null, the base onSuccess and onFail
                // handling runs alone.
                if(back!=null){

                    back.onSuccess(data, message, code, subCode)
                }
            }

            override fun onFail(message: String?, code: Int, subCode: Int) {
                super.onFail(message, code, subCode)
                ToastUtil.showMessage(if(likeText.isEmpty()) message.toString() else likeText)
                if(back!=null){
                    back.onFail(message, code, subCode)
                }
            }
        })
    }
}
