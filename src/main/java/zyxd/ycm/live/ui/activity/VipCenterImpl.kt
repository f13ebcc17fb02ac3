/*
 * Declares the dialogs and text helpers a VIP center needs, leaving all behavior to implementers.
 * The dialog methods take a nullable Activity, and the description getters pick their text from a
 * VIP flag.
 */
package zyxd.ycm.live.ui.activity

import android.app.Activity
import app.callback.DeleteCallback
import com.jaltavel.baselibrary.bean.TLDCRechargeInfo

interface VipCenterImpl {
    fun showOpenHideDialog(mActivity: Activity?, deleteCallback: DeleteCallback?)
    fun showCancelHideDialog(mActivity: Activity?, data: String?)
    fun showBackVipDialog(mActivity: Activity?, getBackCallback: DeleteCallback?)
    fun showOpenSuccessDialog(mActivity: Activity?)
    fun getOrderId(type: Int, info: TLDCRechargeInfo?): Int
    // 是否是vip
    fun getVipNumDes(isVip: Boolean): String
    fun getNoVipDes(isVip: Boolean): String
    fun getOpenVipDes(isVip: Boolean): String

}
