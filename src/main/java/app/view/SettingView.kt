/*
 * Single callback delivering the loaded setting info to the screen.
 */
package app.view

import com.jaltavel.baselibrary.base.SimpleView
import com.jaltavel.baselibrary.bean.TLDCSettingInfo

interface SettingView : SimpleView {
    fun getSettingInfoSuccess(data: TLDCSettingInfo)
}
