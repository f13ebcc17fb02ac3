/*
 * Callbacks for publishing a post and uploading pictures; deletes identify the picture by its
 * index.
 */
package app.view

import com.jaltavel.baselibrary.base.SimpleView
import com.jaltavel.baselibrary.bean.TLDCRefreshHello

/**
 * 动态上传图片View
 */
interface DynamicPicView : SimpleView {
    fun publishDynamicSuccess(dataRes: TLDCRefreshHello)
    fun uploadPicSuccess()
    fun deletePicSuccess(deleteIndex: Int)
    fun deletePic(deleteIndex: Int)
}
