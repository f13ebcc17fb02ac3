package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.chat.im.FamilyPagerAdapter
import app.media.ActivityUtils
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCMyDressInfoData
import com.laiyue.hu.R
import editlabel.MyDressShowViewModel
import zyxd.ycm.live.utils.MyUserInfoInit

/**
 * One dress category of "我的装扮" (聊天气泡 / 头像框 / 入场特效): the chosen dress on top with the wear
 * button, and the owned / not-owned lists below (MyDressDetailFragment each).
 */
class MyDressShowFragment : BaseSimpleFragment() {

    companion object {
        fun newInstance(title: String): MyDressShowFragment = MyDressShowFragment().apply {
            arguments = Bundle().apply { putString("bundle_key_title", title) }
        }
    }

    private val title by lazy { arguments?.getString("bundle_key_title").orEmpty() }
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(MyDressShowViewModel::class.java)
    }
    private val details = ArrayList<MyDressDetailFragment>()

    /** The dress type of the update call, as DressMultiAdapter numbers them. */
    private fun dressType() = when (title) {
        "头像框" -> 2
        "入场特效" -> 3
        else -> 1
    }

    private fun chosen() = when (title) {
        "头像框" -> viewModel.headDress
        "入场特效" -> viewModel.familyDress
        else -> viewModel.chatDress
    }

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_my_dress_show

    override fun initViews(view: View) {
        val titles = arrayListOf("已拥有", "未拥有")
        details.clear()
        titles.forEach { details.add(MyDressDetailFragment.create(title, it)) }
        val pager = view.findViewById<ViewPager>(R.id.dressShowPager)
        pager.adapter = FamilyPagerAdapter(childFragmentManager, ArrayList<Fragment>(details), titles)
        view.findViewById<TabLayout>(R.id.dressShowTabs).setupWithViewPager(pager)
        chosen().observe(viewLifecycleOwner) { showChosen(view, it) }
    }

    /** userStatus: 0 not owned, 1 owned, 2 worn. */
    private fun showChosen(view: View, item: TLDCMyDressInfoData?) {
        val nameTv = view.findViewById<TextView>(R.id.dressShowName)
        val wearTv = view.findViewById<TextView>(R.id.dressShowWear)
        nameTv.text = item?.name.orEmpty()
        Glide.with(this).load(ActivityUtils.getEffectPath(item?.icon)).into(view.findViewById<ImageView>(R.id.dressShowIcon))
        wearTv.isEnabled = item != null && item.userStatus == 1
        wearTv.text = when (item?.userStatus) {
            2 -> "使用中"
            1 -> "佩戴"
            else -> "未拥有"
        }
        wearTv.setOnClickListener { if (item != null) wear(item) }
    }

    private fun wear(item: TLDCMyDressInfoData) {
        viewModel.uploadEditData(item.b, item.icon.orEmpty(), dressType()) { result ->
            if (result == null) {
                Toast.makeText(context, "佩戴失败，请稍后重试", Toast.LENGTH_SHORT).show()
                return@uploadEditData
            }
            item.userStatus = 2
            // The cached user info gives each message sent from now on the frame worn.
            MyUserInfoInit.getInstance().updateHomeConfig(null)
            details.forEach { it.updateDressStatus(item) }
            view?.let { showChosen(it, item) }
        }
    }
}
