/*
 * Observes a follow or unfollow request. On success it flips the follow state, stores it on the
 * current user, reports it to the callback and shows a toast.
 */
package zyxd.ycm.av.ui.room

import androidx.lifecycle.Observer

import app.media.ToastHelper

import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.callback.CallbackBoolean

class FollowCallback<T>(
    private val following: Boolean,
    private val activity: FamilyLantaRenActivity,
    private val callback: CallbackBoolean,
) : Observer<T> {
    override fun onChanged(t: T) {
        t as TLDCHttpResult<*>
        if (t.isSuccess()) {
            // following holds the state before the request, so true here means the user has just
            // unfollowed. A failed request leaves the local state unchanged.
            val isFollowAfter = !following
            activity.roomCreateRsp?.currentUser?.setFollowing(isFollowAfter)
            callback.onBack(isFollowAfter)
            if (isFollowAfter) {
                ToastHelper.showToast(activity, "关注成功")
            } else {
                ToastHelper.showToast(activity, "已取消关注")
            }
        } else {
            ToastHelper.showToast(activity, t.msg)
        }
    }
}
