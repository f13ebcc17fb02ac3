/*
 * Hosts the voice page, either for the current user or for another user passed in the intent.
 * initViews reads the extras, reuses or creates the VoiceDatingFragment in the container, and sets
 * the title and theme-dependent visibility. Both rank-list views route through one click gate to
 * ActivityRouter, passing the fragment's persona tag. A back press is handled by the activity
 * first and then forwarded to the fragment.
 */
package zyxd.ycm.live.ui.voicedating

import android.content.Intent

import app.common.ViewUtils

import com.laiyue.hu.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCSimpleUserInfo

import kotlinx.android.synthetic.main.laiyuecom_activity_voice_dating.*

import theme.ThemeUtil

import app.media.ActivityUtils
import app.media.StatusBarUtils

import app.chat2.ActivityRouter

class VoiceDatingActivity : BaseSimpleActivity() {
    /**
     * Both fields come from the intent in initViews, and targetUser decides whether the rank and
     * release controls appear.
     */
    private var isMe = false
    private var targetUser: TLDCSimpleUserInfo? = null
    private var datingFragment: VoiceDatingFragment? = null
    private fun onRankListClick() {
        // rankListIv and rankListTv share this one check, so neither dispatches unless
        // ActivityUtils.canRunAction18(1000) lets it through.
        if (ActivityUtils.canRunAction18(1000)) {
            ActivityRouter.dispatchSimpleAction(0, datingFragment?.getPersonaTag())
        }
    }


    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(stateBar)
        backIv?.setOnClickListener { onBackPressed() }

        isMe = intent.getBooleanExtra("key_is_me", false)
        targetUser = intent.getParcelableExtra("key_target_user")
        // A recreated page gets back the fragment the system restored; a new one is made only the first time.
        datingFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? VoiceDatingFragment
            ?: VoiceDatingFragment.newInstance(isMe, targetUser)
        // Your own page gets a fixed title. Another user's page shows their name with a suffix, or
        // an empty title when there is no name.
        if (isMe) {
            ViewUtils.setText(titleTv, "我的声音")
        } else {
            ViewUtils.setText(
                titleTv,
                if (targetUser?.userName == null) "" else "${targetUser?.userName}的声音"
            )
        }
        ViewUtils.setVisible(backgroundIv, !ThemeUtil.isDarkMode())
        // In dark mode the text button takes the icon's place and the top image is shown. In light
        // mode rankListTv is not touched and keeps its layout default.
        if (ThemeUtil.isDarkMode()) {
            topBackgroundIv.setImageResource(R.mipmap.laiyuecom_bg_ui12_home_top)
            ViewUtils.show(topBackgroundIv)
            ViewUtils.show(rankListTv)
            ViewUtils.hide(rankListIv)
            ViewUtils.setVisible(rankListTv, targetUser != null)
        }
        ViewUtils.setVisible(rankListIv, targetUser != null && !ThemeUtil.isDarkMode())
        ViewUtils.setVisible(voiceReleaseTv, targetUser != null)


        // The isAdded check keeps a restored fragment from being added a second time, and the !!
        // relies on the assignment above never leaving it null.
        if (!datingFragment!!.isAdded) supportFragmentManager.beginTransaction().add(R.id.fragment_container, datingFragment!!)
            .commit()

        voiceReleaseTv?.setOnClickListener { startActivity(Intent(this, VoiceRecordActivity::class.java)) }
        rankListIv?.setOnClickListener { onRankListClick() }
        rankListTv?.setOnClickListener { onRankListClick() }
    }

    override fun onBackPressed() {
        // super runs first, so the fragment hears onActivityBack after the activity has already
        // handled the back press.
        super.onBackPressed()
        datingFragment?.onActivityBack()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.laiyuecom_activity_voice_dating
    }
}
