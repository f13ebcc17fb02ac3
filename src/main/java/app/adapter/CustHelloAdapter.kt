/*
 * Renders the user's greeting list, where each row is laid out either as a text greeting or as a
 * voice greeting, and wires two taps. Tapping the edit icon posts a PositionEvent carrying the row
 * position on the default EventBus, so whichever screen subscribes decides what editing does.
 * Tapping the voice background plays the stored oss_path joined with item.c through
 * MediaPlayerUtils. The view's tag records whether the next tap starts or stops playback. The
 * companion helpers reach the private preference only through getOssPath.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCUserHelloContentVo
import app.helper.MediaPlayerUtils
import org.greenrobot.eventbus.EventBus
import app.event.PositionEvent
import app.media.ActivityHolder
import zyxd.ycm.live.utils.XPreference

class CustHelloAdapter(data: MutableList<TLDCUserHelloContentVo>) :
    BaseQuickAdapter<TLDCUserHelloContentVo, BaseViewHolder>(R.layout.laiyuecom_holder_item_cust_hello, data) {

    /**
     * Read through the XPreference delegate under the key "oss_path", with an empty string as the
     * default. The value is prefixed to item.c to build the playback source.
     */
    private val mOssPath by XPreference("oss_path", "")

    override fun convert(holder: BaseViewHolder, item: TLDCUserHelloContentVo) {
        // d equal to 1 shows the edit icon and hides cust_hello_text3, and any other d does the
        // reverse. Inside each branch the same b test picks the text or the voice layout.
        if (item.d == 1) {
            holder.getView<TextView>(R.id.cust_hello_text3).visibility = View.GONE
            holder.getView<ImageView>(R.id.cust_hello_bianji).visibility = View.VISIBLE
            // b equal to 2 puts item.c into the main text and hides the sound block. Any other b
            // value is laid out as voice, with item.e followed by a ” character in
            // cust_hello_text2.
            if (item.b == 2) {
                holder.getView<TextView>(R.id.cust_hello_text1).text = item.c
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.cust_hello_text2).text = "${item.e}”"
                // The label numbers rows from 1: the row at position 0 reads 语音打招呼1, and the row
                // at position 2 reads 语音打招呼3.
                holder.getView<TextView>(R.id.cust_hello_text1).text =
                    "语音打招呼${holder.position + 1}"
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.VISIBLE
            }
        } else {
            holder.getView<ImageView>(R.id.cust_hello_bianji).visibility = View.GONE
            holder.getView<TextView>(R.id.cust_hello_text3).visibility = View.VISIBLE
            if (item.b == 2) {
                holder.getView<TextView>(R.id.cust_hello_text1).text = item.c
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.cust_hello_text2).text = "${item.e}”"
                holder.getView<TextView>(R.id.cust_hello_text1).text = "语音打招呼${holder.position + 1}"
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.VISIBLE
            }
        }

        // The voice listener is set again on every bind, so a recycled holder acts on the item it
        // now shows rather than the one it showed earlier.
        bindVoiceView(item, holder.getView<ImageView>(R.id.helloVoiceBg))

        holder.getView<ImageView>(R.id.cust_hello_bianji).setOnClickListener {
            postEditEvent(holder, it)
        }
    }

    private fun bindVoiceView(vo: TLDCUserHelloContentVo, view: ImageView) {
        view.setOnClickListener {
            // This first listener does not play anything. It sets the tag to 1 and replaces itself
            // with the toggle listener, which handles the taps after it.
            setupVoicePlayClick(view, this, vo, it)
        }
    }

    protected fun getOssPath(): String {
        return mOssPath
    }

    companion object {
        private fun postEditEvent(holder: BaseViewHolder, it: View?) {
            // holder.position is read when the tap happens, not when the row was bound.
            EventBus.getDefault().post(PositionEvent(holder.position))
        }

        /** 重置播放标记并设置语音播放切换点击 */
        private fun setupVoicePlayClick(
            voiceIv: ImageView,
            adapter: CustHelloAdapter,
            item: TLDCUserHelloContentVo,
            it: View?
        ) {
            voiceIv.tag = 1
            voiceIv.setOnClickListener { v -> togglePlayVoice(voiceIv, adapter, item, v) }
        }

        /** 点击时切换：停止 <-> 开始播放 */
        private fun togglePlayVoice(
            voiceIv: ImageView,
            adapter: CustHelloAdapter,
            item: TLDCUserHelloContentVo,
            v: View
        ) {
            // A tag of 1 means idle: the tap sets it to 0 and starts the gif with sound. A tag of
            // 0 means playing: the tap sets it back to 1, stops playback and restores the static
            // image.
            if (v.tag == 1) {
                v.tag = 0
                MediaPlayerUtils.playGifWithSound(
                    ActivityHolder.getFragmentActivity(),
                    voiceIv,
                    R.mipmap.laiyuecom_app_ic_sound_hello_gif,
                    R.mipmap.laiyuecom_app_ic_sound_hello_img,
                    adapter.getOssPath() + item.c,
                    null
                )
            } else {
                v.tag = 1
                MediaPlayerUtils.stopGifAndReset(voiceIv, R.mipmap.laiyuecom_app_ic_sound_hello_img)
            }
        }
    }
}
