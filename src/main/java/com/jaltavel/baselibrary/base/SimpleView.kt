package com.jaltavel.baselibrary.base

/**
 * The page side of a presenter: told when a request starts and ends, and what failed (the error
 * code, a second code naming the request or the server's sub-code, and the message).
 */
interface SimpleView {

    fun showLoading()

    fun hideLoading()

    fun showError(code: Int, subCode: Int, msg: String)
}
