/*
 * Lets the user confirm a verification photo and a current avatar, upload them, and submit both
 * for real-person verification, then returns to the screen that launched it. Photos come from the
 * launching intent, the custom camera (request 909) or the gallery picker (request 188). Each
 * photo is compressed by compressorImage and then uploaded by one of two upload methods, chosen by
 * compressPicType. The upload callbacks fill the path fields that submitVerify later checks and
 * sends. The presenter, attached in initData, reports back through the TaskView callbacks
 * showError and uploadUserAuthDataSuccess.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.common.StringUtils
import app.common.ViewUtils
import com.jaltavel.baselibrary.bean.TLDCRefreshHello2
import com.jaltavel.baselibrary.bean.TLDCTaskInfoResponds
import com.jaltavel.baselibrary.bean.TLDCUploadUserAuthData
import com.jaltavel.baselibrary.view.round.RoundTextView
import upload.ImageUploadCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.media.PermissionHelper
import app.media.ActivityHolder
import app.media.ActivityUtils
import app.media.BorderPosition
import app.media.ImageLoader
import app.media.Logger
import app.view.TaskView
import com.luck.picture.lib.basic.PictureSelector
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

class RealPersonVerifySubmitActivity : BaseActivity(), TaskView {
    /**
     * Prefix added to log messages on this screen.
     */
    private val TAG = "真人认证-确认无误页"
    /**
     * Local file path of the verification photo, taken from the intent extra or the camera result,
     * before compression and upload.
     */
    private var verifyPhotoPathLocal = ""
    /**
     * Full display URL of the uploaded verification photo: the source domain, then
     * "client/head/img/", then userId + "_" + fileName.
     */
    private var verifyPhotoPath = ""
    /**
     * Storage-relative key of the uploaded verification photo, with no domain. It stays empty
     * until an upload succeeds, and while it is empty submitVerify refuses to submit.
     */
    private var verifyPhotoPathSubmit = ""
    /**
     * Avatar URL that is shown and passed to the presenter. It starts as CacheData.mAvatarReview
     * and is replaced after a gallery avatar upload succeeds.
     */
    private var nowPhotoPath = ""
    // 来源页面
    private var fromActivity = ""
    /**
     * Domain-prefixed URL of an avatar uploaded from this screen. It stays empty if the user keeps
     * the cached avatar, and it is sent as it is in that case.
     */
    private var nowPhotoPathServer = ""
    /**
     * Shared switch read by the compression callback: 0 uploads the file as the avatar, 1 as the
     * verification photo. It is set just before each compressorImage call.
     */
    private var compressPicType = 0

    /**
     * Created on first use. attachView in initData must run before submitVerify calls it.
     */
    private val mPresenter: DailyRewardPresenter by lazy {
        DailyRewardPresenter()
    }

    override fun start() {

    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout
            .laiyuecom_activity_real_person_verify_submit
    }

    override fun initView() {
        // initBackView runs first so that fromActivity is read before the photo setup starts.
        initBackView()
        initPhotoView()
    }

    // 返回上一级页面
    private fun backLastActivity() {
        Logger.info("-回到原来：${fromActivity}")
        // Maps the launching screen's name to a return route. Any unknown or empty value takes the
        // same route as "THomeActivity".
        when (fromActivity) {
            // 签到奖励领取页
            "DailyRewardActivity" -> {
                jumpDailyRewardAt()
            }

            // 已认证页面
            "VerifyCentreActivity" -> {
                jumpToVerifyCentrePage()
            }
            // 我的页面
            "MyInComeActivity" -> {
                jumpToMinePage()
            }
            // 首页
            "THomeActivity" -> {
                jumpToHomePage()
            }
            // 默认回到首页
            else -> {
                jumpToHomePage()
            }
        }
    }

    private fun initBackView() {
        intent?.let {
            // Precondition: the launching intent must carry "fromActivity", because the !! throws
            // NullPointerException when the extra is absent.
            fromActivity = it.getStringExtra("fromActivity")!!
        }

        // The title-bar back button only finishes this activity. The fromActivity routing is used
        // only after verification succeeds.
        AppUtil.initBackView(this, "确认照片", 0, false) {
            finish()
        }
    }

    private fun initPhotoView() {
        intent?.let {
            // Same !! precondition for "verifyPhotoPathLocal". An empty string is allowed and just
            // skips compression.
            verifyPhotoPathLocal = it.getStringExtra("verifyPhotoPathLocal")!!
            Logger.info("真人认证-确认照片-上个页面认证照片参数：$verifyPhotoPathLocal")
            if (!TextUtils.isEmpty(verifyPhotoPathLocal)) {
                // The type is set to 1 before compressing, so the callback uploads this file as
                // the verification photo.
                compressPicType = 1
                compressorImage(verifyPhotoPathLocal)
            }
        }

        nowPhotoPath = CacheData.mAvatarReview
        Logger.info("真人认证-确认照片-当前头像远程地址：$nowPhotoPath")

        // With no cached avatar, img_now keeps its layout default and nowPhotoPath stays empty, so
        // submitVerify stops with a toast until the user picks an avatar.
        if (!TextUtils.isEmpty(nowPhotoPath)) {
            // 加载当前头像图片
            ImageLoader.loadTransformedSized(
                findViewById(R.id.img_now),
                nowPhotoPath,
                BorderPosition.ALL,
                10,
                com.laiyue.hu.R.mipmap.laiyuecom_lib_default_girl_icon
            )
        }

        // The avatar frame opens the gallery (type 0) and the verification frame opens the camera
        // (type 1).
        findViewById<FrameLayout>(R.id.fl_now_header).setOnClickListener {
            openPhotoEvent(0)
        }

        findViewById<FrameLayout>(R.id.fl_verify_header).setOnClickListener {
            openPhotoEvent(1)
        }

        findViewById<RoundTextView>(R.id.sure_verify_button).setOnClickListener {
            // Blocks repeat clicks for 1000 ms. submitVerify also sets the button unclickable once
            // validation passes.
            ActivityUtils.setClickableDelayed(
                findViewById<RoundTextView>(
                    R.id
                        .sure_verify_button
                ),
                1000
            )
            submitVerify(it)
        }

    }

    /**
     * 真人认证成功回到指定页--奖励页
     */
    private fun jumpDailyRewardAt() {
        Logger.flowError(TAG + "真人认证成功回到指定页--奖励页")
        val intent = Intent(this, DailyRewardActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing DailyRewardActivity in the task to the front
        // and finishes the activities above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    private fun jumpToHomePage() {
        Logger.info("跳转首页 ${CacheData.showVerifyGirlDialog}")
        // Home navigation is posted with a 1000 ms delay on the main handler. This path does not
        // finish the current activity.
        ActivityHolder.mainHandler.postDelayed({
            MFGT.gotoHomeActivity(this)
        }, 1000L)
    }

    private fun jumpToMinePage() {
        // 关闭认证页
        val verifyActivity = RealPersonVerifyActivity().mActivity

        verifyActivity?.let {
            it.finish()
        }
        Logger.info("开始跳转我的页面")
        // Only finishes. No new activity is started, so the user lands on whatever is below in the
        // back stack.
        finish()
    }

    /**
     * 真人认证成功回到指定页--认证页
     */
    private fun jumpToVerifyCentrePage() {
        Logger.flowError(TAG + "真人认证成功回到指定页--认证页")
        val intent = Intent(this, VerifyCentreActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    /**
     * 打开图片选择器
     *
     * @param type 图片类型，0：系统相册，1：拍照
     */
    private fun openPhotoEvent(type: Int) {
        Logger.info("-打开相册-类型：$type")
        // Type values other than 0 or 1 do nothing.
        when (type) {
            0 -> {
                // 系统相册
                PermissionHelper.requestPermissions(
                    this,
                    {
                        try {
                            // 系统相册
                            ActivityUtils.openPictureSelector(this, true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showToast(this, "打开相册异常")
                        }
                    },
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }

            1 -> {
                // 拍照
                PermissionHelper.requestPermissions(
                    this,
                    {
                        // Request code 909 is matched in onActivityResult, and that result must
                        // carry a "path" extra.
                        startActivityForResult(
                            Intent(
                                this, CustomCameraActivity::class
                                    .java
                            ), 909
                        )

                    },
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .READ_EXTERNAL_STORAGE
                )
            }
        }
    }

    /**
     * 提交认证资料
     */
    private fun submitVerify(view: View) {
        Logger.info("-提交认证：请求比对接口")
        // The verification key is checked first, then the avatar. Each failure shows its own toast
        // and returns before the view is disabled.
        if (TextUtils.isEmpty(verifyPhotoPathSubmit)) {
            showToast(this, "请上传认证照片")
            return
        }

        if (TextUtils.isEmpty(nowPhotoPath)) {
            showToast(this, "请上传当前头像")
            return
        }

        // The disabled view is handed to the presenter together with nowPhotoPath.
        view.setClickable(false)

        // The payload holds the user id, the relative verification key and nowPhotoPathServer,
        // which is empty when the cached avatar was kept.
        mPresenter.uploadUserAuthImage(
            this, TLDCUploadUserAuthData
                (CacheData.mUserId, verifyPhotoPathSubmit, nowPhotoPathServer), view, nowPhotoPath
        )
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showError(code: Int, subCode: Int, msg: String) {
        // Shows the server message when it is non-empty. Otherwise it shows fallback text saying
        // no face was detected in the current avatar.
        if (StringUtils.isNotEmpty(msg)) {
            ViewUtils.setText(findViewById<TextView>(R.id.txt_verify_warning), msg)
        } else {
            ViewUtils.setText(
                findViewById<TextView>(R.id.txt_verify_warning),
                "当前头像未检测到人脸，请更换头像"
            )
        }

        // Adds the warning icon, then stores both current paths in CacheData.
        rendWarnStatus()
        // 保存认证照参数
        CacheData.verifyPhotoPathUrl = verifyPhotoPathSubmit
        // 保存当前头像参数
        CacheData.nowPhotoPathUrl = nowPhotoPath
    }

    override fun sendTaskRewardSuccess(taskInfoResponds: TLDCTaskInfoResponds) {}

    override fun setContactDetailsSuccess(code: Int, msg: String) {}

    override fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: TLDCRefreshHello2) {
        // 标记认证成功
        CacheData.showVerifyGirlDialog = true
        showToast(this, "认证成功")
        Logger.info(TAG + "认证成功--")
        // 认证成功后判断是否有奖励
        if (dataRes.a > 0 && !TextUtils.isEmpty(dataRes.b)) {
            // Both branches end in backLastActivity. The reward condition, dataRes.a > 0 with a
            // non-empty b, only decides which log lines are written.
            Logger.info(TAG + "认证成功--有奖励")
            // 返回上一级页面
            backLastActivity()
        } else {
            // 没奖励
            // 直接回到上一个页面
            backLastActivity()
        }
    }

    /**
     * 上传认证照片到OOS
     */
    private fun uploadVerifyPhotoToOos(filePath: String) {
        // Used only to log how long the upload took.
        val startTime = System.currentTimeMillis()
        Logger.errorTagged(TAG, "开始上传时间：$startTime")
        // The file goes to folder "client/head/img/" under a name built from the current millis
        // plus ".png". The callback's fileName is joined after userId + "_". For example, user 42
        // with fileName "a.png" gives the key "client/head/img/42_a.png".
        UploadUtils.upload(
            "client/head/img/",
            "${System.currentTimeMillis()}.png",
            filePath,
            1,
            object : ImageUploadCallback {
                override fun uploadSuccess(fileName: String, index: Int) {
                    Logger.infoTagged(
                        TAG, "-认证照片上传OOS成功:" + fileName +
                                " -上传成功耗时 ${System.currentTimeMillis() - startTime}"
                    )
                    // 本地显示
                    verifyPhotoPath = DataUtil.getSourceDomain(this@RealPersonVerifySubmitActivity) +
                            "client/head/img/" + CacheData.mUserId + "_" + fileName

                    // The relative key is kept apart from the display URL because only the key
                    // goes into the submission payload.
                    verifyPhotoPathSubmit = "client/head/img/" + CacheData.mUserId + "_" + fileName

                    Logger.infoTagged(
                        TAG, "-认证照片拼接OOS成功:" +
                                "${verifyPhotoPath} -提交的地址：$verifyPhotoPathSubmit"
                    )

                    // The image load and the toast are posted to the main handler, so they run on
                    // the main thread whatever thread the callback uses.
                    ActivityHolder.mainHandler.post {
                        ImageLoader.loadTransformedSized(
                            findViewById(R.id.img_verify),
                            verifyPhotoPath,
                            BorderPosition.ALL,
                            10,
                            com.laiyue.hu.R.mipmap.laiyuecom_lib_iv_bg_rect_girl
                        )
                        showToast(this@RealPersonVerifySubmitActivity, "图片上传成功")
                    }
                }

                override fun uploadFail(errMsg: String) {
                    // Failure leaves the path fields unchanged, so a key from an earlier
                    // successful upload can still be submitted.
                    showToast(this@RealPersonVerifySubmitActivity, "图片上传失败")
                }

                override fun uploadProgress(progress: Long, total: Long) {

                }
            },
            this,
            CacheData.mUserId
        )
    }

    /**
     * 上传头像照片到OOS
     */
    private fun uploadNowPhotoToOos(filePath: String) {
        UploadUtils.upload(
            "client/head/img/",
            "${System.currentTimeMillis()}.png",
            filePath,
            1,
            object : ImageUploadCallback {
                override fun uploadSuccess(fileName: String, index: Int) {
                    Logger.info("-头像上传OOS成功:" + fileName)
                    // 本地显示
                    nowPhotoPathServer = DataUtil.getSourceDomain(this@RealPersonVerifySubmitActivity) +
                            "client/head/img/" + CacheData.mUserId + "_" + fileName
                    // Overwrites nowPhotoPath, so later submits and image loads use the uploaded
                    // URL instead of the cached avatar.
                    nowPhotoPath = nowPhotoPathServer

                    // Posted to the main handler in the same way as the verification photo's image
                    // load.
                    ActivityHolder.mainHandler.post {
                        ImageLoader.loadTransformedSized(
                            findViewById(R.id.img_now),
                            nowPhotoPath,
                            BorderPosition.ALL,
                            10,
                            com.laiyue.hu.R.mipmap.laiyuecom_lib_iv_bg_rect_girl
                        )
                    }
                }

                override fun uploadFail(errMsg: String) {
                    showToast(this@RealPersonVerifySubmitActivity, "头像上传失败")
                }

                override fun uploadProgress(progress: Long, total: Long) {

                }
            },
            this,
            CacheData.mUserId
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancel, are ignored.
        if (resultCode == RESULT_OK) {
            Logger.info("-选择照片回调结果")
            when (requestCode) {
                // 拍照
                909 -> {
                    // Precondition: the camera result must carry "path", because a null intent or
                    // extra makes the cast to String throw.
                    val path = data?.getStringExtra("path") as String
                    Logger.infoTagged(TAG, "-拍照回调结果 path: $path")
                    verifyPhotoPathLocal = path

                    if (!TextUtils.isEmpty(path)) {
                        // A camera photo is always treated as the verification photo (type 1).
                        compressPicType = 1
                        compressorImage(verifyPhotoPathLocal)
                    }
                }

                // 相册
                188 -> {
                    val localMedia = PictureSelector.obtainSelectorList(data)
                    val picPath = SettingUtil.getPicPath(localMedia)
                    Logger.infoTagged(TAG, "-选择照片回调结果 localMedia: $localMedia picPath: $picPath")
                    // Only the first selected path is used, and an empty selection is ignored.
                    if (picPath.size != 0) {
                        val path = picPath[0]
                        if (!TextUtils.isEmpty(path)) {
                            // A gallery pick is treated as the avatar (type 0).
                            compressPicType = 0
                            compressorImage(path)
                        }
                    }
                }

                else -> {}
            }
        }
    }

    private fun compressorImage(path: String) {
        // The callback reads compressPicType when it fires, not when the coroutine is launched.
        GlobalScope.launch {
            AppUtil.compressImage(
                this@RealPersonVerifySubmitActivity, path,
                { out_local_file_path ->
                    Logger.infoTagged(
                        TAG,
                        "-压缩前图片：$path" + "-压缩后图片：" + out_local_file_path +
                                "-压缩状态：$compressPicType"
                    )
                    // A null compressed file skips the upload without a toast.
                    if (out_local_file_path != null) {
                        when (compressPicType) {
                            0 -> {
                                uploadNowPhotoToOos(out_local_file_path.absolutePath)
                            }

                            1 -> {
                                uploadVerifyPhotoToOos(out_local_file_path.absolutePath)
                            }

                            else -> {}
                        }
                    }
                }
            )
        }
    }

    private fun rendWarnStatus() {
        val nowDrawable = resources.getDrawable(com.laiyue.hu.R.mipmap.laiyuecom_app_ic_real_person_verify_warn)
        // 这一步必须要做,否则不会显示.
        nowDrawable.setBounds(
            0,
            0, nowDrawable.minimumWidth, nowDrawable.minimumHeight
        )
        // setCompoundDrawables draws using the bounds set just above, here the drawable's minimum
        // size, and places the icon to the left of the text.
        findViewById<TextView>(R.id.txt_verify_warning).setCompoundDrawables(
            nowDrawable, null,
            null, null
        )
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        // Registers this activity as the presenter's view, so the presenter's results arrive
        // through showLoading, showError and uploadUserAuthDataSuccess.
        mPresenter.attachView(this)
    }
}
