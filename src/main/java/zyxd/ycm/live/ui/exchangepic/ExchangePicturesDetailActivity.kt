package zyxd.ycm.live.ui.exchangepic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import app.chat2.ActivityRouter
import app.media.ImageLoader
import app.media.StatusBarUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCPictureStatusRsp
import com.laiyue.hu.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.data.bean.TLDCExchangePicturesSend

/**
 * One exchange picture (key_image) of message key_id, with the other user's avatar (key_avatar).
 * key_state: 0 waiting, 1 exchanged (the picture shows plainly), else expired; until exchanged the
 * picture stays blurred. A waiting picture from the other side (key_is_me false) that the chat still
 * holds as pending (key_is_has_exchange) can be answered here: the picked picture goes to the chat
 * page as TLDCExchangePicturesSend. The chat page's status checks update the state while open.
 */
class ExchangePicturesDetailActivity : BaseSimpleActivity() {

    private var id: String? = null

    override fun barForegroundColorIsBlack(): Boolean = false

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_activity_exchange_pictures_detail

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        id = intent.getStringExtra("key_id")
        ImageLoader.loadUrlRectAlt(findViewById(R.id.exchangeAvatarIv), intent.getStringExtra("key_avatar"))
        findViewById<View>(R.id.exchangeBackTv).setOnClickListener {
            ActivityRouter.openExchangePictures(false, false)
        }
        bind(intent.getIntExtra("key_state", 0))
    }

    private fun bind(state: Int) {
        val image = intent.getStringExtra("key_image")
        val isMe = intent.getBooleanExtra("key_is_me", false)
        val picture = findViewById<ImageView>(R.id.exchangePictureIv)
        if (state == 1) ImageLoader.loadUrl(picture, image) else ImageLoader.loadImageWithOptions(picture, image, 80)
        val stateTv = findViewById<TextView>(R.id.exchangeStateTv)
        stateTv.text = when {
            state == 1 -> "已完成交换"
            state != 0 -> "交换已过期"
            isMe -> "等待对方回拍"
            else -> "回拍一张照片即可查看"
        }
        val canAnswer = state == 0 && !isMe && intent.getBooleanExtra("key_is_has_exchange", false)
        findViewById<View>(R.id.exchangeBackTv).visibility = if (canAnswer) View.VISIBLE else View.GONE
    }

    /** The chat page's status check of this message. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPictureStatus(rsp: TLDCPictureStatusRsp) {
        if (rsp.msgId == id) bind(rsp.status)
    }

    /** The answer picked on the picture page (274) is sent by the chat page. */
    override fun result(activityResult: ActivityResult) {
        val path = activityResult.data?.getStringExtra("key_bundle_data")
        if (activityResult.resultCode != 274 || path == null) return
        EventBus.getDefault().post(TLDCExchangePicturesSend(path))
        finish()
    }
}
