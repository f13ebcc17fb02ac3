/*
 * Request callback that fills a video-show LiveData. A successful TLDCVideoShowRespond result is
 * posted, and a failure posts null.
 */
package zyxd.fish.chat.data

import androidx.lifecycle.MutableLiveData
import com.jaltavel.baselibrary.bean.TLDCVideoShowRespond
import com.jaltavel.baselibrary.utils.http.XRequestBack

class VideoShowCallback(
    private val target: MutableLiveData<TLDCVideoShowRespond>
) : XRequestBack() {
    override fun onSuccess(result: Any, msg: String, code: Int, subCode: Int) {
        super.onSuccess(result, msg, code, subCode)
        // A success whose result has another type leaves the LiveData unchanged, and observers are
        // not notified.
        if (result is TLDCVideoShowRespond) {
            target.postValue(result)
        }
    }

    override fun onFail(msg: String?, code: Int, subCode: Int) {
        target.postValue(null)
    }
}
