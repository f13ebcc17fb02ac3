/*
 * Skips the parent provider's attachInfo setup, logging only, whenever ThemeUtil.shouldIntercept()
 * returns true.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.content.pm.ProviderInfo
import theme.ThemeUtil
import app.media.Logger
import com.luck.picture.lib.basic.PictureFileProvider

class PictureFileProvider2 : PictureFileProvider() {
    override fun attachInfo(context: Context, info: ProviderInfo) {
        if (ThemeUtil.shouldIntercept()) {
            Logger.error("拦截初始化")
            return
        }
        super.attachInfo(context, info)
    }
}
