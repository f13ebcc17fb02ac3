/*
 * Lists voice greetings and plays one at a time. A tap runs playVoice, which clears e on every
 * other item, toggles e and playback on the tapped one, then calls notifyDataSetChanged so convert
 * rebinds each row. convert uses e and startedItem to start the gif with sound once or reset to
 * the play icon, and b to choose which text, review and delete views show.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.helper.MediaPlayerUtils
import app.media.ActivityHolder
import app.media.DebugLog
import app.media.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCUserHelloContentVoV3
import zyxd.ycm.live.ui.activity.EditHelloVoiceActivity
import zyxd.ycm.live.utils.XPreference

/**
 * 自定义开场白适配器（语音招呼）
 */
class HelloVoiceAdapter(data: MutableList<TLDCUserHelloContentVoV3>) :
    BaseQuickAdapter<TLDCUserHelloContentVoV3, BaseViewHolder>(R.layout.laiyuecom_hello_voice_item, data) {

    // OSS地址: 使用 XPreference 持久化，作为 mOssPath 的实现
    private val ossPathPreference = XPreference<String>(name = "oss_path", defaultValue = "")
    /**
     * Every read and write goes through the XPreference delegate under the name oss_path; playback
     * urls are this prefix followed by item.c.
     */
    protected var mOssPath: String by ossPathPreference

    // 已开始播放的条目，避免重新绑定时再次播放
    private var startedItem: TLDCUserHelloContentVoV3? = null

    /** 点击后播放或停止对应语音 */
    private fun playVoice(adapter: HelloVoiceAdapter, item: TLDCUserHelloContentVoV3, voiceIv: ImageView, view: View) {

        val context = adapter.context
        // Taps do nothing unless the adapter's context is an EditHelloVoiceActivity, and while it
        // is recording a toast is shown instead.
        val editActivity = context as? EditHelloVoiceActivity ?: return
        if (editActivity.recording) {
            ToastUtil.showMessage("录制中，请稍后尝试")
            return
        }
        DebugLog.debugInfo("语音招呼播放--点击_${item.a}")
        // t1、检测播放语音，遍历所有语音列表数据，设置播放状态为false，该播放播放，不该播放或有新播放是停止之前播放内容，控制播放界面展示
        adapter.data.forEachIndexed { index, _ ->
            DebugLog.debugInfo("语音招呼播放--遍历--${index}_${adapter.data[index].a}_${adapter.data[index].e}")
            // 重置状态，如果点击item id和遍历id不同，遍历item状态重置为false，否则不调整
            if (adapter.data[index].a!=item.a){
                // Items are matched by a, so every other row is marked not playing; its image is
                // reset later, when notifyDataSetChanged rebinds it through convert.
                adapter.data[index].e=false
            }else{
                DebugLog.debugInfo("语音招呼播放--当前item_${index}_${view.tag}_${item.e}_${adapter.data[index].a}_${adapter.data[index].e}")
                // t2、根据当前点击item播放状态，调整播放效果
                if (item.e){
                    // 停止播放、重置状态、换回播放图标
                    MediaPlayerUtils.stopGifAndReset(voiceIv,  R.mipmap.laiyuecom_lib_icon_hello_voice_play)
                    item.e=false
                }else{
                    // 开始播放、设置状态、gif开始播放
                    MediaPlayerUtils.playGifWithSound(
                        ActivityHolder.getFragmentActivity(),
                        voiceIv,
                        R.mipmap.laiyuecom_lib_icon_hello_voice_gif,
                        R.mipmap.laiyuecom_lib_icon_hello_voice_play,
                        adapter.mOssPath + item.c
                    ) { isCompletion: Boolean -> clearPlayingAfterPlay(item, isCompletion) }
                    item.e=true
                    // Recording the item here keeps the rebind triggered by notifyDataSetChanged
                    // from starting the same sound a second time in convert.
                    startedItem = item
                }
            }
        }
        // 刷新数据，回显播放状态
        adapter.notifyDataSetChanged()
    }

    /**
     * e decides the image on every bind: a playing item gets the gif with sound once (startedItem),
     * all others are reset to the play icon.
     */
    override fun convert(holder: BaseViewHolder, item: TLDCUserHelloContentVoV3) {
        // t3、更新播放gif状态
        if (item.e && startedItem !== item) {
            // startedItem is compared by identity, so an item whose e is true starts playback here
            // only once, however often it is rebound.
            startedItem = item
            MediaPlayerUtils.playGifWithSound(
                ActivityHolder.getFragmentActivity(),
                holder.getView(R.id.voiceItemImg),
                R.mipmap.laiyuecom_lib_icon_hello_voice_gif,
                R.mipmap.laiyuecom_lib_icon_hello_voice_play,
                mOssPath + item.c
            ) { isCompletion ->  resetPlayingOnCompletion(item, isCompletion) }
        }else if (!item.e) {
            // Rows that are not playing get the play icon back on every bind, which is how the
            // previous row stops showing the gif after another is tapped.
            MediaPlayerUtils.resetImage(holder.getView(R.id.voiceItemImg),  R.mipmap.laiyuecom_lib_icon_hello_voice_play)
        }
        // t4、更新其他item状态
        if (item.b == 1) {
            holder.getView<TextView>(R.id.voiceItemTxt).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.voiceItemReview).visibility = View.GONE
            holder.getView<ImageView>(R.id.voiceItemDelete).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.voiceItemTxt).text = item.f
        } else {
            holder.getView<TextView>(R.id.voiceItemTxt).visibility = View.GONE
            holder.getView<TextView>(R.id.voiceItemReview).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.voiceItemDelete).visibility = View.GONE
        }
        bindPlayClick(item, holder.getView(R.id.voiceItemImg),holder.getView(R.id.voicePlayLl))
        // Registers voiceItemDelete as a child click view, so taps on it go to the adapter's child
        // click listener rather than to playVoice.
        addChildClickViewIds(R.id.voiceItemDelete)
        bindViewClickListener(holder, R.id.voiceItemDelete)
    }

    /** 回调为 true 时重置播放状态 */
    private fun resetPlayingOnCompletion(item: TLDCUserHelloContentVoV3, isCompletion: Boolean) {
        // Only e changes here and no rebind is requested, so the row keeps its current image until
        // convert next runs for it.
        if (isCompletion) {
            item.e = false
        }
    }

    private fun bindPlayClick(item: TLDCUserHelloContentVoV3, voiceIv: ImageView, layout: LinearLayout) {
        // A new listener replaces the earlier one on each bind, so a recycled layout always plays
        // the item it currently shows.
        val listener = View.OnClickListener { v ->
            val adapter = this@HelloVoiceAdapter
            playVoice(adapter, item, voiceIv, v)
        }
        layout.setOnClickListener(listener)
    }


    /** 回调为 true 时重置播放状态 */
    private fun clearPlayingAfterPlay(item: TLDCUserHelloContentVoV3, isPlaying: Boolean) {
        if (isPlaying) {
            item.e = false
        }
    }
}
