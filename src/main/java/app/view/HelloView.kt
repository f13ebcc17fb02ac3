/*
 * Narrows TaskView with empty default bodies for the loading, error, contact-detail and
 * auth-upload callbacks, so implementers may skip them.
 */
package app.view

import com.jaltavel.baselibrary.bean.TLDCRefreshHello2

interface HelloView : TaskView {
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun setContactDetailsSuccess(code: Int, msg: String) {

    }

    override fun showError(code: Int, subCode: Int, msg: String) {

    }
    override fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: TLDCRefreshHello2) {

    }
}
