package cryptolalia

import android.app.Activity
import app.media.ToastUtil
import app.request.ApiRequests
import app.request.CallbackAdapter
import dialog.DialogHelper3
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.data.bean.TLDCCryptolaliaBuyStarSuccess

/**
 * Buys secret-paper stars for the page's user: asks first, then buys; a bought star is announced
 * with TLDCCryptolaliaBuyStarSuccess so the secret-paper page reloads its count.
 */
class CryptolaliaBuyHelper(private val activity: Activity) {

    /** isClick: the user tapped the star entry; otherwise a paper could not be opened for lack of stars. */
    fun handleBuyClick(isClick: Boolean) {
        val message = if (isClick) "购买星星，用来查看密语" else "星星不足，是否购买星星？"
        DialogHelper3.getInstance().showConfirmDialog(activity, message) { code ->
            if (code == 1) buyStar()
        }
    }

    private fun buyStar() {
        ApiRequests.buyStar2(object : CallbackAdapter() {
            override fun onSuccess(t: Any?, msg: String?, code: Int, request: Int) {
                super.onSuccess(t, msg, code, request)
                EventBus.getDefault().post(TLDCCryptolaliaBuyStarSuccess())
            }

            override fun onFail(msg: String?, code: Int, request: Int) {
                super.onFail(msg, code, request)
                ToastUtil.showMessage(msg)
            }
        })
    }
}
