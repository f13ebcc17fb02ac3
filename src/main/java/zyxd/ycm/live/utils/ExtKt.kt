/*
 * Logging and toast shortcuts; loge writes at error level, and showToast ignores context and skips
 * empty text.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log

import app.media.ToastUtil

fun loge(s: String?) {
    loge("CXZ", s)
}

fun showToast(context: Context?, s: String?) {
    if (!TextUtils.isEmpty(s)) {
        ToastUtil.showMessage(s)
    }
}

fun loge(tag: String, s: String?) {
    // A null message is logged as the tag.
    Log.e(tag, s ?: tag)
}
