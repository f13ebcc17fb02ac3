/*
 * Turns emoji tokens in chat text into image spans, using bitmaps decoded from asset files named
 * after the entries of a string array resource. initEmojis reads the names and fills a shared
 * cache on a background executor. replaceEmojis only uses bitmaps already cached, so text handled
 * before loading finishes keeps those tokens as plain text. The object also maps finger-guessing
 * and dice results to drawable resource ids.
 */
package app.chat2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.DisplayMetrics
import app.common.AsyncExecutor
import app.common.ViewUtils
import zyxd.fish.chat.R
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

/**
 * Emoji 管理器
 * 负责 Emoji 表情的加载和替换
 */
object EmojiManager {
    
    /**
     * Matches a bracketed tag of CJK or word characters, or one character from the listed
     * surrogate-pair or U+2600–U+27FF ranges; each match is used verbatim as the cache key.
     */
    private val EMOJI_PATTERN = Pattern.compile("\\[([\\u4e00-\\u9fa5\\w])+\\]|[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]")
    
    /**
     * Null until initEmojis runs; ensureEmojiNames treats null or empty as not yet loaded.
     */
    private var emojiNames: Array<String>? = null
    /**
     * Concurrent because the executor thread fills it while replaceEmojis may read it; keys are
     * the exact names from the array.
     */
    private val bitmapCache = ConcurrentHashMap<String, Bitmap>()
    
    /**
     * 初始化表情资源
     */
    fun initEmojis() {
        val act = ViewUtils.getContext()
        emojiNames = act.resources.getStringArray(R.array.emoji_filter)
        // Decoding runs off the calling thread; a name whose asset fails to load is simply absent
        // from the cache.
        AsyncExecutor.execute {
            emojiNames?.forEach { name ->
                loadBitmap(assetPath(name))?.let { bitmapCache[name] = it }
            }
        }
    }

    /**
     * 替换文本中的 Emoji 为图片 Span
     *
     * @param text 原始文本
     * @param contentHeight 内容高度，表情图按其 1.3 倍缩放
     * @return 处理后的 Spannable
     */
    fun replaceEmojis(text: String, contentHeight: Int): Spannable {
        val matcher = EMOJI_PATTERN.matcher(text)
        val spannable = SpannableString(text)
        
        // A match with no cached bitmap stays as text; each span covers exactly the matched
        // characters.
        while (matcher.find()) {
            val key = matcher.group()
            getCachedBitmap(key)?.let { bmp ->
                val s = matcher.start()
                spannable.setSpan(
                    createEmojiSpan(bmp, contentHeight),
                    s,
                    s + key.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannable
    }
    
    /**
     * 确保 Emoji 名称列表已初始化，如果未初始化则进行初始化
     * @return Emoji 名称数组
     */
    fun ensureEmojiNames(): Array<String>? {
        // When names are already present this does nothing; when they are empty it re-reads the
        // array and starts another background load.
        if (emojiNames.isNullOrEmpty()) {
            initEmojis()
        }
        return emojiNames
    }

    /**
     * 获取划拳表情资源ID
     */
    fun getFingerGuessingResource(result: Int): Int {
        // Any result other than 2 or 3 falls back to the first image.
        return when (result) {
            3 -> R.mipmap.laiyuecom_chat_ic_family_finger_guessing_3
            2 -> R.mipmap.laiyuecom_chat_ic_family_finger_guessing_2
            else -> R.mipmap.laiyuecom_chat_ic_family_finger_guessing_1
        }
    }

    /**
     * 获取骰子表情资源ID
     */
    fun getDiceResource(result: Int): Int {
        // Values outside 1 to 6 show the face-one image.
        return when (result) {
            1 -> R.mipmap.laiyuecom_chat_ic_family_dice_1
            2 -> R.mipmap.laiyuecom_chat_ic_family_dice_2
            3 -> R.mipmap.laiyuecom_chat_ic_family_dice_3
            4 -> R.mipmap.laiyuecom_chat_ic_family_dice_4
            5 -> R.mipmap.laiyuecom_chat_ic_family_dice_5
            6 -> R.mipmap.laiyuecom_chat_ic_family_dice_6
            else -> R.mipmap.laiyuecom_chat_ic_family_dice_1
        }
    }
    
    private fun assetPath(name: String): String {
        return "emoji/$name.webp"
    }
    
    private fun createEmojiSpan(bitmap: Bitmap, contentHeight: Int): ImageSpan {
        // The bitmap is scaled to a square 1.3 times contentHeight, so 40 gives 52; the source
        // aspect ratio is not kept.
        val size = scaleSize(contentHeight)
        val resized = Bitmap.createScaledBitmap(bitmap, size, size, true)
        val drawable = BitmapDrawable(ViewUtils.getContext().resources, resized)
        
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        // Bounds equal the drawable's intrinsic size, with any non-positive dimension clamped to
        // zero.
        drawable.setBounds(
            0, 0,
            if (w > 0) w else 0,
            if (h > 0) h else 0
        )
        return ImageSpan(drawable)
    }
    
    private fun scaleSize(originalSize: Int): Int {
        // Integer math truncates, so 15 * 13 / 10 gives 19.
        return originalSize * 13 / 10
    }
    
    private fun getCachedBitmap(key: String): Bitmap? {
        return bitmapCache[key]
    }
    
    private fun loadBitmap(path: String): Bitmap? {
        return try {
            val resources = ViewUtils.getContext().resources
            val opts = BitmapFactory.Options().apply {
                // The source is treated as xxhdpi (480 dpi) and scaled to the device density when
                // it is decoded.
                inDensity = DisplayMetrics.DENSITY_XXHIGH
                inScreenDensity = resources.displayMetrics.densityDpi
                inTargetDensity = resources.displayMetrics.densityDpi
            }
            // use closes the asset stream even when decoding throws.
            ViewUtils.getContext().assets.open(path).use { stream ->
                BitmapFactory.decodeStream(
                    stream,
                    Rect(0, 0, ViewUtils.dp(32), ViewUtils.dp(32)),
                    opts
                )
            }
        } catch (e: Exception) {
            // Any exception, such as a missing asset, yields null, which leaves that emoji out of
            // the cache.
            e.printStackTrace()
            null
        }
    }
}
