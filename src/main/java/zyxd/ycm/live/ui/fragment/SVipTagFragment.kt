/*
 * Shows the SVIP privilege tags as a three-column grid and reports how many there are. The
 * companion factory packs cid and vipTag into the fragment arguments. initView binds a
 * RecyclerView to an adapter over the shared tagList, and lazyLoad or setPosition runs loadData.
 * loadData picks one of three builders by CacheData.mSex and the user type; each builder takes
 * fixed indexes from AppUtil.tagListVip, depending on RuntimeVars channel flags. It then refills
 * tagList in place and refreshes the adapter. Except on the "person" path, it also writes the
 * count into a tip TextView and passes it to the registered VipDataLoadListener.
 */
package zyxd.ycm.live.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltavel.baselibrary.bean.TLDCVipTag
import app.adapter.VipTabAdapter
import listener.VipDataLoadListener
import decoration.SpaceItemDecoration
import app.media.Logger
import app.home.RuntimeVars
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * 特权列表展示
 */
class SVipTagFragment : BaseFragment() {
    private val tag: String = "TSVipTagFragment 特权 ："

    /**
     * Backing list for the grid. The shown code only clears and refills it and never reassigns it,
     * so the list handed to the adapter at creation stays the one that gets updated.
     */
    private var tagList: MutableList<TLDCVipTag> = mutableListOf()

    /**
     * Built on first use in initView or setTagList, wrapping the tagList instance.
     */
    private val adapter by lazy { VipTabAdapter(tagList) }

    private var position = 1

    /**
     * Null until setVipDataLoadListener is called; loads that run before then report their count
     * to no one.
     */
    private var vipDataLoadListener: VipDataLoadListener? = null

    // 用户类型
    private var userType = ""

    companion object VipTagFactory {
        /**
         * Sets userType directly and also stores vipTag in the arguments. loadData re-reads it
         * from the arguments, so a fragment that the system recreates with its restored arguments
         * still gets the value.
         */
        fun createInstance(cid: Int, vipTag: String): SVipTagFragment {
            val vipTagFragment = SVipTagFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            bundle.putString("vipTag", vipTag)
            vipTagFragment.arguments = bundle
            vipTagFragment.userType = vipTag
            return vipTagFragment
        }
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_fragment_vip_member_tag
    }

    //初始化View
    override fun initView() {
        Logger.infoTagged(tag, "initView")
        // Three vertical columns. The 15dp gaps are converted to pixels and used for both the left
        // and bottom spacing.
        val layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val leftMargin: Int = AppUtil.dip2px(context, 15f)
        val bottomMargin: Int = AppUtil.dip2px(context, 15f)
        val decoration = SpaceItemDecoration(leftMargin, bottomMargin)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.vip_member_tag_rl)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        // Guards against a second decoration, which would double the spacing if initView ran again
        // on the same RecyclerView.
        if (requireView().findViewById<RecyclerView>(R.id.vip_member_tag_rl).itemDecorationCount == 0) {
            recyclerView.addItemDecoration(decoration)
        }
    }

    //获取数据
    override fun lazyLoad() {
        Logger.infoTagged(tag, "懒加载特权列表")
        // Every call rebuilds the whole list from scratch.
        loadData()
    }

    /**
     * 女用户——特权展示
     */
    private fun loadFemaleTags(): List<TLDCVipTag> {
        // Adds indexes 0, 13, 1, 2, then 5, 6 when the Oppo or update flag is on (6 tags),
        // otherwise 3, 5, 6 (7 tags). AppUtil.tagListVip must hold at least 14 entries, or the
        // indexing fails.
        Logger.infoTagged(tag, "获取女用户特权列表-- POS == 1")
        val tagList = mutableListOf<TLDCVipTag>()
        val loginTagList = mutableListOf<TLDCVipTag>()
        loginTagList.clear()
        // ***************★★★★★★特权排列顺序 start★★★★★★**************

        loginTagList.add(AppUtil.tagListVip[0])

        loginTagList.add(AppUtil.tagListVip[13])

        loginTagList.add(AppUtil.tagListVip[1])

        loginTagList.add(AppUtil.tagListVip[2])

        if (RuntimeVars.isXindongOppoChannel || RuntimeVars.isUpdateEnabled) {
            loginTagList.add(AppUtil.tagListVip[5])
            loginTagList.add(AppUtil.tagListVip[6])
        } else {
            loginTagList.add(AppUtil.tagListVip[3])
            loginTagList.add(AppUtil.tagListVip[5])
            loginTagList.add(AppUtil.tagListVip[6])
            // 此渠道判断不再追加特权
            if (RuntimeVars.isJmlBaiduChannel) {
            }
        }
        // ***************★★★★★★特权排列顺序 end ★★★★★★**************
        tagList.addAll(loginTagList)
        return tagList
    }

    /**
     * 设置特权数据
     */
    private fun setTagList(uTagList: List<TLDCVipTag>) {
        // Clears and refills the shared list, then notifyDataSetChanged redraws the whole grid.
        Logger.infoTagged(tag, "获取用户特权列表成功，赋值--$uTagList")
        tagList.clear()
        tagList.addAll(uTagList)
        adapter.notifyDataSetChanged()
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // The argument overrides the field when present; a missing argument leaves the value set
        // by the factory.
        arguments?.getString("vipTag")?.let { userType = it }
        // mSex 0 selects the female list; any other value goes to the male branches.
        if (CacheData.mSex == 0) {
            //女性
            setTagList(loadFemaleTags())
        } else {//男用户
            if(TextUtils.equals("person",userType)){
                //主页
                setTagList(loadPersonalMaleTags())
                // This return skips the tip text and the listener callback, so the "person" path
                // only updates the grid.
                return
            }else {
                //其他男性显示
                setTagList(loadMaleTags())
            }
        }
        // Example: a female user with no channel flags gets 7 tags, the tip "SVIP尊享7大特权", and a
        // listener call with 7.
        val currentCount = getTagCount()
        val tip = "SVIP尊享${currentCount}大特权"
        // If the view doesn't exist yet, the tip is skipped but the listener is still called.
        view?.findViewById<TextView>(R.id.vip_center_tag_tip)?.run {
            text = tip
        }
        vipDataLoadListener?.loadDataFinish(currentCount)
    }

    /**
     * 外部调用获取当前特权数
     */
    fun getTagCount(): Int {
        // Size of the last loaded list; 0 before the first load.
        return tagList.size
    }

    /**
     * 普通男用户——特权展示
     */
    private fun loadMaleTags(): MutableList<TLDCVipTag> {
        // Starts with 0, 2, 10, 11, 12. The Baidu flag is checked first, so it wins over the Oppo
        // flag and adds 4, 13, 1, 5, 6 (10 tags). The Oppo or update flag adds 13, 1, 5, 6 (9
        // tags). With no flags the result matches Baidu (10 tags).
        Logger.infoTagged(tag, "获取男用户特权列表-- POS == 1")
        val tagList = mutableListOf<TLDCVipTag>()
        val loginTagList = mutableListOf<TLDCVipTag>()
        loginTagList.clear()

        // ***************★★★★★★特权排列顺序 start★★★★★★**************

        loginTagList.add(AppUtil.tagListVip[0])

        loginTagList.add(AppUtil.tagListVip[2])

        loginTagList.add(AppUtil.tagListVip[10])

        loginTagList.add(AppUtil.tagListVip[11])

        loginTagList.add(AppUtil.tagListVip[12])

        if (RuntimeVars.isJmlBaiduChannel) {
            loginTagList.add(AppUtil.tagListVip[4])
            loginTagList.add(AppUtil.tagListVip[13])
            loginTagList.add(AppUtil.tagListVip[1])
            loginTagList.add(AppUtil.tagListVip[5])
            loginTagList.add(AppUtil.tagListVip[6])
        } else if (RuntimeVars.isXindongOppoChannel || RuntimeVars.isUpdateEnabled) {
            loginTagList.add(AppUtil.tagListVip[13])
            loginTagList.add(AppUtil.tagListVip[1])
            loginTagList.add(AppUtil.tagListVip[5])
            loginTagList.add(AppUtil.tagListVip[6])
        } else {
            loginTagList.add(AppUtil.tagListVip[4])
            loginTagList.add(AppUtil.tagListVip[13])
            loginTagList.add(AppUtil.tagListVip[1])
            loginTagList.add(AppUtil.tagListVip[5])
            loginTagList.add(AppUtil.tagListVip[6])
        }
        // ***************★★★★★★特权排列顺序 end ★★★★★★**************
        tagList.addAll(loginTagList)
        return tagList
    }

    private fun loadPersonalMaleTags(): MutableList<TLDCVipTag> {
        // With the Oppo or update flag on, the order is 2, 10, 11, 12, 0, 13, 1, 5, 6 (9 tags).
        // Otherwise it is 4, 2, 10, 11, 12, then 0, 13, 1, 5, 6 whatever the Baidu flag (10 tags).
        Logger.infoTagged(tag, "获取主页男用户特权列表-- POS == 1")
        val tagList = mutableListOf<TLDCVipTag>()
        val loginTagList = mutableListOf<TLDCVipTag>()
        loginTagList.clear()

        // ***************★★★★★★特权排列顺序 start★★★★★★**************
        if (RuntimeVars.isXindongOppoChannel || RuntimeVars.isUpdateEnabled) {
            loginTagList.add(AppUtil.tagListVip[2])

            loginTagList.add(AppUtil.tagListVip[10])

            loginTagList.add(AppUtil.tagListVip[11])

            loginTagList.add(AppUtil.tagListVip[12])

            loginTagList.add(AppUtil.tagListVip[0])

            loginTagList.add(AppUtil.tagListVip[13])

            loginTagList.add(AppUtil.tagListVip[1])

            loginTagList.add(AppUtil.tagListVip[5])

            loginTagList.add(AppUtil.tagListVip[6])
        } else {
            loginTagList.add(AppUtil.tagListVip[4])
            loginTagList.add(AppUtil.tagListVip[2])
            loginTagList.add(AppUtil.tagListVip[10])
            loginTagList.add(AppUtil.tagListVip[11])
            loginTagList.add(AppUtil.tagListVip[12])
            if (RuntimeVars.isJmlBaiduChannel) {
                loginTagList.add(AppUtil.tagListVip[0])

                loginTagList.add(AppUtil.tagListVip[13])

                loginTagList.add(AppUtil.tagListVip[1])

                loginTagList.add(AppUtil.tagListVip[5])
                loginTagList.add(AppUtil.tagListVip[6])
            } else {
                loginTagList.add(AppUtil.tagListVip[0])

                loginTagList.add(AppUtil.tagListVip[13])

                loginTagList.add(AppUtil.tagListVip[1])

                loginTagList.add(AppUtil.tagListVip[5])
                loginTagList.add(AppUtil.tagListVip[6])
            }
        }
        // ***************★★★★★★特权排列顺序 end ★★★★★★**************
        tagList.addAll(loginTagList)
        return tagList
    }

    /**
     * 选中的index
     */
    @SuppressLint("SVipTagGetDate")
    fun setPosition(position: Int) {
        Logger.infoTagged(tag, "接受 Activity 传值-- $position")
        // Stores the index, then reloads through lazyLoad, so the grid, tip and listener update
        // again.
        this.position = position
        lazyLoad()
    }

    fun setVipDataLoadListener(vipDataLoadListener: VipDataLoadListener) {
        // Replaces any earlier listener; only loads after this call report their counts to it.
        this.vipDataLoadListener = vipDataLoadListener
    }
}
