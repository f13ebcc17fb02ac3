/*
 * Single callback delivering the visual configuration loaded for video.
 */
package app.view

import com.jaltavel.baselibrary.base.SimpleView
import com.jaltavel.baselibrary.bean.TLDCVideoConfigInfo

interface VideoConfigView : SimpleView {
    fun getVisualConfigSuccess(data: TLDCVideoConfigInfo)
}
