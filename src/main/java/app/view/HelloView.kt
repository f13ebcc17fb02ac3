package app.view

import com.jaltavel.baselibrary.bean.TLDCRefreshHello2

/**
 * The default bodies are empty, so implementers override only what they handle.
 */
interface HelloView : TaskView {
    fun defaultError(code: Int, msg: String) {

    }

    fun defaultErrorCode(code: Int, subCode: Int, msg: String) {

    }
    fun defaultRefreshSuccess(code: Int, msg: String, dataRes: TLDCRefreshHello2) {

    }
}
