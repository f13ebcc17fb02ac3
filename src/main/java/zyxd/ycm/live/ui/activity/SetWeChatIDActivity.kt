/*
 * Lets the user enter a WeChat ID, checks it and sends it to the server through the presenter,
 * then saves it and confirms. A save click reads the text field into weChatId, validates any
 * non-empty value with isWeChatID, and passes the value to the presenter. The presenter answers
 * through the TaskView callbacks. On success the stored ID decides between the disclaimer dialog
 * and a plain toast. The presenter must be attached in initData before any save click.
 */
package zyxd.ycm.live.ui.activity

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.jaltavel.baselibrary.bean.TLDCChangeContactData
import com.jaltavel.baselibrary.bean.TLDCRefreshHello2
import com.jaltavel.baselibrary.bean.TLDCTaskInfoResponds

import java.util.regex.Pattern

import app.media.ActivityUtils
import app.media.Logger
import app.view.TaskView

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.ui.view.BaseDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.showToast

/**
 * Of the TaskView callbacks, only contact saving, error display and the loading dialog do any work
 * here.
 */
class SetWeChatIDActivity : BaseActivity(), TaskView {

    var mActivity: Activity? = null
    private val TAG = "添加微信号"
    /**
     * This field links the save click to its success callback. The callback stores the value read
     * at the most recent click, not the field's current text.
     */
    private var weChatId: String = ""
    private val mPresenter: DailyRewardPresenter by lazy { DailyRewardPresenter() }
    override fun start() {
    }

    override fun initView() {
        mActivity = this
        initBackView()
        initAddWeChatIdView()
    }

    private fun initAddWeChatIdView() {
        // Reads the initial field content only for logging. startSaveClick reads the field again
        // before saving.
        weChatId = ActivityUtils.getEditTextValue(findViewById<EditText>(R.id.et_add_wechat_id))
        Logger.infoTagged(TAG, "初始化添加微信View $weChatId")
        findViewById<TextView>(R.id.start_save_button).setOnClickListener {
            startSaveClick()
            // The click event is tracked after startSaveClick returns, whether the input passed
            // validation or not.
            if (CacheData.mSex == 0) {
                AppUtil.trackEvent(this, "click_SaveWevhat_InSetContactDetails_Female")
            } else {
                AppUtil.trackEvent(this, "click_SaveWevhat_InSetContactDetails_Male")
            }
        }
    }

    /**
     * 校验微信号：字母开头，仅含字母、数字、_ 和 -，长度 6-20 位
     * ^[a-zA-Z]{1}[-_a-zA-Z0-9]{5,19}+$
     * @param wechat 微信号
     * @return 错误提示，校验通过时为空字符串
     */
    private fun isWeChatID(wechat: String?): String {
        // Returns an error message, or an empty string when the ID is valid. Callers test the
        // result with TextUtils.isEmpty.
        if (wechat == null || wechat.isBlank()) {
            Logger.info("点击保存-微信号为空")
            return "微信号不能为空"
        }
        if (wechat.length < 6) {
            Logger.info("点击保存-微信号小于6位")
            return "微信号不能少于6个字符"
        }
        if (wechat.length > 20) {
            Logger.info("点击保存-微信号大于20位")
            return "微信号不能大于20个字符"
        }
        // The earlier length checks already limit the input to 6 to 20 characters, which matches
        // the pattern's 1 + 5..19. For example, "a12345" passes, while "1abcde" fails on its first
        // character and "ab.cde" fails on the dot.
        val p = Pattern.compile("^[a-zA-Z]{1}[-_a-zA-Z0-9]{5,19}+$")
        val m = p.matcher(wechat)
        val status = m.matches()
        if (!status) {
            Logger.info("点击保存-微信号格式不正确-$status")
            return "微信号格式错误，请重新输入"
        }
        return ""
    }

    /**
     * 跳转到设置联系方式页面
     */
    private fun jumpToSetContactInformationPage() {
        Logger.infoTagged(TAG, "跳转设置联系方式页面")
        // Returning to the contact settings page means finishing this activity.
        backLastActivity()
    }

    /**
     * 显示微信号填写免责申明弹窗
     */
    private fun showDisclaimerDialog() {
        val dialog = BaseDialog(this, com.laiyue.hu.R.layout.laiyuecom_dialog_set_wechat_disclaimer)
        dialog.setOnClick(com.laiyue.hu.R.id.img_add_wechat_id_close) {
            dialog.dismiss()
        }
        dialog.setOnClick(com.laiyue.hu.R.id.btn_read_and_agree) {
            dialog.dismiss()
            showToast(this, "微信号提交成功")
            //跳转到设置联系方式页面
            jumpToSetContactInformationPage()
        }
        // Not cancelable, so only the close button or the agree button dismisses it. Only the
        // agree button finishes the activity.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun startSaveClick() {
        weChatId = ActivityUtils.getEditTextValue(findViewById<EditText>(R.id.et_add_wechat_id))
        // Empty input skips validation entirely and is still submitted to the presenter.
        if (weChatId.isNotEmpty()) {
            val wechatIsOk = this.isWeChatID(weChatId)

            if (TextUtils.isEmpty(wechatIsOk)) {
                Logger.infoTagged(TAG, "输入不为空检测微信号---$weChatId")
            } else {
                //输入内容不符合。
                Logger.infoTagged(TAG, "检测输入的微信号 $wechatIsOk")
                showToast(this, wechatIsOk)
                return
            }
        }
        Logger.infoTagged(TAG, "输入为空不检测微信号---$weChatId")
        // Sends the cached user ID, the entered WeChat ID and an empty string. The reply arrives
        // in setContactDetailsSuccess or showError.
        mPresenter.setContactDetails(this, TLDCChangeContactData(CacheData.mUserId, weChatId, ""))
    }

    override fun initData() {
        // Attaching the view lets the presenter's results reach this activity's callbacks.
        mPresenter.attachView(this)
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_set_wechat_id
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: TLDCRefreshHello2) {
    }

    override fun sendTaskRewardSuccess(taskInfoResponds: TLDCTaskInfoResponds) {

    }

    override fun setContactDetailsSuccess(code: Int, msg: String) {
        Logger.infoTagged(TAG, "设置微信号成功存储id-$weChatId")
        // The cache is updated even when the saved ID is empty.
        CacheData.setWeChatId = weChatId
        //设置成功且存储微信号不为空
        if (weChatId.isNotEmpty()) {
            //弹出微信号填写申明，点击就可以跳回设置联系方式页面
            showDisclaimerDialog()
        } else {
            showToast(this, "保存成功")
        }
        // This success event is tracked separately from the click event, again split by
        // CacheData.mSex.
        if (CacheData.mSex == 0) {
            AppUtil.trackEvent(this, "click_SuccessSaveWevhat_InSetContactDetails_Female")
        } else {
            AppUtil.trackEvent(this, "click_SuccessSaveWevhat_InSetContactDetails_Male")
        }
    }

    override fun showError(code: Int, subCode: Int, msg: String) {
        showToast(this, msg)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backLastActivity()
    }

    private fun backLastActivity() {
        finish()
    }

    private fun initBackView() {
        // The title bar's back action closes the screen in the same way as the disclaimer's agree
        // button.
        AppUtil.initBackView(this, "添加微信号", 0, false) {
            backLastActivity()
        }
    }
}
