/*
 * Request callback that fills a page-info LiveData. A successful TLDCImPageInfo result is posted,
 * and a failure posts null.
 */
package zyxd.fish.chat.data

import androidx.lifecycle.MutableLiveData
import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import com.jaltavel.baselibrary.utils.http.XRequestBack

class PageInfoCallback(
    private val target: MutableLiveData<TLDCImPageInfo>
) : XRequestBack() {
    override fun onSuccess(result: Any, msg: String, code: Int, subCode: Int) {
        super.onSuccess(result, msg, code, subCode)
        // A success with any other result type posts nothing, so observers get no update at all.
        if (result is TLDCImPageInfo) {
            target.postValue(result)
        }
    }

    override fun onFail(msg: String?, code: Int, subCode: Int) {
        target.postValue(null)
    }
}
