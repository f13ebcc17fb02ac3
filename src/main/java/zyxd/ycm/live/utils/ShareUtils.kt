/*
 * Saves base64 images to the gallery and shares images or web links to WeChat through WxApiHelper.
 * The share methods check that WeChat is installed before starting any work, and the empty-input
 * checks happen first. Decoding, saving and thumbnail loading then run in GlobalScope coroutines
 * on the default dispatcher, so they outlive the calling activity. Results are never returned to
 * the caller: failures inside a coroutine are only logged, and toasts are posted back to the main
 * thread through mainHandler.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.laiyue.hu.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import app.home.WxApiHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.media.DebugLog
import app.media.ToastUtil
import app.media.ActivityHolder.mainHandler
import app.media.ActivityUtils.getStringRes
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils
import unnamed.saveBitmapToGallery
import zyxd.ycm.live.App

class ShareUtils {
    /**
     * 判断是否安装了指定包
     *
     * @param packName 判断是否安装了微信： com.tencent.mm
     */
    @Synchronized
    fun isContainPackName(mContext: Context, packName: String): Boolean {
        // Stays false when the package lookup throws NameNotFoundException or returns null.
        var result = false
        val pmg: PackageManager = mContext.getPackageManager()
        try {
            val pmInfo: PackageInfo? = pmg.getPackageInfo(
                packName,
                256
            )
            if (pmInfo != null) {
                result = true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * base64转bitmap并保存
     */
    fun saveBase64ToPicture(context: Activity, base64Data: String) {
        // An empty string returns silently with no toast.
        if (TextUtils.isEmpty(base64Data)) return
        DebugLog.info("saveBase64ToPicture--base64Data= $base64Data")
        // No dispatcher is given, so the work runs off the main thread and keeps a reference to
        // context until it finishes.
        GlobalScope.launch {
            try {
            //base64转bitmap
            val bitmap: Bitmap? = ImageUtils.bytes2Bitmap(EncodeUtils.base64Decode(base64Data))
            DebugLog.flowError("saveBase64ToPicture--base64转bitmap= $bitmap")
            // A null bitmap (undecodable bytes) ends the coroutine with no toast.
            if (bitmap != null) {
                //保存图片
                val name = System.currentTimeMillis().toString() + ".jpg"
                val uri: Uri? =
                    saveBitmapToGallery(bitmap, context, name, type = 0)
                DebugLog.flowError("saveBase64ToPicture--保存图片uri= $uri")
                if (uri != null) {
                    // The toast is posted to the main thread because this code runs on a
                    // background thread.
                    mainHandler.post { ToastUtil.showMessage("图片保存成功，可以去相册查看") }
                } else {
                    mainHandler.post { ToastUtil.showMessage("图片保存失败") }
                }
            }
            } catch (e: Exception) {
                DebugLog.flowError("saveBase64ToPicture--抛异常--eMsg= " + e.message)
            }
        }
    }

    /**
     * 发送本地图片给微信
     * base64转bitmap分享给微信
     */
    fun shareToWXPicture(context: Activity, base64Data: String) {
        if (TextUtils.isEmpty(base64Data)) return
        DebugLog.info("shareToWXPicture--base64Data= $base64Data")
        // The install check runs on the calling thread, so no coroutine starts when WeChat is
        // missing.
        if (!WxApiHelper.isWxInstalled(context)) {
            showToast(App.context, getStringRes(R.string.plase_install_wx))
            return
        }
        GlobalScope.launch {
            try {
                val bitmap: Bitmap? = ImageUtils.bytes2Bitmap(EncodeUtils.base64Decode(base64Data))
                if (bitmap != null) {
                    DebugLog.info("shareToWXPng--bitMap= " + bitmap.byteCount)
                    val imgObj = WXImageObject(bitmap) //图片转换

                    val msg = WXMediaMessage()
                    msg.mediaObject = imgObj

                    // The thumbnail is forced to 100x100 px with filtering, whatever the source
                    // aspect ratio.
                    val thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true)
                    DebugLog.info("shareToWXPng--thumbBmp= " + thumbBmp.rowBytes * thumbBmp.height)
                    bitmap.recycle()
                    msg.thumbData = ImageUtils.bitmap2Bytes(thumbBmp)

                    val req = SendMessageToWX.Req()
                    // The transaction id is the current millisecond time as a string.
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = msg
                    // The session scene sends to a single chat rather than to the timeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    WxApiHelper.sendReq(context, req)
                } else {
                    DebugLog.flowError("shareToWXPng--bitMap为空")
                }
            } catch (e: Exception) {
                DebugLog.flowError("shareToWXPng--抛异常--eMsg= " + e.message)
            }
        }
    }

    /**
     * 分享网页链接给微信好友或朋友圈
     */
    fun shareToWxUrl2(
        flag: Int,
        context: Activity,
        url: String,
        title: String,
        content: String,
        image: String
    ) {
        if (!WxApiHelper.isWxInstalled(context)) {
            showToast(App.context, getStringRes(R.string.plase_install_wx))
            return
        }
        // The page and text parts of the message are built on the calling thread. Only the
        // thumbnail is added inside the coroutine.
        val webPage = WXWebpageObject()
        webPage.webpageUrl = url
        DebugLog.flowError("分享地址= $url")
        val msg = WXMediaMessage(webPage)
        msg.title = title
        msg.description = content
        GlobalScope.launch {
            try {
                // get() blocks until Glide delivers a 100x100 bitmap, which is acceptable only
                // because this runs off the main thread. If the image fails to load, it throws and
                // the link is never sent.
                val thumb: Bitmap? =
                    Glide.with(context).asBitmap().load(image).submit(100, 100)
                        .get()
                if (thumb != null) {
                    DebugLog.flowError("weiXinShare--thumb= $" + thumb.rowBytes * thumb.height)
                    msg.thumbData = ImageUtils.bitmap2Bytes(thumb)
                    val req = SendMessageToWX.Req()
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = msg
                    // flag 0 shares to a chat, and any other value shares to the timeline.
                    req.scene = if (flag == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                    WxApiHelper.sendReq(context, req)
                }
            } catch (e: Exception) {
                DebugLog.flowError("weiXinShare--抛异常--eMsg= " + e.message)
            }
        }
    }


}
