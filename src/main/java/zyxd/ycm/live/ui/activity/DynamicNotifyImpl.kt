/*
 * Declares the helpers a notification list screen needs: merging a newly loaded page of
 * TLDCDynamicNotifyMsg into the full list, hiding input, opening an item's detail, and showing an
 * error view.
 */
package zyxd.ycm.live.ui.activity

import android.app.Activity
import app.callback.DeleteCallback
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyMsg

interface DynamicNotifyImpl {
    fun getDedList(allList: MutableList<TLDCDynamicNotifyMsg>, newList: MutableList<TLDCDynamicNotifyMsg>): MutableList<TLDCDynamicNotifyMsg>

    fun hideInputView(activity: Activity?)

    fun jumpToDynamicDetailAt(activity: Activity?, list: List<TLDCDynamicNotifyMsg>, pos: Int)

    fun showErrorView(activity: Activity?, netType: Int, dataList: List<TLDCDynamicNotifyMsg>, pos: Int, listener: DeleteCallback?)
}
