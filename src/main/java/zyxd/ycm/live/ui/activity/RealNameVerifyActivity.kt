/*
 * Collects the two sides of an ID card plus a typed name and 18-character ID number, and submits
 * them for real-name review. Tapping a preview asks for storage permissions, opens a picture
 * selector with request code 188, and onActivityResult stores the chosen local path in the slot
 * named by currentSelectionPicType. On submit, the inputs are validated and, unless CacheData.mSex
 * is 1, confirmed in a dialog. Both images are then compressed on a coroutine and uploaded.
 * uploadSuccess counts the finished uploads and, at the second one, sends the request through
 * ApprovePresenter, whose onSuccess or onFail closes the page or shows a toast.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.view.ApproveView
import app.callback.BackCallback
import app.callback.PageView
import com.jaltavel.baselibrary.bean.TLDCRealNameVerifyRequest
import com.jaltavel.baselibrary.view.round.RoundTextView
import app.media.ActivityUtils
import app.media.DebugLog
import app.media.ImageLoader
import app.common.ViewUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.media.PermissionHelper
import app.home.LoginVerifyRouter
import java.io.File
import com.luck.picture.lib.basic.PictureSelector
import upload.ImageUploadCallback
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.bean.TextSpecialStyle
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.ApprovePresenter
import zyxd.ycm.live.ui.view.IKnowDialog
import zyxd.ycm.live.ui.view.SelectContentDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

/**
 * 实名认证Activity
 */
class RealNameVerifyActivity : BaseActivity(), ApproveView, ImageUploadCallback, PageView {

    private val TAG = "实名认证老页面--"
    /**
     * Remote file names reported by uploadSuccess, kept so both can go into
     * TLDCRealNameVerifyRequest once the second upload lands.
     */
    private var picPersonPath = ""
    private var picGuoHuiPath = ""

    /**
     * startSubmit resets this to 0, and uploadSuccess submits the request when it reaches exactly
     * 2.
     */
    private var uploadPicCount = 0 //图片上传成功的个数

    /**
     * 本地原图片路径
     */
    private var localPersonPath = ""
    private var localGuoHuiPath = ""

    /**
     * Written in the permission-granted callback just before the selector opens, and read in
     * onActivityResult to route the result, so it must match the preview that was tapped.
     */
    private var currentSelectionPicType =
        0 //0：身份证人像面；1：身份证国徽面

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_real_name_layout
    }

    // 绑定Presenter
    private val mPresenter: ApprovePresenter by lazy { ApprovePresenter() }

    override fun initData() {

    }

    /**
     * The presenter is attached before anything else so later presenter calls have a view to
     * report to.
     */
    override fun initView() {
        DebugLog.info(TAG + "初始化")
        //绑定p
        mPresenter.attachView(this)
        initClickView()

        //温馨提示弹窗
        if (CacheData.mSex == 0) {
            // The reminder is shown on entry only when CacheData.mSex is 0; the same lines
            // reappear in the submit confirmation.
            val iKnowDialog = IKnowDialog(this)
            iKnowDialog.setSpecialStyles(getRemindInfo())
            iKnowDialog.show()
        }

    }

    private fun initBackView() {
        AppUtil.initBackView(this, "实名认证", 0, false) {
            backLastActivity()
        }
    }

    override fun start() {

    }

    private fun initClickView() {
        initBackView()

        findViewById<RoundTextView>(R.id.realNameSubmit).setOnClickListener { v ->
            if (ActivityUtils.canRunAction16(1000)) {
                submitEvent()
            }
        }

        // 圆角
        val realNameUploadCardPerson = findViewById<ImageView>(R.id.realNameUploadCardPerson)
        // Both previews get the same 18f corner radius.
        ViewUtils.setRoundCorner(realNameUploadCardPerson, 18f)
        val realNameUploadCardNationEmb = findViewById<ImageView>(R.id.realNameUploadCardNationEmb)
        ViewUtils.setRoundCorner(realNameUploadCardNationEmb, 18f)

        // The keyboard is hidden first so it does not stay open over the selector; 0 and 1 are the
        // type values picEvent stores for the portrait and emblem sides.
        findViewById<ImageView>(R.id.realNameUploadCardPerson).setOnClickListener { v ->
            // 如果正在编辑，关闭键盘
            ActivityUtils.hideKeyboard(this, findViewById<ImageView>(R.id.realNameUploadCardPerson))
            picEvent(0)
        }
        findViewById<ImageView>(R.id.realNameUploadCardNationEmb).setOnClickListener { v ->
            // 如果正在编辑，关闭键盘
            ActivityUtils.hideKeyboard(this, findViewById<ImageView>(R.id.realNameUploadCardNationEmb))
            picEvent(1)
        }
        findViewById<TextView>(R.id.realCustomer).setOnClickListener { v ->
            //去客服
            AppUtil.startCustomerWeb(this)
        }
    }

    /**
     * 选择图片
     */
    private fun picEvent(type: Int) {
        // The type is recorded only inside the granted callback, so a denied request leaves the
        // previous selection type as it was; 188 must match the check in onActivityResult.
        val permissons: Array<String> =
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        PermissionHelper.requestPermissions(this, {
            currentSelectionPicType = type
            ActivityUtils.getPictureSelectorByType(this, 1)
                .setSelectionMode(1)
                .forResult(188)
        }, *permissons)
    }

    /**
     * 点击提交
     */
    private fun submitEvent() {
        // Checks run in a fixed order and the first failure shows its toast and returns: portrait
        // path set, portrait file present, emblem path set, emblem file present, name, ID number,
        // then length. For example, a 15-character ID number passes the empty check but stops at
        // the length check.
        if (TextUtils.isEmpty(localPersonPath)) {
            showToast(this, "请上传证件人像面")
            return
        }

        if (!File(localPersonPath).exists()) {
            showToast(this, "请重新上传证件人像面")
            return
        }

        if (TextUtils.isEmpty(localGuoHuiPath)) {
            showToast(this, "请上传证件国徽面")
            return
        }

        if (!File(localGuoHuiPath).exists()) {
            showToast(this, "请重新上传证件国徽面")
            return
        }


        val name = ActivityUtils.getEditTextValue(findViewById(R.id.realNameInput))
        if (TextUtils.isEmpty(name)) {
            showToast(this, "请填写姓名")
            return
        }

        val idCard = ActivityUtils.getEditTextValue(findViewById(R.id.cardNumberInput))
        if (TextUtils.isEmpty(idCard)) {
            showToast(this, "请填写身份证号")
            return
        }

        if (idCard.length != 18) {
            showToast(this, "身份证号码填写格式错误")
            return
        }

        // A value of 1 submits at once; any other value asks for confirmation, and only a callback
        // value of 1 continues.
        if (CacheData.mSex == 1) {
            startSubmit()
        } else {
            val memeberDialog = SelectContentDialog(this) { content: Int ->
                if (content == 1) {
                    startSubmit()
                }
            }
            memeberDialog.applySpecialStyles(getRemindInfo())
            memeberDialog.show()
        }
    }

    /**
     * Builds two styled lines, the first red and bold, the second bold in the default color; both
     * IKnowDialog and SelectContentDialog use this list.
     */
    private fun getRemindInfo(): ArrayList<TextSpecialStyle> {
        val contents: ArrayList<TextSpecialStyle> = ArrayList()
        val content1 = TextSpecialStyle()
        content1.color = "#FF0000"
        content1.setBold(true)
        content1.content = "实名信息提交审核通过后，将不可修改"
        contents.add(content1)

        val content2 = TextSpecialStyle()
        content2.setBold(true)
        content2.content = "实名认证信息必须和提现的微信账号实名信息相同"
        contents.add(content2)
        return contents
    }

    /**
     * 开始认证
     */
    private fun startSubmit() {
        // The count is reset before the two uploads start so successes from an earlier attempt
        // cannot complete this one. The "person" and "guohui" prefixes matter because
        // uploadSuccess routes the returned name by whether it contains "person".
        DebugLog.info(TAG + "开始提交---loading")
        showLoading()
        uploadPicCount = 0
        showToast(this, "正在提交实名认证")
        mPresenter.setCallback(this)
        //上传证件人像面
        compressorImage(localPersonPath, "person" + System.currentTimeMillis())
        //上传国徽面
        compressorImage(localGuoHuiPath, "guohui" + System.currentTimeMillis())
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * Error handling is delegated entirely to SettingUtil.dealWithError with this activity as
     * context.
     */
    override fun showError(code: Int, subCode: Int, msg: String) {
        SettingUtil.dealWithError(code, subCode, this, msg)
    }

    override fun onSuccess(code: Int, msg: String?) {
        DebugLog.flowError(TAG + "提交后台成功回来= $msg")
        // The verify state is set to 2 once the backend has accepted the record.
        CacheData.realNameVerifyState = 2
        showToast(this, "" + msg)
        backLastActivity()
    }

    /**
     * The page stays open after a failure, so the user can change the inputs and submit again.
     */
    override fun onFail(code: Int, msg: String?) {
        DebugLog.flowError(TAG + "提交后台失败回来= $msg")
        showToast(this, "" + msg)
    }

    override fun approveSuccess(any: Any) {
    }

    /**
     * 返回上一个页面
     */
    private fun backLastActivity() {
        // Both branches finish; the "fromActivity" extra is only logged here.
        val preActivity = intent.getStringExtra("fromActivity")
        DebugLog.info("${TAG}回到：$preActivity")
        //默认直接finish
        if ("VerifyCentreActivity" == preActivity) {
            finish()
        } else {
            //默认直接finish
            finish()
        }
    }

    /**
     * 上传图片
     */
    private fun compressorImage(filePath: String, fileName: String) {
        // Compression and upload start on GlobalScope. A null file from compressImage goes to
        // compressException on the UI thread. A non-null file is uploaded to
        // "client/video-auth/img/" as fileName.png with request code 1 and this activity as the
        // upload callback, so results come back through uploadSuccess and uploadFail.
        GlobalScope.launch {
            try {
                DebugLog.info("${TAG}开始压缩图片")
                AppUtil.compressImage(this@RealNameVerifyActivity, filePath) { file ->
                    if (file == null) {
                        runOnUiThread { compressException() }
                    }
                    file?.let { newFile ->
                        UploadUtils.upload(
                            "client/video-auth/img/",
                            "$fileName.png",
                            newFile.absolutePath,
                            1,
                            this@RealNameVerifyActivity,
                            this@RealNameVerifyActivity,
                            CacheData.mUserId
                        )
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                DebugLog.error(TAG + "实名认证异常:" + e.message)
                //压缩异常
                compressException()
            }
        }
    }

    /**
     * 压缩异常
     */
    private fun compressException() {
        // uploadPicCount is not touched here; the next startSubmit resets it.
        hideLoadingDialog()
        showToast(this, "证件资料上传异常，请重新上传")
    }

    override fun uploadProgress(progress: Long, total: Long) {

    }

    /**
     * The counter is not advanced on failure, so this attempt never reaches 2 and never submits;
     * the user has to submit again.
     */
    override fun uploadFail(errMsg: String) {
        showToast(this, errMsg)
        hideLoading()
    }

    /**
     * Only request code 1 is counted. A name containing "person" fills the portrait slot and any
     * other name fills the emblem slot, so completion order does not matter. For example,
     * "guohui12.png" arrives first (count 1, emblem slot), then "person11.png" (count 2, portrait
     * slot), and the request is sent.
     */
    override fun uploadSuccess(fileName: String, requestCode: Int) {
        DebugLog.flowError("${TAG}上传的成功的图片名称:$fileName 上传成功的次数:$uploadPicCount  类型=$requestCode")
        if (requestCode == 1) { //1是上传静态图片
            uploadPicCount++
            if (fileName.contains("person")) {
                picPersonPath = fileName
            } else {
                picGuoHuiPath = fileName
            }

            if (uploadPicCount == 2) {
                DebugLog.flowError("${TAG}上传成功--提交实名认证信息到后端")
                // 上传实名认证信息数据
                mPresenter.setCallback(this)
                // Name and ID number are read from the inputs when the second upload finishes, not
                // when they were validated, so edits made during the upload are what gets sent.
                mPresenter.submitRealNameVerify(
                    TLDCRealNameVerifyRequest(
                        CacheData.mUserId,
                        findViewById<EditText>(R.id.realNameInput).text.toString(),  //用户实名姓名
                        findViewById<EditText>(R.id.cardNumberInput).text.toString(),
                        picPersonPath,
                        picGuoHuiPath
                    )
                )

            }
        }
    }

    // 相关回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 188 is handled; just the first path is used,
        // and an empty list leaves both slots unchanged.
        if (resultCode == RESULT_OK && requestCode == 188) {
            val localMedia = PictureSelector.obtainSelectorList(data)
            val picPath: List<String> = SettingUtil.getPicPath(localMedia)
            if (picPath.size != 0) {
                if (currentSelectionPicType == 0) {
                    localPersonPath = picPath[0]
                    loadImg(findViewById(R.id.realNameUploadCardPerson), localPersonPath)
                } else {
                    localGuoHuiPath = picPath[0]
                    loadImg(findViewById(R.id.realNameUploadCardNationEmb), localGuoHuiPath)
                }
            }
        }
    }

    /**
     * Gender code 0 loads the image as is; any other code loads it cropped to a circle.
     */
    private fun loadImg(imageView: ImageView, localPath: String) {
        if (ActivityUtils.getGenderCode() == 0) {
            ImageLoader.loadUrl(imageView, localPath)
        } else {
            ImageLoader.loadUrlCircle(imageView, localPath)
        }
    }

    /**
     * 处理跳过按钮点击
     */
    private fun handleBackViewClick(textClick: BackCallback) {
        // The right icon records a tracking event and goes to video verification; every other
        // value goes back.
        if (textClick === BackCallback.TOP_VIEW_RIGHT_ICON) {
            AppUtil.trackEvent(
                this,
                "click_JumpOverBT_InReal-nameAuthenticationPage"
            )
            gotoVideoVerifyPage()
        } else {
            backLastActivity()
        }
    }

    /**
     * 跳转视频认证页面
     */
    private fun gotoVideoVerifyPage() {
        // An origin of "VerifyCentreActivity" is passed on to the router as an extra; both
        // branches pass 3 and true.
        val fromActivity: String? = intent.getStringExtra("fromActivity")
        if ("VerifyCentreActivity" == fromActivity) {
            LoginVerifyRouter.checkLoginVerifyStateWithExtras(
                this,
                3,
                true,
                false,
                "VerifyCentreActivity"
            )

        } else {
            LoginVerifyRouter.checkLoginVerifyState(this, 3, true)

        }
    }
}
