/*
 * Shows a three-column grid of VIP privilege tags, each picked from AppUtil.tagListVip by index
 * according to CacheData.mSex, the "vipTag" argument and two AppState flags. newInstance stores
 * the arguments, and initView binds the RecyclerView to a lazily built adapter over tagList.
 * lazyLoad and receiveFromActivity both run loadTags, which refills tagList in place and notifies
 * the adapter. Except on the male "person" path, it also writes the count into the tip text and
 * reports it to the listener. The adapter holds the same tagList instance, so the list must be
 * mutated, never reassigned.
 */
package zyxd.ycm.live.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.VipTabAdapter
import app.home.AppState
import app.media.DebugLog
import com.jaltavel.baselibrary.bean.TLDCVipTag
import listener.VipDataLoadListener
import decoration.SpaceItemDecoration
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * 会员标识
 */
class VipTagFragment : BaseFragment() {
    private val logTag: String = "TVipTagFragment：特权 "
    /**
     * Lazy so tagList, declared below, is initialized before the adapter receives it; an eager
     * initializer here would run before tagList's own initializer.
     */
    private val adapterLazy = lazy { VipTabAdapter(tagList) }
    private val tagList = mutableListOf<TLDCVipTag>()
    private var activityValue: Int = 1
    // Kept in the arguments, so the fragment the system recreates keeps it.
    private val userType: String get() = arguments?.getString("vipTag") ?: ""
    /**
     * Optional; when null, loadTags still fills the list but reports the count to no one.
     */
    private var vipDataLoadListener: VipDataLoadListener? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        DebugLog.infoTagged(logTag, "initView")
        val gridLayoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val horizontalSpace = AppUtil.dip2px(context, 15F)
        val verticalSpace = AppUtil.dip2px(context, 15F)
        requireView().findViewById<RecyclerView>(R.id.vip_member_tag_rl).apply {
            isNestedScrollingEnabled = false
            layoutManager = gridLayoutManager
            adapter = this@VipTagFragment.getAdapter()
            setHasFixedSize(true)
            // The check keeps the 15dp spacing from being added again to a RecyclerView that
            // already has a decoration.
            if (itemDecorationCount == 0) {
                addItemDecoration(SpaceItemDecoration(horizontalSpace, verticalSpace))
            }
        }
    }

    override fun lazyLoad() {
        DebugLog.infoTagged(logTag, "懒加载特权列表")
        loadTags()
    }

    private fun getAdapter(): VipTabAdapter {
        return adapterLazy.value
    }

    companion object {
        /**
         * Both values go into the arguments Bundle; the code shown reads only "vipTag" back.
         */
        fun newInstance(cid: Int, vipTag: String): VipTagFragment {
            return VipTagFragment().apply {
                arguments = Bundle().apply {
                    putInt("cid", cid)
                    putString("vipTag", vipTag)
                }
            }
        }
    }

    private fun loadTags() {
        // A value of 0 selects the female list; any other value selects a male list.
        if (CacheData.mSex == 0) { //女用户
            updateTagList(getFemaleVipTags())
        } else { //男用户
            // For a male user with userType "person" and both flags false, the grid shows eight
            // tags, but the tip text and listener are left untouched.
            if (TextUtils.equals("person", userType)) {
                updateTagList(getHomeMaleVipTags())
                //主页列表不更新提示文字和回调
                return
            } else {
                updateTagList(getMaleVipTags())
            }
        }
        // Example: a male user with a non-"person" userType and either flag true gets seven tags,
        // so the tip reads "VIP尊享7大特权" and the listener receives 7.
        val tagCount: Int = getTagCount()
        val vipProTip: String = "VIP尊享${tagCount}大特权"
        // view is null before the view exists or after it is destroyed; the tip is then skipped,
        // but the listener is still called.
        view?.findViewById<TextView>(R.id.vip_center_tag_tip)?.apply {
            text = vipProTip
        }
        vipDataLoadListener?.loadDataFinish(tagCount)
    }

    /**
     * Returns six tags when either flag is true, otherwise seven. The indexed adds insert at the
     * current end, so they only append.
     */
    private fun getFemaleVipTags(): MutableList<TLDCVipTag> {
        DebugLog.infoTagged(logTag, "获取女用户特权列表-- POS == 0")
        val tagList = mutableListOf<TLDCVipTag>()
        val tempTagList = mutableListOf<TLDCVipTag>()
        tempTagList.clear()
        tempTagList.add(0, AppUtil.tagListVip[0])
        tempTagList.add(1, AppUtil.tagListVip[13])
        tempTagList.add(2, AppUtil.tagListVip[1])
        tempTagList.add(3, AppUtil.tagListVip[2])
        if (AppState.isOppoChannel() || AppState.isUpdateEnabled()) {
            tempTagList.add(4, AppUtil.tagListVip[5])
            tempTagList.add(5, AppUtil.tagListVip[6])
        } else {
            tempTagList.add(4, AppUtil.tagListVip[3])
            tempTagList.add(5, AppUtil.tagListVip[5])
            tempTagList.add(6, AppUtil.tagListVip[6])
        }
        tagList.addAll(tempTagList)
        return tagList
    }

    /**
     * Returns seven tags when either flag is true, otherwise eight, in the fixed order shown.
     */
    private fun getMaleVipTags(): MutableList<TLDCVipTag> {
        DebugLog.infoTagged(logTag, "获取男用户特权列表-- POS == 0")
        val tagList = mutableListOf<TLDCVipTag>()
        val tempTagList = mutableListOf<TLDCVipTag>()
        tempTagList.clear()
        tempTagList.add(AppUtil.tagListVip[0])
        tempTagList.add(AppUtil.tagListVip[2])
        tempTagList.add(AppUtil.tagListVip[9])
        if (AppState.isOppoChannel() || AppState.isUpdateEnabled()) {
            tempTagList.add(AppUtil.tagListVip[13])
            tempTagList.add(AppUtil.tagListVip[1])
            tempTagList.add(AppUtil.tagListVip[5])
            tempTagList.add(AppUtil.tagListVip[6])
        } else {
            tempTagList.add(AppUtil.tagListVip[4])
            tempTagList.add(AppUtil.tagListVip[13])
            tempTagList.add(AppUtil.tagListVip[1])
            tempTagList.add(AppUtil.tagListVip[5])
            tempTagList.add(AppUtil.tagListVip[6])
        }
        tagList.addAll(tempTagList)
        return tagList
    }

    /**
     * Returns the same tags as getMaleVipTags in a different order: seven when either flag is
     * true, otherwise eight.
     */
    private fun getHomeMaleVipTags(): MutableList<TLDCVipTag> {
        DebugLog.infoTagged(logTag, "获取主页男用户特权列表-- POS == 0")
        val tagList = mutableListOf<TLDCVipTag>()
        val tempTagList = mutableListOf<TLDCVipTag>()
        tempTagList.clear()
        if (AppState.isOppoChannel() || AppState.isUpdateEnabled()) {
            tempTagList.add(0, AppUtil.tagListVip[2])
            tempTagList.add(1, AppUtil.tagListVip[9])
            tempTagList.add(2, AppUtil.tagListVip[0])
            tempTagList.add(3, AppUtil.tagListVip[13])
            tempTagList.add(4, AppUtil.tagListVip[1])
            tempTagList.add(5, AppUtil.tagListVip[5])
            tempTagList.add(6, AppUtil.tagListVip[6])
        } else {
            tempTagList.add(0, AppUtil.tagListVip[4])
            tempTagList.add(1, AppUtil.tagListVip[2])
            tempTagList.add(2, AppUtil.tagListVip[9])
            tempTagList.add(3, AppUtil.tagListVip[0])
            tempTagList.add(4, AppUtil.tagListVip[13])
            tempTagList.add(5, AppUtil.tagListVip[1])
            tempTagList.add(6, AppUtil.tagListVip[5])
            tempTagList.add(7, AppUtil.tagListVip[6])
        }
        tagList.addAll(tempTagList)
        return tagList
    }

    /**
     * Each getter returns a new list, so clearing tagList first does not empty the argument;
     * notifyDataSetChanged rebinds every cell.
     */
    private fun updateTagList(list: MutableList<TLDCVipTag>) {
        DebugLog.infoTagged(logTag, "获取用户特权列表成功，赋值--$list")
        tagList.clear()
        tagList.addAll(list)
        getAdapter().notifyDataSetChanged()
    }

    /**
     * Returns 0 until the first load, then the size of the last list loaded.
     */
    fun getTagCount(): Int {
        return tagList.size
    }

    @SuppressLint("VipTagGetDate")
    fun receiveFromActivity(pos: Int) {
        DebugLog.infoTagged(logTag, "接受 Activity 传值-- $pos")
        this.activityValue = pos
        lazyLoad()
    }

    /**
     * Set this before a load; a listener set afterwards hears nothing until the next load.
     */
    fun setVipDataLoadListener(vipDataLoadListener: VipDataLoadListener) {
        this.vipDataLoadListener = vipDataLoadListener
    }
    /**
     * The layout must contain vip_member_tag_rl, which initView requires, and vip_center_tag_tip,
     * which loadTags looks up.
     */
    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_fragment_vip_member_tag
    }

}
