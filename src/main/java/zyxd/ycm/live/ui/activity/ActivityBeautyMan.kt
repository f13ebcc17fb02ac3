/*
 * Lets the user tune three TRTC beauty-filter strengths (smoothing, whitening, ruddiness) against
 * a live front-camera preview and saves each value in CacheData. A single seek bar edits whichever
 * filter beautyType selects: tapping a filter row switches beautyType and reloads the bar from the
 * cache, and beautySetting writes the cache, the bar and the engine together. A reset arrives as a
 * BeautyResetEvent on the main thread and sets all three values to 50. The camera preview is
 * started in initView, in onResume and one second after a "postBeautyOpenPreview" string event,
 * and it is stopped by recycleBeauty when the screen is left.
 */
package zyxd.ycm.live.ui.activity

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import app.media.ActivityHolder
import app.media.DebugLog.debugInfo
import app.media.DebugLog.flowError
import app.media.DebugLog.info

import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.jaltavel.baselibrary.view.MSeekBar

import events.BeautyResetEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper

/**
 * 美颜设置页
 */
class ActivityBeautyMan : BaseActivity() {
    /**
     * Stores 50 for all three filters and pushes all of them to the engine. beautySetting then
     * moves the bar for the current filter only; the other filters show 50 once their row is
     * selected, because a row click reloads the bar from the cache.
     */
    private fun beautyRest() {
        val cache = CacheData
        cache.beautyLevelMan = 50 //磨皮
        cache.beautyWhiteMan = 50 //美白
        cache.beautyRuddyMan = 50 //红润
        //设置腾讯美颜参数
        setBeautyManager()
        beautySetting(beautyType, 50) //设置进度条回复
    }

    /**
     * Chooses which filter the shared seek bar edits. beautySetting ignores any value other than
     * 1, 2 or 3.
     */
    var beautyType = 1 // 1 美颜 ，2 美白 ，3 红润

    /**
     * 腾讯美颜参数设置
     */
    private fun beautySetting(type: Int, process: Int) {
        // Each branch stores the value, moves the bar and converts the value with
        // AppUtil.getBeautyFloat for the engine. This does not loop: a drag to 70 calls
        // beautySetting(type, 70), and setting progress to 70 again does not notify the listener a
        // second time, because SeekBar only reports changes.
        when (type) {
            1 -> {
                CacheData.beautyLevelMan = process
                findViewById<MSeekBar>(
                    R.id.beauty_tencet_process
                ).progress = process
                // If trtCloud is null, the cache and bar still change but the engine is skipped.
                trtCloud?.beautyManager?.setBeautyLevel(AppUtil.getBeautyFloat(process).toFloat())

                debugInfo("腾讯美颜参数：$process")
            }
            2 -> {
                CacheData.beautyWhiteMan = process
                findViewById<MSeekBar>(
                    R.id.beauty_tencet_process
                ).progress = process
                trtCloud?.beautyManager?.setWhitenessLevel(
                    AppUtil.getBeautyFloat(
                        process
                    ).toFloat()
                )
                debugInfo("腾讯美白参数：$process")
            }
            3 -> {
                CacheData.beautyRuddyMan = process
                findViewById<MSeekBar>(
                    R.id.beauty_tencet_process
                ).progress = process
                trtCloud?.beautyManager?.setRuddyLevel(AppUtil.getBeautyFloat(process).toFloat())
                debugInfo("腾讯红润参数：$process")
            }
        }
    }

    /**
     * 释放腾讯美颜资源
     */
    private fun recycleBeauty() {
        flowError("腾讯美颜设置销毁")
        // Releases the camera before the activity closes.
        trtCloud?.stopLocalPreview()
        finish()
    }

    /**
     * 腾讯视频设置
     */
    private fun setBeautyManager() {
        val cacheData = CacheData
        val level = cacheData.beautyLevelMan //美颜
        val white = cacheData.beautyWhiteMan //美白
        val ruddy = cacheData.beautyRuddyMan //红润
        // Applies all three cached values at once, so the engine matches the cache no matter which
        // filter is selected.
        trtCloud?.beautyManager?.setBeautyLevel(AppUtil.getBeautyFloat(level).toFloat())
        trtCloud?.beautyManager?.setWhitenessLevel(AppUtil.getBeautyFloat(white).toFloat())
        trtCloud?.beautyManager?.setRuddyLevel(AppUtil.getBeautyFloat(ruddy).toFloat())
    }

    /**
     * The layout comes from the com.laiyue.hu module's R class, not this package's R.
     */
    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_beauty_man

    /**
     * 视频页面初始化
     */
    override fun initView() {
        AppUtil.initBackView(
            this, "美颜设置", 0, true
        ) {
            // The title-bar back button takes the same exit path as the system back key.
            recycleBeauty()
        }
        //设置腾讯美颜参数
        setBeautyManager()
        // Runs before the listener below is attached, so moving the bar here does not call
        // beautySetting through the listener.
        beautyType = 1
        beautySetting(1, CacheData.beautyLevelMan)
        //腾讯美颜进度条
        findViewById<MSeekBar>(
            R.id.beauty_tencet_process
        ).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Also fires when a row click changes progress in code. beautySetting then rewrites
            // the cached value of the newly selected filter.
            override fun onProgressChanged(
                seekBar: SeekBar?, progress: Int, fromUser: Boolean
            ) {
                debugInfo("腾讯美颜进度条参数：$progress")
                beautySetting(beautyType, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        //美颜重置
        findViewById<TextView>(R.id.beauty_reset_man)
            .setOnClickListener {
                // Shows the confirmation dialog only; the values are reset in onBeautyCZ.
                dialogHelper.showBeauty_CZ(this@ActivityBeautyMan)
            }
        //美颜
        findViewById<LinearLayout>(R.id.lin_my)
            .setOnClickListener {
                // beautyType must change before progress. Otherwise the listener would apply the
                // new filter's cached value to the old filter.
                beautyType = 1
                findViewById<MSeekBar>(R.id.beauty_tencet_process)
                    .progress = CacheData.beautyLevelMan

                // The selected row gets the icon ending in 2 and the text color color_6e3af9_app;
                // the other rows get the plain icon and white text.
                findViewById<ImageView>(R.id.beauty_bg1)
                    .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_beauty_ic_mp2)
                findViewById<ImageView>(R.id.beauty_bg2)
                    .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_beauty_ic_mb)
                findViewById<ImageView>(R.id.beauty_bg3)
                    .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_beauty_ic_mp)
                findViewById<TextView>(R.id.beauty_text1)
                    .setTextColor(resources.getColor(com.laiyue.hu.R.color.color_6e3af9_app))
                findViewById<TextView>(R.id.beauty_text2)
                    .setTextColor(resources.getColor(com.laiyue.hu.R.color.color_ffffff_app))
                findViewById<TextView>(R.id.beauty_text3)
                    .setTextColor(resources.getColor(com.laiyue.hu.R.color.color_ffffff_app))
            }
        //美白
        findViewById<LinearLayout>(R.id.lin_mb)
            .setOnClickListener {
                beautyType = 2
                findViewById<MSeekBar>(R.id.beauty_tencet_process)
                    .progress = CacheData.beautyWhiteMan
                findViewById<ImageView>(R.id.beauty_bg1)
                    .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_beauty_ic_mp)
                findViewById<ImageView>(R.id.beauty_bg2)
                    .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_beauty_ic_mb2)
                findViewById<ImageView>(R.id.beauty_bg3)
                    .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_beauty_ic_mp)
                findViewById<TextView>(R.id.beauty_text1)
                    .setTextColor(resources.getColor(com.laiyue.hu.R.color.color_ffffff_app))
                findViewById<TextView>(R.id.beauty_text2)
                    .setTextColor(resources.getColor(com.laiyue.hu.R.color.color_6e3af9_app))
                findViewById<TextView>(R.id.beauty_text3)
                    .setTextColor(resources.getColor(com.laiyue.hu.R.color.color_ffffff_app))


            }
        //红润
        findViewById<LinearLayout>(R.id.lin_hr)
            .setOnClickListener {
                beautyType = 3
                findViewById<MSeekBar>(R.id.beauty_tencet_process)
                    .progress = CacheData.beautyRuddyMan
                findViewById<ImageView>(R.id.beauty_bg1)
                    .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_beauty_ic_mp)
                findViewById<ImageView>(R.id.beauty_bg2)
                    .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_beauty_ic_mb)
                findViewById<ImageView>(R.id.beauty_bg3)
                    .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_beauty_ic_mp2)
                findViewById<TextView>(R.id.beauty_text1)
                    .setTextColor(resources.getColor(com.laiyue.hu.R.color.color_ffffff_app))
                findViewById<TextView>(R.id.beauty_text2)
                    .setTextColor(resources.getColor(com.laiyue.hu.R.color.color_ffffff_app))
                findViewById<TextView>(R.id.beauty_text3)
                    .setTextColor(resources.getColor(com.laiyue.hu.R.color.color_6e3af9_app))
            }
        // Copies the lazy property into a local so the null check allows a smart cast.
        val trtcCloud = trtCloud
        if (null != trtcCloud) {
            //开启本地预览
            trtcCloud.startLocalPreview(
                true, findViewById<TXCloudVideoView>(
                    R.id.pusher_tx_cloud_view
                )
            )
        }
    }

    override fun start() {}

    /**
     * 重置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeautyCZ(event: BeautyResetEvent) {
        // This handler only runs while the activity is registered with EventBus.
        debugInfo("腾讯美颜：重置美颜")
        beautyRest()
    }

    override fun initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun BeautyPreview(event: String) {
        // Only this exact string starts the preview again; other String events posted to this
        // subscriber are ignored.
        if (event.equals("postBeautyOpenPreview")) {
            /**
             * 开启预览加载摄像头
             */
            info("美颜设置页--自己挂断后加载视频幕布--TRTCCloudStop")
            // Waits one second on the main handler before reopening the camera preview.
            ActivityHolder.mainHandler.postDelayed({
                trtCloud?.startLocalPreview(
                    true, findViewById<TXCloudVideoView>(R.id.pusher_tx_cloud_view)
                )
            }, 1000)
        }
    }

    private val trtCloud: TRTCCloud? by lazy {
        // Created on first use from the application context, so it does not hold this activity.
        TRTCCloud.sharedInstance(applicationContext)
    }

    override fun onResume() {
        super.onResume()
        // The preview starts again on every resume; on first launch it is therefore started both
        // in initView and here.
        trtCloud?.startLocalPreview(
            true,
            findViewById<TXCloudVideoView>(R.id.pusher_tx_cloud_view)
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Stops the preview after the default back handling has run.
        recycleBeauty()
    }

    private val dialogHelper by lazy {
        DialogHelper()
    }
}
