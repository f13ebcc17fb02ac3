package zyxd.ycm.live.ui.family.set

import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.common.ViewUtils
import app.media.AppConfig
import app.media.FamilyCache
import app.media.StatusBarUtils
import app.media.ToastUtil
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import zyxd.ycm.live.R

/**
 * Edits one text of my family (extra "key_type": 0 name, 1 declaration, 2 notice) and sends it for
 * review; the setting then reads "审核中" until the review ends.
 */
class FamilySetContentActivity : BaseSimpleActivity() {

    private var type = 0

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_family_set_content

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        type = intent.getIntExtra("key_type", 0)
        val set = FamilyCache.getFamilyGroupSet()
        val input = findViewById<EditText>(com.laiyue.hu.R.id.familyContentEt)
        val title: String
        val maxLength: Int
        val current: String?
        when (type) {
            0 -> { title = "家族名称"; maxLength = 8; current = set.name }
            1 -> { title = "家族宣言"; maxLength = 30; current = set.publicize }
            else -> { title = "家族公告"; maxLength = 200; current = set.notice }
        }
        ViewUtils.setText(findViewById(com.laiyue.hu.R.id.familyContentTitleTv), title)
        input.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        input.setText(current)
        input.hint = "请输入$title"
        findViewById<TextView>(com.laiyue.hu.R.id.familyContentSaveTv).setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isEmpty()) ToastUtil.showMessage("请输入$title") else save(text)
        }
    }

    private fun save(text: String) {
        val key = when (type) {
            0 -> "name"
            1 -> "publicize"
            else -> "notice"
        }
        val params = hashMapOf<String, Any>(
            "userId" to AppConfig.mUserId2,
            "family_group_id" to FamilyCache.getFamilyGroupEntrance().familyId,
            key to text
        )
        showLoadingDialog()
        addDisposable(ApiRequests.updateFamilyGroupSet(params, object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                hideLoadingDialog()
                ToastUtil.showMessage(msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                hideLoadingDialog()
                ToastUtil.showMessage("已提交，审核通过后生效")
                finish()
            }
        }))
    }
}
