/*
 * Error callback that passes the exception's message to ToastUtil.showMessage for display.
 */
package zyxd.ycm.av.ui.room

import app.media.ToastUtil

private val ErrorToastHandler: (Exception) -> Unit = {
    ToastUtil.showMessage(it.message)
}
