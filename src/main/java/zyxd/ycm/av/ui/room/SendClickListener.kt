/*
 * Handles clicks on the send button. It sends the typed text through the activity, then clears the
 * input and hides the keyboard, ignoring repeat clicks within the interval.
 */
package zyxd.ycm.av.ui.room

import android.view.View
import android.widget.Checkable
import android.widget.TextView

import app.common.ViewUtils
import app.common.StringUtils

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils

import app.binding.FamilyLantaRenBinding

/**
 * 发送点击事件
 */
class SendClickListener(
    private val view: View,
    private val lastClickTime: Long,
    private val binding: FamilyLantaRenBinding,
    private val activity: FamilyLantaRenActivity,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Passes when more than lastClickTime ms have elapsed since the last recorded click on
        // view, or when view is Checkable. The time is stored before the body runs.
        if (currentTimeMillis - ViewUtils.getLastClickTime(view) > lastClickTime || view is Checkable) {
            ViewUtils.setLastClickTime(view, currentTimeMillis)
            try {
                val clicked = view as TextView
                val content: String = binding.inputEt.text.toString()
                // Empty input does nothing: no message is sent, and the field and the keyboard are
                // left as they are.
                if (StringUtils.isNotEmpty(content)) {
                    activity.sendMessageText(content)
                    ViewUtils.setText(binding.inputEt, "")
                    KeyboardUtils.hideSoftInput(activity)
                }
            } catch (throwable: Throwable) {
                LogUtils.e("singleClick", throwable, false)
            }
        }
    }
}
