package zyxd.ycm.live.ui.activity

import android.app.Activity
import app.callback.DeleteCallback
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyMsg

/**
 * Helpers for the notification lists; each call receives the hosting Activity instead of holding
 * one.
 */
interface DynamicNotifyImpl {
    fun getDedList(list: List<TLDCDynamicNotifyMsg>, delList: List<TLDCDynamicNotifyMsg>): List<TLDCDynamicNotifyMsg>


    fun hideInputView(mActivity: Activity)

    fun jumpToDynamicDetailAt(mActivity: Activity, list: List<TLDCDynamicNotifyMsg>, pos: Int)

    fun showErrorView(page: Activity, errorType: Int, dataList: List<TLDCDynamicNotifyMsg>, errorViewType: Int, callback: DeleteCallback)
}
