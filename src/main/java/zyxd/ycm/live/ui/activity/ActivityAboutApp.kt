/*
 * Shows the "about" screen: app name, version, legal-text links, filing text and an update entry.
 * attachLayoutRes supplies the layout, and initView then wires every row. Policy rows open pages
 * through MFGT or through AppUtil.jumpToMyWebPage with URLs from CacheData. The filing and body
 * texts come from UserSession. initView calls checkUpdateInfo last, which reads update details
 * from the launching intent's extras. Those extras drive the update badge and the VersionInfo
 * shown on tap.
 */
package zyxd.ycm.live.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.StringUtils
import app.common.ViewUtils as TvUtil
import com.jaltavel.baselibrary.bean.VersionInfo
import mf.VersionUpdater
import app.media.ChannelConfig2
import app.media.DebugLog
import app.media.DeviceInfo
import app.home.UserSession
import app.chat2.ActivityRouter
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

class ActivityAboutApp : BaseActivity() {
    private val dialogHelper=DialogHelper()

    override fun start() {}
    override fun initData() {}
    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_about_app
    }

    /**
     * After the default back handling, back() is also called, and it finishes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        back()
    }

    /**
     * Reads the update extras "desc", "url", "code" and "title". A missing "code" defaults to -1.
     */
    private fun checkUpdateInfo(){
        val desc: String? = intent.getStringExtra("desc")
        val downloadUrl: String? = intent.getStringExtra("url")
        val updateType = intent.getIntExtra("code",-1)
        val veName = intent.getStringExtra("title")
        val tip="版本信息："+updateType+" desc:"+desc+" url:"+downloadUrl
        DebugLog.info(tip)
        // Only code 1 shows the update badge. For example, an intent without "code" gives -1 and
        // hides it.
        if (updateType==1){
            findViewById<View>(R.id.aboutUsCheckUpdateVersionBg).visibility=View.VISIBLE
        }else{
            findViewById<View>(R.id.aboutUsCheckUpdateVersionBg).visibility=View.GONE
        }
        // The click listener is set whatever updateType is, so the update dialog can open even
        // when the badge is hidden.
        findViewById<RelativeLayout>(R.id.layout_app_update).setOnClickListener {
            // Built inside the listener, so each tap creates a fresh VersionInfo. Missing string
            // extras become empty strings.
            val versionInfo= VersionInfo(updateType,desc?:"",downloadUrl?:"",veName?:"")
            VersionUpdater.show(this, versionInfo)
        }
    }

    override fun initView() {
        initBackView()
        //隐私权政策
        findViewById<FrameLayout>(R.id.layout_privacy_policy).setOnClickListener {
            MFGT.gotoWebAgentActivity(this@ActivityAboutApp, 1)
        }
        //用户服务协议
        findViewById<FrameLayout>(R.id.layout_user_service).setOnClickListener {
            MFGT.gotoWebAgentActivity(this@ActivityAboutApp, 0)
        }
        findViewById<FrameLayout>(R.id.infoSharingOfProctolLayout).setOnClickListener {
            AppUtil.jumpToMyWebPage(
                this@ActivityAboutApp,
                CacheData.infoSharingOfProctolUrl,
                "个人信息第三方共享清单",
                false
            )
        }
        findViewById<FrameLayout>(R.id.personalInfoOfProctolLayout).setOnClickListener {
            AppUtil.jumpToMyWebPage(
                this@ActivityAboutApp,
                CacheData.personalInfoOfProctolUrl,
                "个人信息收集与使用清单",
                false
            )
        }
        findViewById<FrameLayout>(R.id.layout_app_user_manager).setOnClickListener {
            MFGT.gotoWebAgentActivity(this@ActivityAboutApp, 4)
        }
        TvUtil.setText(findViewById(R.id.bodyTv), UserSession.getBodyText())
        val filingText = UserSession.getFilingText()
        // The run block only scopes the layout variable. The filing row is visible only when the
        // filing text is non-empty.
        run {
            val layout: LinearLayout = findViewById(R.id.filingLayout)
            TvUtil.setVisible(layout, StringUtils.isNotEmpty(filingText))
            TvUtil.setText(findViewById(R.id.filingTv), filingText)
            findViewById<TextView>(R.id.filingTv)?.setOnClickListener {
                ActivityRouter.dispatchSimpleAction(0,"https://beian.miit.gov.cn")
            }
        }


        findViewById<TextView>(R.id.about_name).text = DeviceInfo.getAppName(this)
        findViewById<TextView>(R.id.version_code).text =
            "版本号:" + packageName(this)
        // Tapping the icon replaces the version line with an extended one that adds the version
        // code and package name.
        findViewById<ImageView>(R.id.aboutIcon)?.setOnClickListener {
            findViewById<TextView>(R.id.version_code).text =
                "版本号:" + packageName(this) + "  uil_layhui_xiaomi code: " + DeviceInfo.getVersionCode(
                    this
                ) + " \n pkg:" + DeviceInfo.getPackageName(this)
        }
        // The service-switch row is shown only in test mode. Its click listener below is attached
        // either way.
        if (ChannelConfig2.testMode){
            TvUtil.show(findViewById(R.id.layoutChangeService))
        }
        findViewById<RelativeLayout>(R.id.layoutChangeService).setOnClickListener {

            dialogHelper.showServiceTypeChangeDialog(this@ActivityAboutApp)
        }
        // Runs after the rest of initView so the badge and the update row are looked up on the
        // inflated layout.
        checkUpdateInfo()
    }

    /**
     * Despite its name, this returns the installed versionName from PackageManager. It returns
     * null when the package lookup throws NameNotFoundException.
     */
    fun packageName(context: Context): String? {
        val manager = context.packageManager
        var name: String? = null
        try {
            val info = manager.getPackageInfo(context.packageName, 0)
            name = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return name
    }

    fun copyStr(str: String) {
        copyText(str)
    }

    /**
     * Puts the content on the clipboard as plain text, then confirms with a toast.
     */
    private fun copyText(content: String?) {
        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("simple text", content))

        showToast(this, getString(com.laiyue.hu.R.string.copy_success_clipboard))
    }

    private fun back() {
        finish()
    }

    private fun initBackView() {
        // Sets the title bar text and routes its back action to back().
        AppUtil.initBackView(this, "关于我们", 0, false) { back() }
    }
}
