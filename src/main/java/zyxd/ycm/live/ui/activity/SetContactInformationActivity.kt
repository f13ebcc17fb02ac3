/*
 * Shows the stored phone number and WeChat ID from CacheData, opens the matching edit page when
 * either is tapped, and fills the tip texts below according to CacheData.mSex and
 * AppConfig.isUpdateEnabled. initView builds the whole page, and onResume calls it again, so any
 * new values written into CacheData by an edit page are read again when this page returns. Apart
 * from the log tag, the activity keeps no state of its own; every value is read from CacheData or
 * AppConfig on each call.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.home.AppConfig
import app.media.ActivityUtils
import app.media.DebugLog
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * 设置联系方式
 */
class SetContactInformationActivity : BaseActivity() {
    private val TAG = "设置联系方式页"
    override fun attachLayoutRes(): Int {
        return  com.laiyue.hu.R.layout.laiyuecom_activity_set_contact_information
    }

    override fun initView() {
        initPhone()
        initBackView()
        initSetContactInformationView()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding here rereads CacheData each time the page is shown. Listeners are replaced,
        // not stacked, because setOnClickListener keeps only one listener per view.
        initView()
    }

    private fun initPhone() {
        // The phone row is hidden only when both checks are true; otherwise its visibility is left
        // as it is.
        if(AppConfig.isHuaweiChannel() && CacheData.isCheckServer) {
            findViewById<FrameLayout>(R.id.connectPhoneParent).visibility = View.GONE
        }
    }

    override fun initData() {

    }

    override fun start() {

    }

    /**
     * 初始化返回按钮
     */
    private fun initBackView() {
        AppUtil.initBackView(this, "设置联系方式", 0, true, null)
    }

    /**
     * 初始化设置联系方式
     */
    private fun initSetContactInformationView() {
        setContactInformationTopView()
        setContactInformationBottomView()
    }

    /**
     * 设置顶部设置联系方式
     */
    private fun setContactInformationTopView() {
        val phoneNumber = CacheData.setPhoneNumber
        val weChatID = CacheData.setWeChatId

        DebugLog.infoTagged(TAG, "初始化设置联系方式：手机号-$phoneNumber-微信号-$weChatID")

        // Null, empty and whitespace-only values all show the placeholder, so a stored value of "
        // " displays 未设置.
        if(!phoneNumber.isNullOrBlank()){
            findViewById<TextView>(R.id.tv_set_phone_number).text = phoneNumber
        }else{
            findViewById<TextView>(R.id.tv_set_phone_number).text = "未设置"
        }

        if(!weChatID.isNullOrBlank()){
            findViewById<TextView>(R.id.tv_set_wechat_id).text = weChatID
        }else{
            findViewById<TextView>(R.id.tv_set_wechat_id).text = "未设置"
        }

        // Both rows open their edit page whether or not a value is already set.
        findViewById<TextView>(R.id.tv_set_phone_number).setOnClickListener {
            jumpToSetPhoneNumberPage()
        }
        findViewById<TextView>(R.id.tv_set_wechat_id).setOnClickListener {
            jumpToSetWeChatIDPage()
        }
    }

    /**
     * 跳转设置手机号页面
     */
    private fun jumpToSetPhoneNumberPage() {
        DebugLog.infoTagged(TAG, "跳转设置手机号页面")
        ActivityUtils.startActivityFinish(this, SetPhoneNumberActivity::class.java, false)
    }

    /**
     * 跳转设置微信页面
     */
    private fun jumpToSetWeChatIDPage() {
        DebugLog.infoTagged(TAG, "跳转设置微信号页面")
        ActivityUtils.startActivityFinish(this, SetWeChatIDActivity::class.java, false)
    }

    /**
     * 设置底部设置联系方式
     */
    private fun setContactInformationBottomView() {
        // Any nonzero mSex takes this branch, which hides tip2 and tip3 and uses only tip1 with
        // one of the man_tip strings; mSex 0 takes the else branch.
        if(CacheData.mSex != 0) {
            findViewById<TextView>(R.id.set_contact_tip2).visibility = View.GONE
            findViewById<TextView>(R.id.set_contact_tip3).visibility = View.GONE
            if(AppConfig.isUpdateEnabled()) {
                findViewById<TextView>(R.id.set_contact_tip1).text = getString(com.laiyue.hu.R.string.set_contact_man_tip_2)
            } else {
                findViewById<TextView>(R.id.set_contact_tip1).text = getString(com.laiyue.hu.R.string.set_contact_man_tip)
            }
        } else {
            // With updates enabled only tip3 stays visible. Otherwise all three tips are shown,
            // and tip3 uses a different string.
            if(AppConfig.isUpdateEnabled()) {
                findViewById<TextView>(R.id.set_contact_tip1).visibility = View.GONE
                findViewById<TextView>(R.id.set_contact_tip2).visibility = View.GONE
                findViewById<TextView>(R.id.set_contact_tip3).text = getString(com.laiyue.hu.R.string.set_contact_woman_tip3)
            } else {
                findViewById<TextView>(R.id.set_contact_tip1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.set_contact_tip2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.set_contact_tip3).text = getString(com.laiyue.hu.R.string.set_contact_woman_tip2)
            }

            // These lines run in both inner cases, so tip3 ends up visible either way, and tip1
            // gets its text even when it was just hidden.
            findViewById<TextView>(R.id.set_contact_tip3).visibility = View.VISIBLE
            findViewById<TextView>(R.id.set_contact_tip1).text = getString(com.laiyue.hu.R.string.set_contact_woman_tip1)
            // Only in the mSex 0 case does tip2 respond to taps.
            findViewById<TextView>(R.id.set_contact_tip2).setOnClickListener {
                jumpToHighQualityPrivilegeWomanPage()
            }
        }
    }

    /**
     * 跳转女嘉宾特权详情页
     */
    private fun jumpToHighQualityPrivilegeWomanPage() {
        DebugLog.infoTagged(TAG, "跳转优质女嘉宾特权页面")
        AppUtil.jumpToMyWebViewNoScreenshots(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
