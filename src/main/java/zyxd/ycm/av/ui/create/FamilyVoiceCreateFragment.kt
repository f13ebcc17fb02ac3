/*
 * Builds the create-room screen from the type string in its arguments. A pager holds one
 * VoiceCreateRoomInfoFragment per room name. For the full-screen chat type, the chat and paipai
 * boxes, tabs and swipes all set the room type in a view model shared with the activity. An
 * observer highlights the matching box and copies the type into entType, which resolveRoomType
 * returns; getCurrentRoomName reads the topic of the page at currentPage.
 */
package zyxd.ycm.av.ui.create

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.chat.im.FamilyPagerAdapter
import ext.FragmentViewUtils
import app.common.ViewUtils
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCRoomTypeEnum
import com.jaltavel.baselibrary.view.round.RoundFrameLayout
import com.jaltavel.baselibrary.view.tab.XTabLayout
import com.jaltavel.baselibrary.widget.CustomViewPager
import zyxd.ycm.av.R

class FamilyVoiceCreateFragment : BaseSimpleFragment()  {

         /**
          * Stays FULL_SCREEN_CHAT until the observer receives FULL_SCREEN_PAI. Other types leave
          * it unchanged.
          */
         var entType: TLDCRoomTypeEnum = TLDCRoomTypeEnum.FULL_SCREEN_CHAT

    /**
     * Scoped to the activity, so the room type set here is the one other parts of the same
     * activity read.
     */
    internal val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(FamilyVoiceCreateViewModel::class.java)
    }


    /**
     * Looked up on each access, so it is null before the view exists.
     */
    private val chatTypeLayout: RoundFrameLayout?
        get() = FragmentViewUtils.findView(this, R.id.createTypeChat) as RoundFrameLayout?
    private val paiPaiTypeLayout: RoundFrameLayout?
        get() = FragmentViewUtils.findView(this, R.id.createTypePaiPai) as RoundFrameLayout?
    internal var currentPage: Int = 0
    /**
     * Null when no arguments were set. Then the pager gets only family_chat_4, and box visibility
     * is left as the layout has it.
     */
    private val roomType by lazy {
        arguments?.getString("bundle_key_type")
    }

    companion object {
        fun newInstance(type: String): FamilyVoiceCreateFragment {
            val familyCallFragment = FamilyVoiceCreateFragment()
            val bundle = Bundle()
        
            bundle.putString("bundle_key_type", type)
            familyCallFragment.arguments = bundle
            return familyCallFragment
        }
    }

    internal val viewPager: CustomViewPager?
        get() = FragmentViewUtils.findView(this, R.id.subViewPager) as CustomViewPager?

    private val fragments = ArrayList<Fragment>()

    private val tabLayout: XTabLayout?
        get() = FragmentViewUtils.findView(this, R.id.tabLayout) as XTabLayout?



    private fun setupViewPager() {
        // Cleared first so that a repeat call does not keep pages from an earlier run.
        fragments.clear()
        // The chat type gets two pages in the order the boxes use: 0 for chat and 1 for paipai.
        // Any other type gets one family page.
        val roomNameList = if (roomType ==TLDCRoomTypeEnum.FULL_SCREEN_CHAT.typeName) {
            arrayListOf(
                "voice_chat_8",
                "paipai_chat_10"
            )
        } else {
            arrayListOf("family_chat_4")
        }

        for (i in roomNameList.indices) {
            val familyCallTypeItemFragment = VoiceCreateRoomInfoFragment.newInstance(roomNameList[i])
            fragments.add(familyCallTypeItemFragment)
        }

        val pagerAdapter = FamilyPagerAdapter(childFragmentManager, fragments)

        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                // Kept in step with the pager so that findCurrentInfoFragment reads the page on
                // screen.
                currentPage = position
                // A tab or a swipe switches the room type as the type boxes do.
                if (roomType == TLDCRoomTypeEnum.FULL_SCREEN_CHAT.typeName) {
                    viewModel.setRoomType(TLDCRoomTypeEnum.fromType(roomNameList[position]))
                }
            }
        })
        viewPager?.adapter = pagerAdapter
        // Keeps every page alive, so topic text typed on one page survives a switch of page.
        viewPager?.offscreenPageLimit = fragments.size
        tabLayout?.setupWithViewPager(viewPager, roomNameList.map { TLDCRoomTypeEnum.fromType(it).typeName })
    }

    private fun bindTypeClicks() {
        val isFamily = roomType == TLDCRoomTypeEnum.FAMILY.typeName
        // The family type has no choice of box, so no clicks are bound.
        if (isFamily) return

        chatTypeLayout?.let { it.setOnClickListener(ChatTypeClickListener(it, 800L, this)) }

        paiPaiTypeLayout?.let { it.setOnClickListener(PaiPaiTypeClickListener(it, 800L, this)) }
    }

    private fun applyTypeVisibility() {
        if(roomType == TLDCRoomTypeEnum.FULL_SCREEN_CHAT.typeName){
            ViewUtils.setVisible(chatTypeLayout, true)
            ViewUtils.setVisible(paiPaiTypeLayout, true)
        }else  if(roomType == TLDCRoomTypeEnum.FAMILY.typeName){
            ViewUtils.setVisible(chatTypeLayout, true)
            ViewUtils.invisible(paiPaiTypeLayout)
        }
    }

    private fun observeRoomType() {
        // Tied to the view lifecycle, so it stops when the view is destroyed and gets the latest
        // type when it observes again.
        viewModel.getRoomTypeLive().observe(viewLifecycleOwner, object : Observer<TLDCRoomTypeEnum?> {
            override fun onChanged(type: TLDCRoomTypeEnum?) {
                // Boxes are highlighted only for the chat type, but entType is updated for any
                // type received.
                if(roomType == TLDCRoomTypeEnum.FULL_SCREEN_CHAT.typeName){
                    chatTypeLayout?.let {
                        ViewUtils.setSelected(it, type == TLDCRoomTypeEnum.FULL_SCREEN_CHAT)
                    }
                    paiPaiTypeLayout?.let {
                        ViewUtils.setSelected(it, type == TLDCRoomTypeEnum.FULL_SCREEN_PAI)
                    }
                }
                when (type) {
                    TLDCRoomTypeEnum.FULL_SCREEN_PAI -> {
                        entType= TLDCRoomTypeEnum.FULL_SCREEN_PAI
                    }
                    TLDCRoomTypeEnum.FULL_SCREEN_CHAT -> {
                        entType= TLDCRoomTypeEnum.FULL_SCREEN_CHAT
                    }
                    else -> {}
                }
            }
        })
    }


    override fun initViews(view: View) {
        applyTypeVisibility()
        setupViewPager()
        bindTypeClicks()
        observeRoomType()
    }

    private fun findCurrentInfoFragment(): VoiceCreateRoomInfoFragment? {
        // Yields null when currentPage is past the list, and getCurrentRoomName then returns an
        // empty string.
        return fragments.getOrNull(currentPage) as? VoiceCreateRoomInfoFragment
    }

    fun getCurrentRoomName(): String {
        return findCurrentInfoFragment()?.getTopicText().orEmpty()
    }
    override fun attachLayoutRes(): Int {
        return R.layout.laiyuecom_av_fragment_voice_create
    }

    fun resolveRoomType(): TLDCRoomTypeEnum {
        // Only the chat type follows the selected box. Any other type, including a missing one,
        // resolves to FAMILY.
        return if (this.roomType == TLDCRoomTypeEnum.FULL_SCREEN_CHAT.typeName) {
            this.entType
        } else {
            TLDCRoomTypeEnum.FAMILY
        }
    }
}
