/*
 * A themed button that switches between a "like" look and a "chat" look. At construction it
 * inflates one of several layouts, picked by the active ThemeUtil style. updateLikeState then
 * swaps the icon, fill color, text color, label and text size to match the given state. The
 * private getters map the current style, and for the like background also dark mode, to resource
 * ids. They run again on every updateLikeState call, so a style change shows on the next call,
 * though the inflated layout stays the same. The background is recolored through the RoundViewHost
 * delegate of likeBackgroundView.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.common.ViewUtils.dp
import app.common.ViewUtils.getColor
import app.common.ViewUtils.setText

import com.laiyue.hu.R

import theme.ThemeUtil
import theme.UiStyle.UI_FJJY
import theme.UiStyle.UI_FJSL
import theme.UiStyle.UI_HXL
import theme.UiStyle.UI_LXYH
import theme.UiStyle.UI_MY
import theme.UiStyle.UI_SPYL

import com.jaltavel.baselibrary.view.round.RoundViewHost

import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData

class HeartLikeView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // The layout is chosen only once, here, so a style change after construction never
        // re-inflates the view.
        LayoutInflater.from(context).inflate(getHeartLikeUi(), this, true)
    }

    /**
     * The first matching style wins, in the order written; a style that matches none of these
     * checks gets the default heart-like layout.
     */
    private fun getHeartLikeUi():Int{
        return if (ThemeUtil.isStyle(UI_FJSL)){
            R.layout.laiyuecom_layout_view_heart_like2_ui10
        }else if (ThemeUtil.isStyle(UI_SPYL)){
            R.layout.laiyuecom_layout_view_heart_like2_uispyl
        }else if (ThemeUtil.isStyle(UI_LXYH)){
            R.layout.laiyuecom_layout_view_heart_like_lxyh
        }else if (ThemeUtil.isStyle(UI_FJJY)){
            R.layout.laiyuecom_layout_view_heart_like_fjjy
        }else{
            R.layout.laiyuecom_layout_view_heart_like
        }
    }

    /**
     * Text color of the chat-state label.
     */
    private fun getLikeChatColorUI():Int{
        return if (ThemeUtil.isStyle(UI_LXYH)){
            R.color.color_FF48BF
        }else if (ThemeUtil.isStyle(UI_FJJY)){
            R.color.color_C102E2
        }else{
            R.color.main_color
        }
    }

    /**
     * Text color of the like-state label.
     */
    private fun getLikeDefColorUI():Int{
        return if (ThemeUtil.isStyle(UI_LXYH, UI_FJJY)){
            R.color.main_color
        }else{
            R.color.color_FF5A8B
        }
    }

    /**
     * Dark mode is checked before any style, so in dark mode every style, UI_FJJY included, gets
     * the same like-state fill.
     */
    private fun getLikeDefBgUI():Int{
        return if (ThemeUtil.isDark()){
            R.color.color_F5EBFF
        }else if (ThemeUtil.isStyle(UI_FJJY)){
            R.color.color_FFE9F7
        }else{
            R.color.color_FFEFF5
        }
    }

    /**
     * Fill color of the round background in the chat state.
     */
    private fun getChatBackgroundColor():Int{
       return if (ThemeUtil.isStyle(UI_HXL, UI_MY)){
            R.color.color_FFFAEB
        }else if (ThemeUtil.isStyle(UI_LXYH)){
            R.color.color_FFEEF8
        }else if (ThemeUtil.isStyle(UI_SPYL)){
            R.color.color_FFEEF4
        }else if (ThemeUtil.isStyle(UI_FJJY)){
            R.color.color_FCEEFF
        }else{
            R.color.color_EBEFFF
        }
    }



    /**
     * Text size is set first and may be overridden below. For example, with large font and hasLike
     * true, size goes to 14f, then drops to 12f unless CacheData.mSex is 1, in which case it stays
     * at 14f.
     */
    fun updateLikeState(hasLike: Boolean) {
        if (ThemeUtil.isLargeFont()){
            findViewById<TextView>(LiveR.id.accostTv)?.textSize = 14f
        }else{
            findViewById<TextView>(LiveR.id.accostTv)?.textSize = 10f
        }
        val roundView = findViewById<View>(R.id.likeBackgroundView)
        // If the view is missing or is not a RoundViewHost, the delegate is null and every fill
        // and corner call below is skipped.
        val roundViewHost = roundView as? RoundViewHost
        val roundViewDelegate = roundViewHost?.getDelegate()
        if (hasLike) {
            findViewById<ImageView>(LiveR.id.accostIv)?.setImageResource(R.mipmap.laiyuecom_app_ic_heart_like)
            roundViewDelegate?.setFillColor(getColor(getLikeDefBgUI()))
            findViewById<TextView>(LiveR.id.accostTv)?.setTextColor(getColor(getLikeDefColorUI()))
            val str = "拍一拍"
            // An mSex of 1 always gets the same like label; any other value gets a label that
            // depends on the style.
            if (CacheData.mSex == 1){
                setText(findViewById<TextView>(LiveR.id.accostTv), "搭讪")
            }else{
                if (ThemeUtil.isStyle(UI_FJJY)){
                    setText(findViewById<TextView>(LiveR.id.accostTv), "拍拍")
                }else{
                    setText(findViewById<TextView>(LiveR.id.accostTv), str)
                }
                if (ThemeUtil.isLargeFont()){
                    findViewById<TextView>(LiveR.id.accostTv)?.textSize = 12f
                }else{
                    findViewById<TextView>(LiveR.id.accostTv)?.textSize = 10f
                }
            }

        } else {
            findViewById<ImageView>(LiveR.id.accostIv)?.setImageResource(R.mipmap.laiyuecom_app_ic_heart_chat)
            roundViewDelegate?.setFillColor(getColor(getChatBackgroundColor()))
            findViewById<TextView>(LiveR.id.accostTv)?.setTextColor(getColor(getLikeChatColorUI()))
            if (ThemeUtil.isStyle(UI_LXYH)){
                setText(findViewById<TextView>(LiveR.id.accostTv), "聊一聊")
            }
            else if (ThemeUtil.isStyle(UI_SPYL, UI_FJJY)){
                setText(findViewById<TextView>(LiveR.id.accostTv), "私聊")
            } else{
                setText(findViewById<TextView>(LiveR.id.accostTv), "聊天")
            }

        }
        // The corner radius is set in both states but only for these styles; other styles keep
        // whatever radius the layout gives.
        if (ThemeUtil.isStyle(UI_SPYL, UI_FJJY)) roundViewDelegate?.setCornerRadius(dp(40))

    }
}
