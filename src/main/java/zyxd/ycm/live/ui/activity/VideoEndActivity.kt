/*
 * Fills the end-of-video-call page with weekly call stats and a level progress arc. onCreate sets
 * the layout, then initView starts the blurred avatar background and wires the buttons, and
 * initData fetches H5 links into CacheData and AppConfig. On every onResume the "room_id" extra
 * triggers a week-call request; a success is stored as JSON in AppConfig.weekBean, and both
 * success and failure then redraw from that cached JSON. The blurred avatar is held in soundBitmap
 * and recycled in onDestroy.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCBannerRequest
import com.jaltavel.baselibrary.bean.TLDCHtmlInfo
import com.jaltavel.baselibrary.bean.TLDCWeekCallDetailBean
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.Logger
import kotlinx.android.synthetic.main.laiyuecom_activity_video_end.*
import app.request.ApiRequests
import app.request.CallbackAdapter
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import kotlin.math.roundToInt

/**
 * 视频通话结束页
 */
class VideoEndActivity : BasePage() {
    private var soundBitmap: Bitmap? = null
    private val TAG = "视频通话结束页："

    /**
     * 获取周流水数据详情
     */
    private fun getWeekCallData() {
        // Reads the cached JSON, so after a failed request the page still shows the last stored
        // result.
        val weekCallJsonBean = AppConfig.weekBean
        Logger.infoTagged(TAG, "详情数据--缓存数据= $weekCallJsonBean")
        // An empty cache string stops here, before Gson sees it.
        if (weekCallJsonBean == "") {
            Logger.infoTagged(TAG, "详情数据--缓存数据为空")
            return
        }
        val bean: TLDCWeekCallDetailBean =
                Gson().fromJson(weekCallJsonBean, TLDCWeekCallDetailBean::class.java)
        updateEndView(bean)
        initProgress(bean)
    }


    /**
     * 获取周流水数据详情
     */
    private fun getWeekCallDetail(roomId: String) {
        ApiRequests.getWeekCallDetail(
                this, TLDCBannerRequest(
                CacheData.mUserId,
                roomId
        ), object : CallbackAdapter() {
            override fun onFail(msg: String?, result: Int, responseCode: Int) {
                Logger.infoTagged(TAG, "详情结果_失败_$msg$result$responseCode")
                // Failure falls back to whatever JSON an earlier success left in
                // AppConfig.weekBean.
                getWeekCallData()
            }

            override fun onSuccess(obj: Any?, msg: String?, result: Int, responseCode: Int) {
                Logger.infoTagged(
                        TAG,
                        "详情结果_成功_$msg$result${responseCode}_object_$obj"
                )
                // A null body leaves both the cache and the views unchanged.
                if (obj == null) return
                // The response goes into the cache first and is then parsed back out, so success
                // and failure draw through the same path.
                val weekCallJsonBean = Gson().toJson(obj)
                AppConfig.weekBean = weekCallJsonBean
                getWeekCallData()
            }

        })


    }


    private fun initEndView() {
        if (!TextUtils.isEmpty(CacheData.mAvatar)) {
            // The blur blocks on a download, so it runs on a plain background thread.
            Thread {
                val bitmap = end_head_bg.fetchBlurredBitmap(CacheData.mAvatar, 20f)
                if (bitmap == null) {
                    return@Thread
                }
                runOnUiThread {
                    // If the page was destroyed while loading, the bitmap is recycled instead of
                    // shown, because onDestroy has already run and would not free it.
                    if (isDestroyed) {
                        bitmap.recycle()
                        return@runOnUiThread
                    }
                    soundBitmap = bitmap
                    end_head_bg.setImageBitmap(soundBitmap)
                    // Lays a translucent black mask over the blurred avatar.
                    end_head_bg.setMaskColor(Color.parseColor("#4D000000"))
                    end_head_bg.showMask()
                }
            }.start()
        }

    }

    private fun initProgress(bean: TLDCWeekCallDetailBean?) {
        if (bean == null) return
        // Target level equal to current level means nothing is left to reach: the arc is full, no
        // unit is shown, and the target-level label is hidden.
        if (TextUtils.equals(bean.targetLevel, bean.level)) {
            half_circle_progress.setShowUnit(false)
            half_circle_progress.setValue(100f)
            // 设置顶部文字一和等级
            val hint = resources.getString(R.string.video_end_progress_hint1, bean.level)
            half_circle_progress.setHint("你已经是")
            video_end_start_level.text = bean.level
            half_circle_progress.setHint1(hint)
            video_end_level.visibility = View.GONE
        } else {
            half_circle_progress.setShowUnit(true)
            // 设置顶部文字一和等级
            val hint = resources.getString(R.string.video_end_progress_hint, bean.targetLevel)
            half_circle_progress.setHint(hint)
            half_circle_progress.setHint1("还需通话")
            // Negative remaining minutes are shown as 0.
            val minutesLeft = if (bean.minutesLeft < 0) 0 else bean.minutesLeft
            half_circle_progress.setUnit(minutesLeft.toString() + "分钟")
            video_end_start_level.text = bean.level
            video_end_level.visibility = View.VISIBLE
            video_end_level.text = bean.targetLevel
            // 设置进度条
            if (bean.cumulativeTime >= 0 && bean.stageTotal > 0) {
                val sm = bean.cumulativeTime.toFloat()
                val sn = bean.stageTotal.toFloat()
                val per = sm / sn * 1000
                // Rounds to a tenth of a percent: cumulativeTime 37 and stageTotal 120 give
                // 308.33, rounded to 308, so the value is 30.8.
                val progress = per.roundToInt().toFloat() / 1000 * 100
                Logger.infoTagged(
                        TAG,
                        "当前进度= $progress--本等级阶段累计通话时长= $sm--SM-SN= $sn"
                )
                half_circle_progress.setValue(progress)
            }
        }

    }


    private fun updateEndView(bean: TLDCWeekCallDetailBean?) {
        if (bean == null) return
        Logger.infoTagged(TAG, "更新数据")

        end_video_time.text = bean.videoTime
        end_video_all_time.text = bean.allTime
        // Level "S0" is shown as "无".
        end_level.text = if (TextUtils.equals("S0", bean.level)) "无" else bean.level
        end_video_price.text = bean.price + "金币/分钟"
        video_end_tip.text = bean.tip
        val tip = ActivityUtils.getStringRes(R.string.video_end_set_price)
        // priceHint goes into the resource's format string, and the result is parsed as HTML so
        // any markup in it renders.
        val text = String.format(tip, bean.priceHint)
        end_set_price.text = Html.fromHtml(text)
    }


    fun initView() {
        initEndView()
        end_back_btn.setOnClickListener {
            finish()
        }
        // 设置价格按钮
        end_set_price_btn.setOnClickListener {

            AppUtil.trackEvent(
                this,
                "click_InPriceSettingBT_InVideoCallEnd_Female"
            )
            // The click is tracked before the price-setting web page opens.
            AppUtil.jumpToMyWebViewNoScreenshots(this)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.laiyuecom_activity_video_end)
        initView()
        // initView runs before initData, so the avatar blur and the H5 request are started
        // together on creation.
        initData()
    }


    override fun onDestroy() {
        super.onDestroy()
        end_head_bg.hideMask()
        try {
            if (end_head_bg != null) {
                // The view's image is cleared before recycling, so the view is no longer holding a
                // recycled bitmap.
                end_head_bg.setImageBitmap(null)
            }
            soundBitmap?.also {
                it.recycle()
                soundBitmap = null
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the intent lets the next onResume read the new room_id rather than the one
        // from first launch.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        Logger.infoTagged(TAG, "onResume---")
        if (intent != null) {
            // No room_id means no request, so the stats views stay as the layout left them.
            val roomId = intent.getStringExtra("room_id")
            Logger.infoTagged(TAG, "onResume---roomId= $roomId")
            if (roomId != null) {
                getWeekCallDetail(roomId)
            }
        }
    }

    private fun requestHtmlInfo() {
        ApiRequests.getH5Url(this, CacheData.mUserId, object : CallbackAdapter() {
            override fun onSuccess(obj: Any, msg: String, result: Int, responseCode: Int) {
                super.onSuccess(obj, msg, result, responseCode)
                // The cast assumes the request returns a TLDCHtmlInfo.
                val h5Url: TLDCHtmlInfo = obj as TLDCHtmlInfo
                Logger.infoTagged(TAG, "请求H5链接成功取值--$h5Url")
                // The help-center URL gets the user's sex added as a query parameter before it is
                // stored.
                CacheData.serviceUrl = h5Url.helpCenter + "?sex=" + CacheData.mSex
                AppConfig.qualityGoddessUrl = h5Url.superUserV2
                Logger.infoTagged(TAG, "优质女神 Url: ${h5Url.superUserV2}")
            }
        })
    }

    fun initData() {
        requestHtmlInfo()

    }
}
