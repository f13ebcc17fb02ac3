package zyxd.ycm.live.ui.voicedating

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat2.ActivityRouter
import app.media.ActivityUtils
import app.media.AppConfig
import app.media.ImageLoader
import app.media.ToastUtil
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.ui.login.LoginStyleResolver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCLikeReq
import com.jaltavel.baselibrary.bean.TLDCSimpleUserInfo
import com.jaltavel.baselibrary.bean.TLDCVoiceDating
import com.jaltavel.baselibrary.bean.TLDCVoiceDatingList
import com.jaltavel.baselibrary.bean.TLDCVoiceOptReq
import com.jaltavel.baselibrary.bean.TLDCVoiceReq
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.laiyue.hu.R

/**
 * 声音约会: voice cards to play and like. Everyone's voices on the home tab, one user's voices
 * when a target is given; on my own voices a card can also become my voice sign or be deleted.
 */
class VoiceDatingFragment : BaseSimpleFragment() {

    companion object {
        /** Both go in the arguments, which the system hands back to the fragment it recreates. */
        fun newInstance(isMe: Boolean, targetUser: TLDCSimpleUserInfo?): VoiceDatingFragment {
            val fragment = VoiceDatingFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("key_is_me", isMe)
                putParcelable("key_target_user", targetUser)
            }
            return fragment
        }
    }

    private val isMe: Boolean get() = arguments?.getBoolean("key_is_me") ?: false
    private val targetUser: TLDCSimpleUserInfo? get() = arguments?.getParcelable("key_target_user")
    private var page = 1
    private var pages = 1
    private var loading = false
    private var rankUrl: String? = null
    private var player: MediaPlayer? = null
    private var playingId = 0L
    private val adapter = VoiceAdapter()

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_voice_dating

    override fun initViews(view: View) {
        val list = view.findViewById<RecyclerView>(R.id.voiceListView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1) && page < pages) loadPage(page + 1)
            }
        })
        adapter.addChildClickViewIds(R.id.voicePlayTv, R.id.voiceLikeTv, R.id.voiceSignTv, R.id.voiceDeleteTv, R.id.voiceAvatarIv)
        adapter.setOnItemChildClickListener { _, v, position ->
            val item = adapter.getItem(position)
            when (v.id) {
                R.id.voicePlayTv -> togglePlay(item)
                R.id.voiceLikeTv -> like(item, position)
                R.id.voiceSignTv -> setSign(item)
                R.id.voiceDeleteTv -> delete(item)
                R.id.voiceAvatarIv -> ActivityRouter.dispatchAction(12, userId = item.userId.toString())
            }
        }
        view.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.setOnPlaceholderListener { loadPage(1) }
        loadPage(1)
    }

    /** The voice ranking page, once the first page told it. */
    fun getPersonaTag(): String? = rankUrl

    private fun loadPage(p: Int) {
        if (loading) return
        loading = true
        val callback = object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                loading = false
                if (p == 1) view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError(msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                loading = false
                val data = obj as? TLDCVoiceDatingList ?: return
                page = data.c
                pages = data.d
                if (!data.rankUrl.isNullOrEmpty()) rankUrl = data.rankUrl
                if (p == 1) adapter.setList(data.a) else data.a?.let { adapter.addData(it) }
                val placeholder = view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)
                if (adapter.data.isEmpty()) placeholder?.showEmpty() else placeholder?.hide()
            }
        }
        val target = targetUser?.userId ?: if (isMe) AppConfig.mUserId2 else 0L
        val req = TLDCVoiceReq(AppConfig.mUserId2, target, p)
        addDisposable(if (target == 0L) ApiRequests.fetchAllVoice(req, callback) else ApiRequests.getSelfVoice2(req, callback))
    }

    private fun togglePlay(item: TLDCVoiceDating) {
        val wasPlaying = playingId == item.id
        pauseVoice()
        if (wasPlaying) return
        player = MediaPlayer().apply {
            try {
                setDataSource(ActivityUtils.resolveUrl(item.voiceUrl))
                setOnPreparedListener { it.start() }
                setOnCompletionListener { pauseVoice() }
                prepareAsync()
                playingId = item.id
            } catch (e: Exception) {
                ToastUtil.showMessage("播放失败")
                release()
                player = null
            }
        }
        adapter.notifyDataSetChanged()
    }

    fun pauseVoice() {
        player?.release()
        player = null
        if (playingId != 0L) {
            playingId = 0L
            adapter.notifyDataSetChanged()
        }
    }

    fun onActivityBack() {
        pauseVoice()
    }

    override fun onPause() {
        super.onPause()
        pauseVoice()
    }

    private fun like(item: TLDCVoiceDating, position: Int) {
        if (item.isLiked) return
        addDisposable(ApiRequests.likeVoice(TLDCLikeReq(AppConfig.mUserId2, item.id), object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                ToastUtil.showMessage(msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                item.isLiked = true
                item.likeNum = item.likeNum + 1
                adapter.notifyItemChanged(position)
            }
        }))
    }

    private fun setSign(item: TLDCVoiceDating) {
        addDisposable(ApiRequests.setVoiceSign2(TLDCVoiceOptReq(AppConfig.mUserId2, item.id), object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                ToastUtil.showMessage(msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                adapter.data.forEach { it.isVoiceSign = it.id == item.id }
                adapter.notifyDataSetChanged()
            }
        }))
    }

    private fun delete(item: TLDCVoiceDating) {
        addDisposable(ApiRequests.deleteVoice(TLDCVoiceOptReq(AppConfig.mUserId2, item.id), object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                ToastUtil.showMessage(msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                if (playingId == item.id) pauseVoice()
                adapter.remove(item)
                if (adapter.data.isEmpty()) view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showEmpty()
            }
        }))
    }

    inner class VoiceAdapter : BaseQuickAdapter<TLDCVoiceDating, BaseViewHolder>(LoginStyleResolver.getVoiceDatingLayout()) {
        override fun convert(holder: BaseViewHolder, item: TLDCVoiceDating) {
            ImageLoader.loadUrlCircle(holder.getView(R.id.voiceAvatarIv), ActivityUtils.resolveUrl(item.avatar))
            holder.setText(R.id.voiceNameTv, item.nickName)
            holder.setText(R.id.voiceContentTv, item.content)
            holder.setText(R.id.voicePlayTv, (if (playingId == item.id) "■ " else "▶ ") + item.duration + "\"")
            holder.setText(R.id.voiceLikeTv, (if (item.isLiked) "♥ " else "♡ ") + item.likeNum)
            holder.setText(R.id.voiceStatusTv, if (item.status == 0) "审核中" else "")
            holder.setGone(R.id.voiceSignTv, !isMe || item.status == 0)
            holder.setText(R.id.voiceSignTv, if (item.isVoiceSign) "语音签名" else "设为语音签名")
            holder.setGone(R.id.voiceDeleteTv, !isMe)
        }
    }
}
