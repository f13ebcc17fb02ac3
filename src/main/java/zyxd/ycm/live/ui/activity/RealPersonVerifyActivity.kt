/*
 * Shows the real-person verification intro and, when the start button is tapped, requests the
 * camera permission through CameraPermissionCallback. When a successful result with request code
 * 909 returns a "path" extra, that photo path and the origin page name are handed to
 * RealPersonVerifySubmitActivity. The "fromActivity" extra read in initBackView controls back
 * navigation: "THomeActivity" opens the home page and every other value just finishes.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Intent
import android.util.Log
import android.widget.TextView
import com.jaltavel.baselibrary.view.round.RoundTextView
import app.media.ActivityUtils
import app.media.DebugLog
import app.helper.PermissionUtils
import java.util.HashMap
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.HtmlUtils
import zyxd.ycm.live.utils.MFGT

open class RealPersonVerifyActivity : BaseActivity() {
    /**
     * Set to this activity in initView.
     */
    var mActivity: RealPersonVerifyActivity? = null
    private var fromActivity = ""
    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_real_person_verify
    }

    override fun initData() {

    }

    override fun initView() {
        mActivity = this
        initBackView()
        val txtVerifyTip = findViewById<TextView>(R.id.txt_verify_tip)
        if (null != txtVerifyTip) {
            txtVerifyTip.text = HtmlUtils.loadOfficialLogo()
        }
        startVerifyClick()
    }

    override fun start() {

    }

    private fun initBackView() {
        // If the extra is missing, fromActivity stays empty and back navigation falls through to
        // the plain finish branch.
        if (intent.getStringExtra("fromActivity") != null) {
            fromActivity = intent.getStringExtra("fromActivity")!!
        }
        AppUtil.initBackView(
            this,
            "真人认证",
            0,
            false
        ) { backLastActivity() }
    }

    private fun backLastActivity() {
        DebugLog.flowError("真人认证按钮点击 回到：$fromActivity")
        // Only "THomeActivity" differs; the explicit "VerifyCentreActivity" branch behaves the
        // same as the default.
        when (fromActivity) {
            "VerifyCentreActivity" -> {
                //默认直接finish
                finish()
            }

            "THomeActivity" -> {
                MFGT.gotoHomeActivity(this)
            }

            else -> {
                //默认直接finish
                finish()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed runs first, then backLastActivity, so an origin of "THomeActivity"
        // still triggers the home navigation.
        backLastActivity()
    }

    //点击开始认证
    private fun startVerifyClick() {
        DebugLog.info("真人认证-点击开始认证")
        val startVerifyButton: RoundTextView? = findViewById(R.id.start_verify_button)
        if (null != startVerifyButton) {
            startVerifyButton.setOnClickListener {
                ActivityUtils.setClickableDelayed(findViewById<RoundTextView>(R.id.start_verify_button), 1000)
                // The permission request is handed to a CameraPermissionCallback built with this
                // activity.
                val callback: CameraPermissionCallback =
                    CameraPermissionCallback(this)
                val permissions: Array<String> =
                    arrayOf<String>(Manifest.permission.CAMERA)
                PermissionUtils.requestPermissions(this, callback, *permissions)
            }
        }
    }

    //拍照返回
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            DebugLog.info("真人认证-拍照结果 ok")
            // 909 is the only request code acted on; other successful results are only logged.
            if (requestCode == 909) {
                val verifyPhotoPath = data?.getStringExtra("path") as String
                // The two keys become extras for the submit page, which receives both the local
                // photo path and the origin page name.
                val map = HashMap<String, Any>()
                map["verifyPhotoPathLocal"] =
                    verifyPhotoPath
                map["fromActivity"] =
                    fromActivity
                jumpToRealPersonVerifySubmitPage(map)
            }
        }
    }

    // 跳转到确认照片比对页面
    private fun jumpToRealPersonVerifySubmitPage(anyExtraMap: HashMap<String, Any>) {
        DebugLog.info("立即认证-跳转确认照片比对页面")
        ActivityUtils.startActivityWithExtrasFinish(
            this,
            RealPersonVerifySubmitActivity::class.java,
            anyExtraMap,
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("real111", "onDestroy")
    }

    override fun onResume() {
        super.onResume()
    }
}
