package zyxd.ycm.live.ui.cryptolalia

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.media.AppConfig
import app.media.StatusBarUtils
import app.media.ToastUtil
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCWritePaperReq
import secretpaper.TagColorUtils
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.SettingUtil

/**
 * 写密语: the writer picks a tag, writes the paper and throws it into the tree hole.
 */
class CryptolaliaSendActivity : BaseSimpleActivity() {

    override fun barForegroundColorIsBlack() = false
    override fun attachLayoutRes() = com.laiyue.hu.R.layout.laiyuecom_activity_cryptolalia_send

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }
        val group = findViewById<RadioGroup>(com.laiyue.hu.R.id.tagGroup)
        TagColorUtils.tagTexts.forEachIndexed { i, text ->
            val button = RadioButton(this)
            button.id = View.generateViewId()
            button.tag = i
            button.text = text
            group.addView(button)
            if (i == 0) group.check(button.id)
        }
        val input = findViewById<EditText>(com.laiyue.hu.R.id.paperEt)
        findViewById<TextView>(com.laiyue.hu.R.id.paperSendTv).setOnClickListener {
            val content = input.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtil.showMessage("写点什么吧")
                return@setOnClickListener
            }
            val tag = group.findViewById<View>(group.checkedRadioButtonId)?.tag as? Int ?: 0
            send(content, tag)
        }
    }

    private fun send(content: String, tag: Int) {
        showLoadingDialog()
        addDisposable(ApiRequests.writePaper2(TLDCWritePaperReq(AppConfig.mUserId2, content, tag), object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                hideLoadingDialog()
                ToastUtil.showMessage(msg)
                SettingUtil.dealWithError(code, 0, this@CryptolaliaSendActivity, msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                hideLoadingDialog()
                ToastUtil.showMessage(msg)
                finish()
            }
        }))
    }
}
