package com.jaltavel.baselibrary.base

/**
 * The page side of a presenter's request: told when it has ended and what failed, either with
 * the error code, the server's sub-code and the message (showError) or with one code and the
 * message (showError2).
 */
interface BaseView {

    fun showError(type: Int, errorCode: Int, errorMsg: String)

    fun showError2(errorCode: Int, argument: String)

    fun hideLoading()
}
