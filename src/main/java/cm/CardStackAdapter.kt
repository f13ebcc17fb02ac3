package cm

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.jaltavel.baselibrary.bean.TLDCVoiceConfig
import com.jaltavel.baselibrary.view.stack_layout.StackLayout
import com.laiyue.hu.R

/**
 * The scripts to read aloud as a card stack. The owner keeps the list: a swiped card is reported
 * to the listener, which takes it out and calls refresh(). The stack starts at script startIndex.
 */
class CardStackAdapter(
    private val activity: Activity,
    private val items: MutableList<TLDCVoiceConfig>,
    private var startIndex: Int,
    private val listener: OnCardListener
) : StackLayout.Adapter<TLDCVoiceConfig, StackLayout.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): StackLayout.ViewHolder =
        StackLayout.ViewHolder(activity.layoutInflater.inflate(R.layout.laiyuecom_holder_item_voice_script, parent, false))

    override fun onBindViewHolder(holder: StackLayout.ViewHolder?, position: Int) {
        val item = getItem(position)
        holder?.itemView?.findViewById<TextView>(R.id.scriptTitleTv)?.text = item.title
        holder?.itemView?.findViewById<TextView>(R.id.scriptContentTv)?.text = item.content
    }

    override fun getData(): List<TLDCVoiceConfig> = items

    override fun onSwiped(position: Int) {
        listener.onCardDismissed(position)
    }

    fun refresh() {
        // The first fill skips to the script to start on.
        if (startIndex > 0 && items.size > startIndex) {
            repeat(startIndex) { items.removeAt(0) }
            startIndex = 0
        }
        notifyDataSetChanged()
    }
}
