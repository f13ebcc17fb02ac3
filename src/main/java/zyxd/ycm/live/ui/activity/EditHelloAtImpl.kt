/*
 * Declares the operations a custom greeting screen relies on: fetching, adding, editing and
 * deleting greeting content, uploading voice or photos, recording, and showing error and settings
 * views. Most calls report back through a nullable DeleteCallback, while the V3 list fetch takes a
 * non-null CallbackAdapter; the photo screen below calls methods of the same names on an
 * EditHelloManager.
 */
package zyxd.ycm.live.ui.activity

import android.app.Activity

import com.jaltavel.baselibrary.bean.TLDCAddHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCDelHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCEditHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCUserHelloContentVoV3

import app.callback.DeleteCallback
import app.request.CallbackAdapter

/**
 * 自定义招呼--相关接口
 */
interface EditHelloAtImpl {

    /**
     * Unlike the add, edit and delete calls, this one takes no Activity.
     */
    fun myHelloContentCfg(callback: DeleteCallback?)

    fun addHelloContent(activity: Activity?, request: TLDCAddHelloContentRequest, callback: DeleteCallback?)

    fun editHelloContent(activity: Activity?, request: TLDCEditHelloContentRequest, callback: DeleteCallback?)

    fun delHelloContent(activity: Activity?, request: TLDCDelHelloContentRequest, callback: DeleteCallback?)

    /* v3接口 */
    fun myHelloContentListV3(activity: Activity?, callback: CallbackAdapter)

    /*上传语音*/
    fun uploadVoice(activity: Activity?, fileId: Int, callback: DeleteCallback?)

    /*上传照片*/
    fun uploadPhoto(activity: Activity?, photoPath: String, callback: DeleteCallback?)

    fun initMediaManager(activity: Activity?)

    /**开始录制*/
    fun startRecord(activity: Activity?)

    fun stopRecord(activity: Activity?, callback: DeleteCallback?)

    fun releasePlayer()

    fun showError(activity: Activity?, code: Int, message: String?)

    /**
     * Declared to return a non-null String, so an implementation must produce a value even when
     * list is null or empty.
     */
    fun getChoseId(list: MutableList<TLDCUserHelloContentVoV3>?): String

    fun addHelloSuccess(activity: Activity?, voicePath: String?)

    /**
     * The photo screen passes errorType 0 when the network is down and 1 after a list load, along
     * with the list it currently holds.
     */
    fun showErrorViewPhoto(
        activity: Activity?, errorType: Int,
        list: MutableList<TLDCUserHelloContentVoV3>, callback: DeleteCallback?,
    )

    /**
     * Unlike showErrorViewPhoto, this also takes a type.
     */
    fun showErrorView(
        activity: Activity?, errorType: Int, type: Int,
        list: MutableList<TLDCUserHelloContentVoV3>, callback: DeleteCallback?,
    )

    fun jumpToSettingPage(activity: Activity?)

}
