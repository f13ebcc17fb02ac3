/*
 * Fetches a user's auction relation, shows it in a RelationShipDialog and turns the dialog's
 * callbacks into wear or unwear requests or page navigation. queryRelation shows a loading dialog,
 * requests the relation and hides the loading dialog on either outcome. On a TLDCAuctionRelation
 * result it calls showDialog, which registers the dialog with the activity's PageHost and
 * unregisters it on dismiss. Both entry points do nothing unless the activity is alive and is a
 * PageHost.
 */
package app.auction

import android.app.Activity
import android.content.DialogInterface
import app.chat2.ActivityRouter
import app.media.ActivityUtils
import app.media.ToastUtil
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.base.PageHost
import com.jaltavel.baselibrary.bean.TLDCAuctionRelation
import com.jaltavel.baselibrary.bean.TLDCAuctionRelationLog
import com.jaltavel.baselibrary.bean.TLDCTargetUserIdReq
import com.jaltavel.baselibrary.utils.http.CallbackIntString
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import ui.dialog.AuctionCallback
import ui.dialog.RelationShipDialog

/**
 * 拍卖关系申请
 */
class AuctionRelationHelper(
    val activity: Activity?,
    val callback: CallbackIntString? = null
) {

    companion object

    /**
     * Runs from the dismiss listener: it unregisters the dialog from the host and nulls the field,
     * so later dialog?.dismiss() calls in the listener do nothing.
     */
    private fun removeDialogOnDismiss(pageHost: PageHost, helper: AuctionRelationHelper, di: DialogInterface) {
        pageHost .removeDialog(helper.dialog)
        helper.dialog = null
    }

    private var dialog: RelationShipDialog? = null
    /**
     * One listener serves every dialog this helper creates, and each callback reaches the dialog
     * through the current field.
     */
    private var listener: AuctionCallback = object: AuctionCallback{
        override fun onRelationResult(wear: Boolean, relation: TLDCAuctionRelation?) {
            dialog?.dismiss()
            // A null relation only closes the dialog. Otherwise the request's subscription is held
            // by the host and its result goes to callback, and nothing is sent when the activity
            // is not a PageHost.
            relation ?: return
            // 根据 wear 佩戴或取消佩戴关系
            var log = TLDCAuctionRelationLog(relation.relationshipId)
            (activity as? PageHost)?.addDisposable(
                if (wear)
                    RequestManagerNew.wearAuctionRelation(log, XRequestBack(callback))
                else
                    RequestManagerNew.unWearAuctionRelation(log, XRequestBack(callback))
            )
        }

        override fun onStart() {
            dialog?.dismiss()
            // The comparison uses the simple class name, so only an activity with exactly that
            // name skips the launch.
            if ("AuctionLantaRenActivity" != activity?.javaClass?.simpleName) {
                ActivityRouter.launchPageUrl(105, source = 1)
            }
        }

        override fun onFinish() {
            dialog?.dismiss()
            ActivityRouter .finishActivitiesMatching()
        }

        override fun onCountdown(l: Long) {
            // The countdown is passed as a decimal string, e.g. 30 becomes "30".
            ActivityRouter.launchPageUrl(12, extra = l.toString())
        }
    }

    fun showDialog(relation: TLDCAuctionRelation) {
        val pageHost = activity as? PageHost
        // Returns early when the activity is not alive; the takeIf below repeats the same check.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        pageHost?.takeIf { ActivityUtils.isActivityAlive(activity) }?.run {
            // activity!! cannot fail here, because pageHost is non-null only when activity is
            // non-null.
            dialog = RelationShipDialog(activity!!, relation, listener)
            addDialog(dialog)
            dialog?.setOnDismissListener {
                removeDialogOnDismiss(this, this@AuctionRelationHelper, it)
            }
            dialog?.show()
        }
    }


    fun queryRelation(userIdReq: TLDCTargetUserIdReq) {
        val pageHost = activity as? PageHost
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        // With an activity that is not a PageHost, no loading dialog is shown and no request is
        // made.
        if (pageHost != null) {
            (activity as? BaseSimpleActivity)?.showLoadingDialog()
            pageHost.addDisposable(RequestManagerNew.queryAuctionRelation(userIdReq, object : XRequestBack() {
                override fun onFail(message: String?, code: Int, type: Int) {
                    super.onFail(message, code, type)
                    // On failure the message is shown as a toast before the loading dialog is
                    // hidden.
                    ToastUtil.showMessage(message)
                    (activity as? BaseSimpleActivity)?.hideLoadingDialog()
                }

                override fun onSuccess(
                    o: Any?,
                    message: String?,
                    code: Int,
                    type: Int
                ) {
                    super.onSuccess(o, message, code, type)
                    (activity as? BaseSimpleActivity)?.hideLoadingDialog()
                    (o as? TLDCAuctionRelation)?.let {
                        showDialog(it)
                    }
                }
            }))
        }
    }
}
