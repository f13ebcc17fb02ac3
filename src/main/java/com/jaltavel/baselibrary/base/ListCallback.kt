package com.jaltavel.baselibrary.base

/** A host that shows a loading dialog while a request runs. */
interface ListCallback {

    fun showLoadingDialog()

    fun hideLoadingDialog()
}
