/*
 * Shows and hides the soft keyboard through InputMethodManager and sets a RecyclerView's height
 * from a dp value. init() must be called before showKeyboard or hideKeyboard, because imm is
 * lateinit and would throw otherwise. Showing is delayed 100 ms through the WeakHandler, while
 * hiding is immediate.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.os.Message
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.media.ScreenUtils

/**
 * 管理软键盘
 * */
class SoftManager(private val context: Context) : WeakHandler.IHandler {

    lateinit var imm: InputMethodManager
    private val mHandler = WeakHandler(this)

    fun init(): SoftManager {
        imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return this
    }

    /**
     * 显示软键盘
     * */
    fun showKeyboard(etInput: EditText) {
        mHandler.postDelayed({
            imm.showSoftInput(
                etInput,
                InputMethodManager.SHOW_FORCED
            )
        }, 100L)
    }

    /**
     * 隐藏软键盘
     * */
    fun hideKeyboard(etInput: EditText) {
        imm.hideSoftInputFromWindow(etInput.windowToken, 0)
    }

    /**
     * 动态改变IM列表的高度
     * */
    fun dynamicChangeListViewH(showDelta: Int, lv_message: RecyclerView) {
        // Converts showDelta from dp to px. The !! throws if dpToPx returns null, and the result
        // replaces the list's height outright instead of adding to it.
        val delta = ScreenUtils.dpToPx(showDelta.toFloat())
        val layoutParams: ViewGroup.LayoutParams = lv_message.layoutParams
        layoutParams.height = delta!!
        lv_message.layoutParams = layoutParams
    }

    /**
     * Empty because the handler is used only for postDelayed runnables.
     */
    override fun handleMsg(msg: Message) {}
}
