package zyxd.fish.chat.data

import androidx.lifecycle.v_2
import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import com.jaltavel.baselibrary.utils.http.XRequestBack

class PageInfoCallback(
    private val target: v_2<TLDCImPageInfo>
) : XRequestBack() {
    override fun onSuccess(result: Any, msg: String, code: Int, subCode: Int) {
        super.onSuccess(result, msg, code, subCode)
        // A success whose result is another type passes nothing on, while onFail passes null.
        if (result is TLDCImPageInfo) {
            target.l(result)
        }
    }

    override fun onFail(msg: String?, code: Int, subCode: Int) {
        target.l(null)
    }
}
