/*
 * Shows a level badge made of a rounded text label and an icon. The XML attributes of LevelView
 * set the sizes, while ChatUiHelper picks the text, colours and icon from the level and
 * treasureLevel. updateVisibility and updateLevel both repaint through refreshLevel and then
 * decide whether the badge shows; updateLevel can leave that choice to the caller.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.jaltavel.baselibrary.view.round.RoundTextView
import app.common.otherwise
import app.common.yes
import app.ext.setTextSafe
import app.common.dp
import app.common.getColor
import app.common.setVisible
import app.common.show
import app.chat2.ChatUiHelper
import zyxd.fish.chat.R

class LevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyles: Int = 0
) : FrameLayout(context, attrs, defStyles) {

    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.laiyuecom_layout_level_view, this, true)

        // Attributes are read only when inflating from XML; a view built in code keeps the sizes
        // of the inflated layout.
        attrs?.let {
            val levelTv = contentView.findViewById<RoundTextView>(R.id.levelTv)
            val levelIconIv = contentView.findViewById<ImageView>(R.id.levelIconIv)
            val tal = context.obtainStyledAttributes(attrs, R.styleable.LevelView, defStyles, 0)
            //设置色阶文本宽高
            val tvWidth = tal.getLayoutDimension(R.styleable.LevelView_liv_textWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
            // getLayoutDimension accepts a dimension or match_parent/wrap_content; when unset, the
            // label is wrap_content wide and 18dp tall, and the icon below is 21dp square.
            val tvHeight = tal.getLayoutDimension(R.styleable.LevelView_liv_textHeight, dp(18))
            val tvLp = levelTv.layoutParams
            tvLp.width = tvWidth
            tvLp.height = tvHeight
            levelTv.layoutParams = tvLp

            // 色阶文本
            if (tal.hasValue(R.styleable.LevelView_liv_textSize)) {
                // getDimension returns pixels, hence COMPLEX_UNIT_PX; without the attribute the
                // text size from the layout stays.
                levelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX , tal.getDimension(R.styleable.LevelView_liv_textSize, levelTv.textSize))
            }

            //icon宽高
            val iconWidth = tal.getLayoutDimension(R.styleable.LevelView_liv_iconWidth, dp(21))
            val iconHeight = tal.getLayoutDimension(R.styleable.LevelView_liv_iconHeight, dp(21))
            val iconLp = levelIconIv.layoutParams
            iconLp.width = iconWidth
            iconLp.height = iconHeight
            levelIconIv.layoutParams = iconLp

            tal.recycle()
        }
    }

    /**
     * Always uses the "Lv.N" text. With isUserInfo the badge shows only when treasureLevel and
     * charmLevel are 0 and intimacyLevel is above 0; otherwise treasureLevel must be 1 instead.
     * Example: intimacy 3, treasure 1, charm 0 shows the badge when isUserInfo is false and hides
     * it when true.
     */
    fun updateVisibility(intimacyLevel: Int, treasureLevel: Int, isUserInfo: Boolean, charmLevel: Int) {
        refreshLevel(intimacyLevel, treasureLevel, true)

        isUserInfo.yes {
            val flag = (treasureLevel == 0 && charmLevel == 0 && intimacyLevel > 0)
            setVisible(flag)
        }.otherwise {
            setVisible(treasureLevel == 1 && charmLevel == 0 && intimacyLevel > 0)
        }
    }

    /**
     * 设置色阶
     * @param intimacyLevel Int 等级
     * @param treasureLevel Int 1魅力(财富) 0亲密度
     * @param isVisible Boolean 为true时由调用方设置可见性
     * @param isCharmOrWealth Boolean
     * @param isAppointWords Boolean 是否使用指定文案
     */
    fun updateLevel(intimacyLevel: Int, treasureLevel: Int,  isVisible: Boolean, isCharmOrWealth: Boolean, isAppointWords : Boolean = false) {
        refreshLevel(intimacyLevel, treasureLevel, isAppointWords)
        if (isVisible) {//需要自己设置可见性
            return
        }

        // A zero level hides the badge only when treasureLevel matches the mode, which is 1 for
        // charm or wealth and 0 for intimacy; any other treasureLevel always shows it. Example:
        // non-charm mode, treasureLevel 0, level 0 hides it.
        isCharmOrWealth.yes {
            if (treasureLevel == 1) {
                //魅力以及财富用户展示
                setVisible(intimacyLevel > 0)
            } else {
                show()
            }
        }.otherwise {
            //亲密度等级大于0才展示色阶信息
            if (treasureLevel == 0) {
                setVisible(intimacyLevel > 0)
            } else {
                show()

            }
        }

    }

    /**
     * The text is "Lv." plus the level when isAppointWords is set, else the title for
     * treasureLevel followed by the level; the colours, stroke and icon come from ChatUiHelper for
     * the same values.
     */
    private fun refreshLevel(intimacyLevel: Int, treasureLevel: Int, isAppointWords: Boolean) {
        if (isAppointWords) {
            findViewById<RoundTextView>(R.id.levelTv).setTextSafe("Lv.$intimacyLevel")
        } else {
            findViewById<RoundTextView>(R.id.levelTv).setTextSafe(ChatUiHelper.getCharmOrWealthTitle(treasureLevel) + intimacyLevel)
        }
        //设置字体颜色
        findViewById<RoundTextView>(R.id.levelTv).setTextColor(getColor(ChatUiHelper.getIntimacyNameColor(intimacyLevel, treasureLevel)))
        //设置背景
        findViewById<RoundTextView>(R.id.levelTv).delegate.setBackgroundColor(ChatUiHelper.getIntimacyGradient(intimacyLevel, treasureLevel))
        // 描边颜色
        findViewById<RoundTextView>(R.id.levelTv).delegate.setStrokeColor(getColor(ChatUiHelper.getHighlightColor(intimacyLevel)))
        //设置图片
        findViewById<ImageView>(R.id.levelIconIv)?.setImageResource(ChatUiHelper.getTreasureIcon(intimacyLevel, treasureLevel))
    }

}
