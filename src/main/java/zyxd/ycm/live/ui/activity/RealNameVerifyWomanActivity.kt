/*
 * Runs an identity-verification screen where the user types a name and ID number, may upload both
 * sides of an ID card, ticks an agreement and then starts a face check. CacheData.authTag picks
 * the variant: 1 hides the card upload and starts with the agreement unticked, while 2 and 3 show
 * the upload with the tick preset. Picked images go from onActivityResult through
 * compressorAdnUploadImage, which fills the path fields that submitEvent checks and
 * aliYunCSSubmitAuth sends. Tags 1 and 3 then pass the server's certify id to ZIMFacade.verify,
 * whose result code errorCode turns into a result panel; tag 2 finishes after the server accepts.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.jaltavel.baselibrary.bean.TLDCAliSdkRequest
import com.jaltavel.baselibrary.bean.TLDCMapLocation
import com.jaltavel.baselibrary.view.round.RoundTextView
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.media.ActivityHolder
import app.media.ActivityUtils
import app.media.ImageLoader
import app.media.Logger
import app.media.ToastUtil
import app.media.PermissionHelper
import com.luck.picture.lib.basic.PictureSelector
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.common.StringUtils
import app.common.ViewUtils
import upload.ImageUploadCallback
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

class RealNameVerifyWomanActivity : BaseActivity() {
    private val TAG = "实名认证_阿里认证_"
    /**
     * Bare uploaded file names sent in the request; empty until the matching upload succeeds.
     */
    private var picPersonPath = ""
    private var picGuoHuiPath = ""
    /**
     * Full image URLs of the uploaded sides; submitEvent tests only these two to decide whether a
     * side was uploaded.
     */
    private var localPersonPath = ""
    private var localGuoHuiPath = ""
    private var currentSelectionPicType = 0 //当前选择的证件面 0：人像面 1：国徽面
    /**
     * Request code handed to the picker and matched again in onActivityResult.
     */
    private val CHOOSE_PICTURE = 10001
    private var fromActivity = ""
    /**
     * Gate for the submit button; only the checkIv toggle and the authTag 2/3 branch of initView
     * change it.
     */
    private var checkProtocol = false
    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_real_name_woman_layout
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun initView() {
        Logger.info(TAG + "初始化--认证页面类型= " + CacheData.authTag)
        val bundle = intent
        // A missing extra becomes the text "null" because toString is called on the nullable
        // result, so it then never equals "VerifyCentreActivity".
        fromActivity = bundle?.getStringExtra("fromActivity").toString()
        // Any authTag other than 1, 2 or 3 leaves the layout as inflated and checkProtocol false.
        when (CacheData.authTag) {
            1 -> {
                findViewById<LinearLayout>(R.id.cardLl).visibility = View.GONE
                ViewUtils.show(findViewById<LinearLayout>(R.id.protocolLayout))
            }
            2, 3 -> {
                findViewById<LinearLayout>(R.id.cardLl).visibility = View.VISIBLE
                checkProtocol = true
            }
        }
        // Each tap flips the flag and redraws the icon, so the icon always mirrors checkProtocol.
        findViewById<ImageView>(R.id.checkIv).setOnClickListener {
            checkProtocol = !checkProtocol
            updateCheck()
        }

        findViewById<TextView>(R.id.protocolTv)?.text = StringUtils.highlight(
            "我同意以下内容：根据法律法规的要求,我们将收集您的真实姓名、身份证号、人脸信息用于实名认证，认证信息将用于直播连麦、收益提现、根据证件信息更正性别等，与账号唯一绑定，我们会使用加密方式对您的认证信息进行严格保密。",
            arrayOf("真实姓名", "身份证号", "人脸信息"),
            color = com.laiyue.hu.R.color.main_color2,
            bold = true
        )
        initClickView()
        // Called once after setup so the icon shows the preset tick for tags 2 and 3.
        updateCheck()
    }

    private fun updateCheck() {
        if (checkProtocol) findViewById<ImageView>(R.id.checkIv).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_agree_verify_check)
        else findViewById<ImageView>(R.id.checkIv).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_agree_login_uncheck)
    }

    private fun initClickView() {
        initBackView()
        // The name field uses watcher type 0 and the card field type 1; both write the same
        // cardError view and set the same submit alpha.
        findViewById<EditText>(R.id.realNameInput).addTextChangedListener(getTextChangeListener(0))
        // On gaining focus the shared error line is cleared first, so a message left by the card
        // field is replaced by the name check.
        findViewById<EditText>(R.id.realNameInput).setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                findViewById<TextView>(R.id.cardError).text = ""
                val inputName = ActivityUtils.getEditTextValue(findViewById<EditText>(R.id.realNameInput))
                if (TextUtils.isEmpty(inputName)) {
                    findViewById<TextView>(R.id.cardError).text = getString(com.laiyue.hu.R.string.real_name_error)
                }
            }
        }
        findViewById<EditText>(R.id.cardNumberInput).addTextChangedListener(getTextChangeListener(1))
        // On focus: empty shows real_card_null, 1 to 14 characters shows real_card_error, 15 or
        // more leaves the line blank.
        findViewById<EditText>(R.id.cardNumberInput).setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                findViewById<TextView>(R.id.cardError).text = ""
                val inputName = ActivityUtils.getEditTextValue(findViewById<EditText>(R.id.cardNumberInput))
                if (TextUtils.isEmpty(inputName)) {
                    findViewById<TextView>(R.id.cardError).text = getString(com.laiyue.hu.R.string.real_card_null)
                } else if (!TextUtils.isEmpty(inputName) && inputName.length < 15) {
                    findViewById<TextView>(R.id.cardError).text = getString(com.laiyue.hu.R.string.real_card_error)
                }
            }
        }
        findViewById<RoundTextView>(R.id.realNameSubmit).setOnClickListener {
            // The tick is checked before the rate gate, so an unticked tap only shows the toast.
            if (!checkProtocol) {
                showToast(this@RealNameVerifyWomanActivity, "请同意并勾选“认证协议”后再进行认证")
                return@setOnClickListener
            }
            // submitEvent runs only when ActivityUtils.canRunActionM(3000) returns true.
            if (ActivityUtils.canRunActionM(3000)) submitEvent()
        }
        ViewUtils.setRoundCorner(findViewById<ImageView>(R.id.realNameUploadCardPerson), 18f)
        ViewUtils.setRoundCorner(findViewById<ImageView>(R.id.realNameUploadCardNationEmb), 18f)

        // The keyboard is hidden before the picker opens; the argument tells picEvent which side
        // the image is for.
        findViewById<ImageView>(R.id.realNameUploadCardPerson).setOnClickListener {
            ActivityUtils.hideKeyboard(this, findViewById<ImageView>(R.id.realNameUploadCardPerson))
            picEvent(0)
        }
        findViewById<ImageView>(R.id.realNameUploadCardNationEmb).setOnClickListener {
            ActivityUtils.hideKeyboard(this, findViewById<ImageView>(R.id.realNameUploadCardNationEmb))
            picEvent(1)
        }
        findViewById<TextView>(R.id.realCustomer).setOnClickListener {
            AppUtil.startCustomerWeb(this)
        }
        // Leaves the result panel: back to the caller when opened from VerifyCentreActivity,
        // otherwise to the home screen.
        findViewById<RoundTextView>(R.id.realNameIKnow).setOnClickListener {
            Logger.info(TAG + "实名认证点击我知道了返回= " + fromActivity)
            if (fromActivity == "VerifyCentreActivity") {
                finish()
            } else {
                MFGT.gotoHomeActivity(this)
            }

        }
    }

    /**
     * Only afterTextChanged acts; inputType decides which field s is and which other field is read
     * for the button state.
     */
    private fun getTextChangeListener(inputType: Int): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                Logger.flowError(TAG + "输入框监听--输入前= " + count)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.flowError(TAG + "输入框监听= " + count)
            }

            override fun afterTextChanged(s: Editable) {
                Logger.flowError(TAG + "输入框监听--内容改变= " + s)
                when (inputType) {
                    // Name branch: an empty name shows real_name_error. The button turns opaque
                    // only with a non-empty name and a card number of at least 16 characters, so
                    // with 15 it stays at 0.4. The click handler never reads the alpha.
                    0 -> {
                        val inputCardName = ActivityUtils.getEditTextValue(findViewById<EditText>(R.id.cardNumberInput))
                        if (!TextUtils.isEmpty(s)) {
                            findViewById<TextView>(R.id.cardError).text = ""
                        } else {
                            findViewById<TextView>(R.id.cardError).text = getString(com.laiyue.hu.R.string.real_name_error)
                        }
                        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(inputCardName) || inputCardName.length < 16) {
                            findViewById<RoundTextView>(R.id.realNameSubmit)?.setAlpha(0.4f)
                        } else {
                            findViewById<RoundTextView>(R.id.realNameSubmit)?.setAlpha(1f)
                            findViewById<TextView>(R.id.cardError).text = ""
                        }
                    }
                    1 -> {
                        val inputName = ActivityUtils.getEditTextValue(findViewById<EditText>(R.id.realNameInput))
                        // Card branch: the error clears only above 15 characters, so an empty
                        // field also shows real_card_error here, not real_card_null. Example: 15
                        // characters shows the error and keeps alpha 0.4.
                        if (!TextUtils.isEmpty(s) && s.length > 15) {
                            findViewById<TextView>(R.id.cardError).text = ""
                        } else {
                            findViewById<TextView>(R.id.cardError).text = getString(com.laiyue.hu.R.string.real_card_error)
                        }
                        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(inputName) || s.length < 16) {
                            findViewById<RoundTextView>(R.id.realNameSubmit)?.setAlpha(0.4f)
                        } else {
                            findViewById<RoundTextView>(R.id.realNameSubmit)?.setAlpha(1f)
                            findViewById<TextView>(R.id.cardError).text = ""
                        }
                    }
                }
            }
        }
    }

    //提交按钮
    private fun submitEvent() {
        // Card photos are required only for tags 2 and 3, and only a successful upload fills the
        // fields checked here.
        if (CacheData.authTag == 2 || CacheData.authTag == 3) {
            if (TextUtils.isEmpty(localPersonPath)) {
                showToast(this@RealNameVerifyWomanActivity, "请上传证件人像面")
                return
            }
            if (TextUtils.isEmpty(localGuoHuiPath)) {
                showToast(this@RealNameVerifyWomanActivity, "请上传证件国徽面")
                return
            }
        }
        // Checks run in order (photos, name, card number) and stop at the first failure, showing
        // it both as a toast and in the error line.
        val inputName = ActivityUtils.getEditTextValue(findViewById<EditText>(R.id.realNameInput))
        if (TextUtils.isEmpty(inputName)) {
            showToast(this@RealNameVerifyWomanActivity, getString(com.laiyue.hu.R.string.real_name_error))
            findViewById<TextView>(R.id.cardError).text = getString(com.laiyue.hu.R.string.real_name_error)
            return
        }
        val inputCardName = ActivityUtils.getEditTextValue(findViewById<EditText>(R.id.cardNumberInput))
        if (TextUtils.isEmpty(inputCardName)) {
            showToast(this@RealNameVerifyWomanActivity, getString(com.laiyue.hu.R.string.real_card_null))
            findViewById<TextView>(R.id.cardError).text = getString(com.laiyue.hu.R.string.real_card_null)
            return
        }
        // Only a length under 15 is rejected; the content and any upper length are not checked
        // here.
        if (inputCardName.length < 15) {
            showToast(this@RealNameVerifyWomanActivity, getString(com.laiyue.hu.R.string.real_card_error))
            findViewById<TextView>(R.id.cardError).text = getString(com.laiyue.hu.R.string.real_card_error)
            return
        }
        openAliYunAuth()
    }

    private fun openAliYunAuth() {
        Logger.info("${TAG}开始提交---loading")
        findViewById<TextView>(R.id.cardError).text = ""
        // Tags 1 and 3 need the face SDK's meta info, and an empty result ends the flow with only
        // a log line. Tag 2 sends empty meta info with code 2. Any other tag does nothing.
        when (CacheData.authTag) {
            1, 3 -> {
                val metaInfos = ZIMFacade.getMetaInfos(ActivityHolder.getApplication())
                Logger.info("阿里云实名认证--拿参数= $metaInfos")
                if (!TextUtils.isEmpty(metaInfos)) {
                    Logger.info("阿里云实名认证--请求客户端")
                    aliYunCSSubmitAuth(metaInfos, 1)
                }
            }
            2 -> {
                aliYunCSSubmitAuth("", 2)
            }
        }
    }

    //提交接口
    private fun aliYunCSSubmitAuth(metaInfos: String, code: Int) {
        // Field values and upload names are read at send time, so the request carries whatever the
        // inputs hold at that moment.
        val name = ActivityUtils.getEditTextValue(findViewById<EditText>(R.id.realNameInput))
        val cardId = ActivityUtils.getEditTextValue(findViewById<EditText>(R.id.cardNumberInput))
        val userId = CacheData.mUserId
        val picPersonPath = picPersonPath
        val picGuoHuiPath = picGuoHuiPath
        ApiRequests.submitAliYunAuth(
            TLDCAliSdkRequest(
                userId,
                metaInfos,
                code,
                name,
                cardId,
                picPersonPath,
                picGuoHuiPath
            ), object : CallbackAdapter() {
                // A non-empty server message is shown both in the error line and as a toast; an
                // empty one shows nothing beyond the base handler.
                override fun onFail(msg: String, code: Int, subCode: Int) {
                    super.onFail(msg, code, subCode)
                    Logger.info("阿里云实名认证--提交信息失败= $code$msg")
                    if (!TextUtils.isEmpty(msg)) {
                        findViewById<TextView>(R.id.cardError).text = msg
                        ToastUtil.showMessage(msg)
                    }
                }

                override fun onSuccess(obj: Any, msg: String, resultCode: Int, subCode: Int) {
                    super.onSuccess(obj, msg, resultCode, subCode)
                    // Here code is this method's parameter, not the callback's resultCode, so the
                    // tag 2 flow closes the screen without any face check.
                    if (code == 2) {
                        finish()
                        return
                    }
                    // The certify id is read from field a of a TLDCMapLocation; any other response
                    // type or an empty id stops silently.
                    if (obj is TLDCMapLocation) if (!TextUtils.isEmpty(obj.a)) todoAuth(
                        obj.a ?: ""
                    )
                }
            })
    }

    /**
     * Builds the facade, sets two UI colour options and starts verify. Any exception thrown while
     * creating or starting it is shown as a single toast; if the builder returns null, nothing
     * happens.
     */
    private fun todoAuth(certifyId: String) {
        val sdkInitStart = System.currentTimeMillis()
        try {
            //初始化ZIMFacade
            val zimFacade = ZIMFacadeBuilder.create(this)
            val sdkInitEnd = System.currentTimeMillis()
            Logger.info(TAG + "阿里云实名认证开始调用SDK初始化时间差= " + (System.currentTimeMillis() - sdkInitStart))
            /**
             * 获取到token后，调用ZIMFacade的verify接口调起刷脸流程
             */
            val map: MutableMap<String, String> = HashMap()

            //刷脸界面主视觉颜色
            map["ext_params_key_face_progress_color"] = "#FF005A"

            //证件类型实名底部按钮颜色
            map["ext_params_key_ocr_bottom_button_color"] = "#FF005A"

            if (zimFacade != null) {
                // Every verify result goes to errorCode with an empty message; the callback
                // returns true on every path, including after a caught exception.
                zimFacade.verify(certifyId, true, map) {
                    try {
                        errorCode(it.code, "")
                        Logger.flowError("阿里云实名认证--结果--code= " + it.code + "调用SDK时间差= " + (System.currentTimeMillis() - sdkInitEnd))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.flowError("阿里云实名认证--抛出异常= " + e.message)
            ToastUtil.showMessage("认证失败，请退出重新开始")
        }
    }

    /**
     * The input form, submit button and warning are swapped for the result panel before the code
     * is examined, so every outcome ends on that panel. Only 1000 shows the success icon and text;
     * each other code, including unknown ones, shows the failure icon.
     */
    private fun errorCode(code: Int, msg: String) {
        ViewUtils.hide(findViewById<LinearLayout>(R.id.realNameInfoLl))
        ViewUtils.show(findViewById<LinearLayout>(R.id.realNameResultLl))
        ViewUtils.hide(findViewById<RoundTextView>(R.id.realNameSubmit))
        ViewUtils.hide(findViewById<TextView>(R.id.txt_verify_warning))
        when (code) {
            1003 -> { //1003验证中断
                ToastUtil.showMessage("验证中断")
                findViewById<ImageView>(R.id.realNameApproveIcon).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_approve_fail)
                findViewById<TextView>(R.id.realNameApprove).setText("认证失败")
            }
            1000 -> {
                ToastUtil.showMessage("刷脸成功")
                findViewById<ImageView>(R.id.realNameApproveIcon).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_approve_success)
                findViewById<TextView>(R.id.realNameApprove).setText("认证成功")
            }
            2003 ->  //2003客户端时间错误
            {
                ToastUtil.showMessage("客户端设备时间错误")
                findViewById<ImageView>(R.id.realNameApproveIcon).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_approve_fail)
                findViewById<TextView>(R.id.realNameApprove).setText("认证失败")
            }
            2002 ->  //2002 网络错误
            {
                ToastUtil.showMessage("网络错误")
                findViewById<ImageView>(R.id.realNameApproveIcon).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_approve_fail)
                findViewById<TextView>(R.id.realNameApprove).setText("认证失败")
            }
            1001 ->  //1001系统错误
            {
                ToastUtil.showMessage("系统错误")
                findViewById<ImageView>(R.id.realNameApproveIcon).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_approve_fail)
                findViewById<TextView>(R.id.realNameApprove).setText("认证失败")
            }
            -3000 ->  //上报后端接口失败
            {
                Logger.flowError("${TAG}上报后端接口失败= $msg")
                // A non-empty msg replaces the result text and is also toasted; otherwise the
                // generic failure text is used.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showMessage(msg)
                    findViewById<TextView>(R.id.realNameApprove).text = msg
                } else findViewById<TextView>(R.id.realNameApprove).text = "认证失败"
                findViewById<ImageView>(R.id.realNameApproveIcon).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_approve_fail)
            }
            else -> {
                ToastUtil.showMessage("刷脸失败")
                findViewById<ImageView>(R.id.realNameApproveIcon).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_approve_fail)
                findViewById<TextView>(R.id.realNameApprove).setText("认证失败")
            }
        }
    }

    /**
     * Image load type 0 loads the URL as is; any other value loads it clipped to a circle.
     */
    fun loadImg(view: ImageView, url: String) {
        Logger.info(TAG + "加载头像链接= " + url)
        if (ActivityUtils.getImageLoadType() == 0) {
            ImageLoader.loadUrl(view, url)
        } else {
            ImageLoader.loadUrlCircle(view, url)
        }
    }

    //图片 type 0 人像面 1国徽面
    private fun picEvent(type: Int) {
        try {
            // The picker opens only from the permission callback, with a single-image limit and
            // CHOOSE_PICTURE as request code. A failure to start it shows a toast.
            PermissionHelper.request(this, {
                // The chosen side is stored before the picker opens, because the picker result
                // does not say which side it was for. The upload reads this field when it starts
                // to decide which slot to fill.
                currentSelectionPicType = type
                ActivityUtils.getPictureSelector(this).setMaxSelectNum(1).forResult(CHOOSE_PICTURE)
            }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showMessage("打开相机异常")
        }
    }

    /**
     * 压缩并上传
     */
    private fun compressorAdnUploadImage(filePath: String) {
        Logger.info("filePath=  $filePath")
        // The side is captured before the coroutine starts, so a later picker tap that changes
        // currentSelectionPicType cannot redirect this upload.
        val picType = currentSelectionPicType
        // The work runs in GlobalScope and is not tied to this screen's lifetime; image loading
        // and toasts are posted to the main handler.
        GlobalScope.launch {
            try {
                AppUtil.compressImage(this@RealNameVerifyWomanActivity, filePath) { file ->
                    //压缩成功
                    Logger.info("${TAG}压缩成功it：file.absolutePath= ${file!!.absolutePath}")
                    val listener = object : ImageUploadCallback {
                        override fun uploadProgress(uploaded: Long, total: Long) {}
                        // An empty file name is treated as failure and leaves both path fields
                        // unchanged, so submitEvent keeps asking for that side.
                        override fun uploadSuccess(fileName: String, pos: Int) {
                            Logger.info("${TAG}上传成功fileName= $fileName")
                            if (TextUtils.isEmpty(fileName)) {
                                Logger.info("${TAG}上传的文件名为空，return")
                                return
                            }
                            // The URL is the source domain plus the upload folder plus the user id
                            // and file name. Example: user 42 and file 123.png gives domain +
                            // "client/video-auth/img/42_123.png".
                            val imageUrl = DataUtil.getSourceDomain(this@RealNameVerifyWomanActivity) + "client/video-auth/img/" + CacheData.mUserId + "_" + fileName
                            Logger.info("${TAG}上传成功imageUrl= $imageUrl")
                            if (picType == 0) {
                                ActivityHolder.mainHandler.post {
                                    loadImg(findViewById<ImageView>(R.id.realNameUploadCardPerson), imageUrl)
                                }
                                // The local field gets the full URL for the emptiness check, and
                                // the pic field gets the bare name that goes into the request.
                                localPersonPath = imageUrl
                                picPersonPath = fileName
                            } else {
                                ActivityHolder.mainHandler.post {
                                    loadImg(findViewById<ImageView>(R.id.realNameUploadCardNationEmb), imageUrl)
                                }
                                localGuoHuiPath = imageUrl
                                picGuoHuiPath = fileName
                            }

                        }

                        override fun uploadFail(errMsg: String) {
                            Logger.info("${TAG}上传正反面报错= $errMsg")
                            ActivityHolder.mainHandler.post {
                                ToastUtil.showMessage(errMsg)
                            }
                        }
                    }
                    // The upload name is the current time in milliseconds plus ".png", and the
                    // server-side name is rebuilt from it in uploadSuccess.
                    val fileName = System.currentTimeMillis().toString() + ".png"
                    UploadUtils.upload(
                        "client/video-auth/img/", fileName, file.absolutePath, 1,
                        listener, this@RealNameVerifyWomanActivity, CacheData.mUserId
                    )
                }
            } catch (e: Exception) {
                // Exceptions caught here are logged and reported with a toast posted to the main
                // thread.
                Logger.infoTagged("${TAG}实名认证上传图片异常", "msg= ${e.message}--e= $e")
                e.printStackTrace()
                ActivityHolder.mainHandler.post { showToast(this@RealNameVerifyWomanActivity, "证件资料上传异常，请重新上传") }
            }
        }
    }

    /**
     * Back action from the title bar; it logs the origin and finishes in either branch.
     */
    private fun backLastActivity() {
        Logger.info(TAG + "实名认证点击返回按钮：" + fromActivity)
        if (fromActivity == "VerifyCentreActivity") {
            finish()
        } else {
            finish()
        }
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick is ignored, so the field for that side keeps its previous
        // value.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            when (requestCode) {
                CHOOSE_PICTURE -> {
                    Logger.info("${TAG}相册数据回调")
                    // 图片选择
                    val selectList: ArrayList<LocalMedia> = PictureSelector.obtainSelectorList(data)

                    // Paths are taken from SettingUtil; an empty list ends here, and only the
                    // first path is uploaded.
                    val images: List<String> = SettingUtil.getPicPath(selectList)
                    if (images.isEmpty()) return
                    compressorAdnUploadImage(images[0])
                }
            }
        }
    }

    private fun initBackView() {
        // The title bar's back control is routed through backLastActivity, so both exits share its
        // logging.
        AppUtil.initBackView(this, "实名认证", 0, false) {
            backLastActivity()
        }
    }

}
