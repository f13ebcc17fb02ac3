/*
 * Reads this package's install-attribution record from an app-market content provider chosen by
 * device brand. It turns the record's click, download, install and parameter columns into a JSON
 * string and caches that string in trackData. Devices of neither brand get an empty string and no
 * query is made.
 */
package zyxd.ycm.live.utils

import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import app.media.DebugLog
import org.json.JSONObject

object HuaWeiTrackUtils {

    /**
     * Once this is non-empty, every later call returns it without querying again, whatever URI is
     * asked for.
     */
    private var trackData: String? = null
    private const val URI_HUAWEI = "content://com.huawei.appmarket.commondata/item/5"
    private const val URI_HONOR = "content://com.hihonor.appmarket.commondata/item/wisepackage" //荣耀
    private const val TAG = "HuaWeiTrackUtils_"

    /**
     * 获取华为推广商品的唯一标志
     */
    @JvmStatic
    fun getTrackId(): String? {
        return if (IMFunc.isBrandHuawei())
            getTrackId(URI_HUAWEI)
        else if (IMFunc.isBrandHonor())   //荣耀
            getTrackId(URI_HONOR)
        else ""
    }

    private fun getTrackId(uri: String): String? {
        if (!TextUtils.isEmpty(trackData)) {
            return trackData
        }
        var cursor: Cursor? = null
        try {
            val pn = AppUtils.getAppPackageName()
            val contentUri = Uri.parse(uri)
            val contentResolver = Utils.getApp().contentResolver
            // The app's package name is the selection argument; projection, selection and sort
            // order are null.
            cursor = contentResolver.query(contentUri, null, null, arrayOf(pn), null)
            if (cursor != null) {
                cursor!!.moveToFirst()
                DebugLog.errorTagged(TAG, "packageName= $pn");
                val json = JSONObject();
                // The two providers lay out their columns differently: one has click, install,
                // download and parameters at indices 1 to 4, the other has click, download,
                // install and parameters at 0 to 3.
                if (uri == URI_HUAWEI && cursor!!.columnCount >= 5) {
                    val clickTime = cursor!!.getString(1)    //点击时间
                    val installTime = cursor!!.getString(2)   //安装时间
                    val downloadTime = cursor!!.getString(3)  //下载时间
                    val wiseParams = cursor!!.getString(4) //推广渠道标识
                    json.put("click_time", clickTime);
                    json.put("download_time", downloadTime);
                    json.put("install_time", installTime);
                    json.put("wise_params", wiseParams);
                } else if (uri == URI_HONOR && cursor!!.columnCount >= 4) {   //荣耀
                    val clickTime = cursor!!.getString(0)    //点击时间
                    val downloadTime = cursor!!.getString(1)    //下载时间
                    val installTime = cursor!!.getString(2)   //安装时间
                    val wiseParams = cursor!!.getString(3) //推广渠道标识
                    json.put("click_time", clickTime);
                    json.put("download_time", downloadTime);
                    json.put("install_time", installTime);
                    json.put("wise_params", wiseParams);
                } else DebugLog.errorTagged(TAG, "AppGallery not support");
                // When there are too few columns the object stays empty, so trackData becomes
                // "{}", which is non-empty and is then cached like a real result.
                trackData = json.toString()
            }
        } catch (e: Exception) {
            // Failures leave trackData unchanged
        } finally {
            // Closes the cursor on every path. An empty cursor makes getString throw; that
            // exception is swallowed and trackData stays as it was, so a later call queries again.
            cursor?.close()
        }
        return trackData
    }

}
