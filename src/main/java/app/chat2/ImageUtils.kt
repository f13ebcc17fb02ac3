package app.chat2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.util.RemarkNameCache
import com.jaltavel.baselibrary.callback.CallbackString
import zyxd.fish.chat.R

/**
 * Chat helpers: the remark of a user, and emoji pictures for chat text: a key such as "[微笑]" (a name in emoji_filter) is the asset
 * emoji/<key>.webp, decoded once and kept.
 */
object ImageUtils {

    private val emojiBitmaps = HashMap<String, Bitmap>()

    /** The emoji picture for key, or null when key is no known emoji. */
    fun getEmojiBitmap(context: Context, key: String): Bitmap? {
        emojiBitmaps[key]?.let { return it }
        if (key !in context.resources.getStringArray(R.array.emoji_filter)) return null
        val bitmap = try {
            context.assets.open("emoji/$key.webp").use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return null
        emojiBitmaps[key] = bitmap
        return bitmap
    }

    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap? =
        if (width > 0 && height > 0) Bitmap.createScaledBitmap(bitmap, width, height, true) else null

    /**
     * Starts editing the remark of userId (shown as name): the callback gets the remark stored for
     * the user ("" when none), which the remark page opens with.
     */
    @JvmStatic
    fun showRemarkDialog(userId: Long, name: String?, callback: CallbackString) {
        app.media.DebugLog.info("remark of $userId ($name)")
        callback.onBack(RemarkNameCache.getRemarkName(userId))
    }

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        app.media.PermissionHelper.isPermissionGranted(context, permission)

    /** The intimacy level icon for a profile (level "1" to "10"); 0 when the level has none. */
    @JvmStatic
    fun getIntimacyIcon(level: String?): Int = when (level?.toIntOrNull()) {
        1 -> R.mipmap.laiyuecom_chat_intimacy_lv_1
        2 -> R.mipmap.laiyuecom_chat_intimacy_lv_2
        3 -> R.mipmap.laiyuecom_chat_intimacy_lv_3
        4 -> R.mipmap.laiyuecom_chat_intimacy_lv_4
        5 -> R.mipmap.laiyuecom_chat_intimacy_lv_5
        6 -> R.mipmap.laiyuecom_chat_intimacy_lv_6
        7 -> R.mipmap.laiyuecom_chat_intimacy_lv_7
        8 -> R.mipmap.laiyuecom_chat_intimacy_lv_8
        9 -> R.mipmap.laiyuecom_chat_intimacy_lv_9
        10 -> R.mipmap.laiyuecom_chat_intimacy_lv_10
        else -> 0
    }
}
