package app.auction

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import app.media.AvatarBackgroundRes
import app.media.DebugLog
import app.common.AsyncExecutor
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import com.jaltavel.baselibrary.bean.TLDCFamilyJoinBody
import display.ScreenUtil2
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.LevelView
import app.ext.ImageViewExt

class FamilyJoinNotice(private val silent: Boolean = false) : EntryAnimationQueue<TLDCFamilyJoinBody>() {

    private val defaultDelaySeconds = delaySeconds

    @SuppressLint("InflateParams")
    override fun onItemReady(data: TLDCFamilyJoinBody) {
        // Non-silent notices are dropped while FamilyLantaRenActivity is in front. Silent ones
        // are always shown. A dropped notice frees the queue for the next one.
        if (!silent && (activity?.localClassName?.contains("FamilyLantaRenActivity") == true)) {
            busy = false
            processNext()
            return
        }

        val view = activity?.layoutInflater?.inflate(
            R.layout.laiyuecom_chat_layout_family_user_join,
            null
        ) ?: run { busy = false; processNext(); return }
        val backgroundIv = view.findViewById<ImageView>(R.id.backgroundIv)
        val levelView = view.findViewById<LevelView>(R.id.levelView)
        // sex 1 passes 0 and true, any other sex passes 1 and false. The last argument is 0 only
        // when wealthLev is above 0.
        levelView.updateVisibility(
            data.wealthLev,
            if (data.sex == 1) 0 else 1,
            if (data.sex == 1) true else false,
            if (data.wealthLev > 0) 0 else 1
        )
        ImageViewExt.loadAvatar(
            view.findViewById(R.id.avatarIv),
            data.userIcon,
            AvatarBackgroundRes.invertedCircleBackgroundRes,
            ViewUtils.dp(1),
            -1
        )

        ImageLoader.loadUrlWithPlaceholder(backgroundIv, data.url, 0)

        DebugLog.error(">>>>url:${data.url}")

        val nicknameTv = view.findViewById<TextView>(R.id.nicknameTv)
        if (StringUtils.isNotEmpty(data.content)) ViewUtils.setText(
            nicknameTv,
            Html.fromHtml(data.content)
        )
        // A positive time overrides the entry delay. Zero or less keeps the default.
        delaySeconds = if (data.time > 0) data.time.toInt() else defaultDelaySeconds
        contentGroup?.addView(view, layoutParams)
        // Silent notices start at screen width / 2.5 converted from px to dp (a width of 1080 gives
        // 432 px before conversion). Others use 12.
        if (silent) animateEntry(
            view,
            (ScreenUtil2.getScreenWidth() / 2.5f / view.resources.displayMetrics.density).toInt()
        ) else animateEntry(
            view,
            12
        )
    }

    fun enqueueJoin(body: TLDCFamilyJoinBody?) {
        if (body == null) return
        // Null bodies are dropped. The rest are queued off the calling thread and processed on the
        // main thread.
        AsyncExecutor.execute { queue.put(body); Handler(Looper.getMainLooper()).post { processNext() } }
    }
}
