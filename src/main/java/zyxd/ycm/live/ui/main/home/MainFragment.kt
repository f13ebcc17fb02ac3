package zyxd.ycm.live.ui.main.home

import android.view.View
import android.widget.TextView
import app.common.ViewUtils
import app.media.StatusBarUtils
import com.jaltavel.baselibrary.bean.TLDCCompleteInfoBar
import com.jaltavel.baselibrary.bean.TLDCHomeMenuRes
import com.laiyue.hu.R
import event.HomeMenuEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.data.CacheData

/**
 * The home tab: the home index lists under the menu header (HomeTopLayout), with the filter and
 * the accost notices.
 */
class MainFragment : MainSubIndexFragment() {

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_main_home

    override fun initViews(view: View) {
        super.initViews(view)
        StatusBarUtils.applyStatusBarHeight(view.findViewById(R.id.stateBar))
        setClickListener { onFragmentTap() }
        setupHeader()
        initCustomUi()
    }

    override fun onResume() {
        super.onResume()
        updateNoticeViews()
        updateHeader()
    }

    /** The tabs, the menu and the profile bar. */
    override fun loadData() {
        super.loadData()
        loadMenuList()
        loadInfoBar()
    }

    override fun onHomeMenuLoaded(list: List<TLDCHomeMenuRes>) {
        view?.findViewById<HomeTopLayout>(R.id.homeTopLayout)?.setMenuList(list, this)
    }

    override fun onInfoBarLoaded(infoBar: TLDCCompleteInfoBar) {
        showCompleteInfoBar(infoBar)
    }

    override fun updateNoticeViews() {
        val accostNum = CacheData.accost_num
        val countTv = view?.findViewById<TextView>(R.id.noticeCountTv)
        ViewUtils.setText(countTv, accostNum.toString())
        ViewUtils.setVisible(countTv, accostNum > 0)
        ViewUtils.setVisible(view?.findViewById(R.id.noticeCountView), accostNum > 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        // Tab 0 is home: coming back to it refreshes the list on screen when due.
        if (event.type != 0) return
        refresh(event.refresh)
    }
}
