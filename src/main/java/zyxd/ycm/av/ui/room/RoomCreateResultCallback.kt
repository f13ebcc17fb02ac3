/*
 * Observes the room-create result. It hides the loading dialog first in both branches, then shows
 * the server message as a toast.
 */
package zyxd.ycm.av.ui.room

import androidx.lifecycle.Observer

import app.common.StringUtils

import com.jaltavel.baselibrary.bean.TLDCHttpResult

import app.media.ToastUtil

class RoomCreateResultCallback<T>(private val activity: FamilyLantaRenActivity) : Observer<T> {

    override fun onChanged(t: T) {
        t as TLDCHttpResult<*>
        activity.hideLoadingDialog()
        if (t.isSuccess()) {
            // On success, an empty server message is replaced by a fixed notice that the content
            // is under review.
            ToastUtil.showMessage(if (StringUtils.isNotEmpty(t.msg)) t.msg else "内容已提交至审核，通过后自动更换")
        } else {
            ToastUtil.showMessage(t.msg)
        }
    }
}
