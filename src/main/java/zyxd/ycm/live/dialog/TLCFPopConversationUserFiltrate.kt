/*
 * A full-screen overlay that inflates a three-option filter layout and reports the user's choice
 * to a listener. Clicking an option stores its number (1 to 3) in filtrateUserType. It then passes
 * that number and the option's displayed text to onFiltrateSelected, recolors the options and
 * calls ViewUtils.hide on itself. Clicking the root layout calls onCancel and ViewUtils.hide
 * without changing the stored selection. If no listener is set, clicks still recolor and hide.
 */
package zyxd.ycm.live.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.media.FamilyCache

import app.common.ViewUtils

import com.laiyue.hu.R


class TLCFPopConversationUserFiltrate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Two outcomes reach the caller: a chosen option with its type number and shown text, or a
     * dismissal with no selection.
     */
    interface FiltrateClickListener {
        fun onFiltrateSelected(type: Int, content: String)
        fun onCancel()
    }

    private var filtrateClickListener: FiltrateClickListener? = null
    private var filtrateUserType = 0 // 当前选中的过滤类型，0 为未选中

    init {
        LayoutInflater.from(context).inflate(
            R.layout.laiyuecom_dialog_conversation_manager_user_filtrate, 
            this, 
            true
        )
        // This must run after inflate because every view is looked up by id; before inflation the
        // lookups return null and the safe calls would set no listeners.
        initView()
    }

    fun initView() {
        // 点击根布局关闭
        findViewById<FrameLayout>(R.id.rootLayout)?.setOnClickListener {
            filtrateClickListener?.onCancel()
            ViewUtils.hide(this)
        }

        // 第一项：N天前亲密度不足的对话
        findViewById<TextView>(R.id.filtrateUserTv1)?.let { tv1 ->
            ViewUtils.setText(tv1, "${FamilyCache.getImClearDay()}天前亲密度不足${FamilyCache.getImClearIntimacy()}的对话")
            tv1.setOnClickListener {
                filtrateUserType = 1
                // The text is read back at click time, so the listener gets the day and intimacy
                // values that FamilyCache returned when initView ran.
                filtrateClickListener?.onFiltrateSelected(1, findViewById<TextView>(R.id.filtrateUserTv1)?.text.toString())
                updateAndHide()
            }
        }

        // 第二项
        findViewById<TextView>(R.id.filtrateUserTv2)?.setOnClickListener {
            filtrateUserType = 2
            filtrateClickListener?.onFiltrateSelected(2, findViewById<TextView>(R.id.filtrateUserTv2)?.text.toString())
            updateAndHide()
        }

        // 第三项
        findViewById<TextView>(R.id.filtrateUserTv3)?.setOnClickListener {
            filtrateUserType = 3
            filtrateClickListener?.onFiltrateSelected(3, findViewById<TextView>(R.id.filtrateUserTv3)?.text.toString())
            updateAndHide()
        }

        // 设置选中状态的颜色
        updateTextColors()
    }

    private fun updateAndHide() {
        updateTextColors()
        ViewUtils.hide(this)
    }

    private fun updateTextColors() {
        findViewById<TextView>(R.id.filtrateUserTv1)?.setTextColor(ViewUtils.getColor(R.color.color_666666))
        findViewById<TextView>(R.id.filtrateUserTv2)?.setTextColor(ViewUtils.getColor(R.color.color_666666))
        findViewById<TextView>(R.id.filtrateUserTv3)?.setTextColor(ViewUtils.getColor(R.color.color_666666))
        
        // All three options are reset to gray first, so type 0 or any value outside 1 to 3 leaves
        // none highlighted.
        when(filtrateUserType) {
            1 -> findViewById<TextView>(R.id.filtrateUserTv1)?.setTextColor(ViewUtils.getColor(R.color.main_color))
            2 -> findViewById<TextView>(R.id.filtrateUserTv2)?.setTextColor(ViewUtils.getColor(R.color.main_color))
            3 -> findViewById<TextView>(R.id.filtrateUserTv3)?.setTextColor(ViewUtils.getColor(R.color.main_color))
        }
    }

    /**
     * Only stores the type and recolors; the listener is not notified.
     */
    fun setFiltrateUserType(type: Int) {
        this.filtrateUserType = type
        updateTextColors()
    }

    fun setOnFiltrateClickListener(listener: FiltrateClickListener) {
        this.filtrateClickListener = listener
    }
}
