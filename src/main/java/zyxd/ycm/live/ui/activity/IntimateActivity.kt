/*
 * Hosts IntimateFragment in a container under a back bar whose title depends on the theme variant.
 * The INTIMATE_INDEX intent extra, 0 when absent, is passed to the fragment's newInstance.
 */
package zyxd.ycm.live.ui.activity

import android.view.View

import com.jaltavel.baselibrary.base.BaseSimpleActivity

import theme.ThemeUtil

import app.media.StatusBarUtils

import zyxd.ycm.live.R
import zyxd.ycm.live.ui.main.chat.IntimateFragment
import zyxd.ycm.live.utils.AppUtil

class IntimateActivity : BaseSimpleActivity() {
    private var intimateFragment: IntimateFragment? = null

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_intimate
    }

    companion object {
        const val INTIMATE_INDEX = "intimate_index"
    }

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        // The contacts, address book and directory variants get "通讯录", and every other variant
        // gets "亲密关系".
        val title = if (ThemeUtil.isContactsVariant() || ThemeUtil.isAddressBookVariant() || ThemeUtil.isDirectoryVariant()) "通讯录" else "亲密关系"
        AppUtil.initBackView(this, title, 0, false) {
            finish()
        }
        val index: Int = intent.getIntExtra(INTIMATE_INDEX, 0)
        intimateFragment = IntimateFragment.newInstance(index)
        supportFragmentManager.beginTransaction().add(com.laiyue.hu.R.id.fl_intimate_fragment_container, intimateFragment!!).commit()
    }
}
