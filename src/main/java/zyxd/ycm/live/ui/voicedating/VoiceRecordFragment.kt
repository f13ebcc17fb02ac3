/*
 * Shows voice configs as a swipeable card stack that never runs dry. displayList holds the cards
 * on screen and is topped up with a copy of voiceList whenever one card or fewer remains. That
 * check runs both in the adapter's dismissal callback and in the layout's swipe listener.
 * getSelectedConfigId reads the top card, and setDisabled stops both swiping and dismissal
 * handling.
 */
package zyxd.ycm.live.ui.voicedating

import android.view.View

import androidx.fragment.app.Fragment

import cm.CardStackAdapter
import cm.OnCardListener

import com.laiyue.hu.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCVoiceConfig
import com.jaltavel.baselibrary.view.stack_layout.StackLayout

import kotlinx.android.synthetic.main.laiyuecom_fragment_voice_record.*

import collection.ListUtils

class VoiceRecordFragment : BaseSimpleFragment(), OnCardListener {
    companion object {
        fun newInstance(list: List<TLDCVoiceConfig>, startIndex: Int): Fragment {
            val fragment = VoiceRecordFragment()
            fragment.voiceList = list
            fragment.startIndex = startIndex
            return fragment
        }
    }

    /**
     * Both are set as fields by newInstance, not as arguments. A fragment the system recreates
     * starts with index 0 and no list, so refillStack then adds nothing.
     */
    private var startIndex = 0
    private var voiceList: List<TLDCVoiceConfig>? = null
    private var stackAdapter: CardStackAdapter? = null
    private var disabled = false

    /**
     * The same list object is handed to the adapter, so the removals and additions made here are
     * what it shows after refresh.
     */
    private val displayList = ArrayList<TLDCVoiceConfig>()

    /**
     * Appends rather than replaces: with one card left and a four-item voiceList, the stack grows
     * to five.
     */
    private fun refillStack() {
        voiceList?.let {
            displayList.addAll(ListUtils.copyList(it))
            stackAdapter?.refresh()
        }
    }

    override fun onCardDismissed(position: Int) {
        // While disabled, a dismissal leaves displayList unchanged.
        if (disabled) return
        displayList.removeAt(position)
        stackAdapter?.refresh()
        // Top up the stack once it is almost empty
        if (displayList.size <= 1) {
            refillStack()
        }
    }

    override fun initViews(view: View) {
        // The adapter stays null if the fragment has no activity yet, and stackLayout then gets no
        // adapter.
        stackAdapter = activity?.let { CardStackAdapter(it, displayList, startIndex, this) }
        stackLayout.adapter = stackAdapter
        stackLayout.setOnSwipeListener(object : StackLayout.OnSwipeListener {
            override fun onSwiped(contentView: View?, index: Int, isRight: Boolean, remainCount: Int) {
                if (remainCount <= 1) {
                    refillStack()
                }
            }
        })
        refillStack()
    }

    fun getSelectedConfigId(): Long {
        // Index 0 is the top card. The result is 0 when there is no adapter or no item.
        return (stackAdapter?.getItem(0) as TLDCVoiceConfig?)?.configId ?: 0
    }

    fun setDisabled(disabled: Boolean) {
        this.disabled = disabled
        // The view may not exist yet, hence ?., but the flag is still stored, so onCardDismissed
        // honours it either way.
        stackLayout?.setCanEnabled(!disabled)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.laiyuecom_fragment_voice_record
    }
}
