package zyxd.ycm.live.ui.main.chat

import android.view.View
import app.dialog.MessageFilterDialog
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.laiyue.hu.R
import ui.popup.DialogCallback

/**
 * 底部导航的消息 Tab：标题栏（排序按钮）与消息页
 */
class ChatFragment : BaseSimpleFragment() {

    private val messageFragment = ChatMessageFragment()

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_chat

    override fun initViews(view: View) {
        if (childFragmentManager.findFragmentById(R.id.chatContainer) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.chatContainer, messageFragment)
                .commitAllowingStateLoss()
        }
        view.findViewById<View>(R.id.chatSortIv).setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            MessageFilterDialog.showFilterDialog(activity, object : DialogCallback {
                override fun onConfirm() {
                    (childFragmentManager.findFragmentById(R.id.chatContainer) as? ChatMessageFragment)
                        ?.onSortTypeChanged()
                }

                override fun onClose() {}
            })
        }
    }
}
