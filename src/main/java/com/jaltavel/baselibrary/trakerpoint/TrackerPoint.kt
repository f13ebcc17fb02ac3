/*
 * Builds tracking events and uploads them one at a time. init must run first: it stores the config
 * and collects device info into a shared map. Each track overload logs the event and forwards it
 * to trackEvent. trackEvent skips events while the user id is negative, adds user fields on top of
 * the device info, serializes the result and passes it to addEvent. Only REAL_TIME mode sends,
 * through commitRealTimeEvent, which can stop repeat events once a daily count saved by
 * ReportCallback passes 10. Exceptions on this path are caught and printed, never thrown to
 * callers.
 */
package com.jaltavel.baselibrary.trakerpoint

import androidx.annotation.Keep
import app.common.ViewUtils
import app.media.AppConfig
import app.media.DeviceInfo
import app.media.Logger
import com.google.gson.Gson
import com.jaltavel.baselibrary.bean.TLDCPointUpload
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import tracker.ErrorReporter
import tracker.TrackerConfig
import tracker.UploadMode
import storage.PrefsHelper
import org.json.JSONObject

@Keep
class TrackerPoint private constructor() {

    /**
     * Set only through init. Every send path reads it with !!, so an event tracked before init
     * throws inside trackEvent's try and is printed rather than sent.
     */
    private var config: TrackerConfig? = null

    /**
     * 使用单例模式避免重复创建
     */
    private object SingletonHolder {
        val INSTANCE = TrackerPoint()
    }

    companion object {
        /**
         * Device info is gathered once in init and used as the base of every event.
         */
        private var mDeviceInfo: Map<String, *>? = null

        fun getInstance(): TrackerPoint {
            return SingletonHolder.INSTANCE
        }
    }

    /**
     * 初始化，必须调用
     */
    @Keep
    fun init(config: TrackerConfig?) {
        if (config == null) {
            throw IllegalArgumentException("config can't be null")
        }
        setTrackerConfig(config)
        mDeviceInfo = ErrorReporter.collectDeviceInfo(ViewUtils.getContext())
        Logger.info("\u521d\u59cb\u5316\u672c\u5730\u6253\u70b9\u7c7b---\u8bbe\u5907\u4fe1\u606f\uff1a$mDeviceInfo")
        uploadStrategy()
    }

    /**
     * 上传策略
     */
    private fun uploadStrategy() {
        val mode = config!!.getMode()
        if (mode == UploadMode.NEXT_KNOWN_MINUTER.getCode()) {
            // 待实现
        }
    }

    /**
     * 自定义打点事件
     */
    fun track(eventName: String?, properties: JSONObject?) {
        Logger.info("\u81ea\u5b9a\u4e49\u6253\u70b9\u4e8b\u4ef6\uff1a$eventName\n$properties")
        try {
            trackEvent(eventName, properties, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * detail goes only to the log; the event is sent without extra properties.
     */
    fun track(eventName: String?, detail: String?) {
        Logger.info("\u81ea\u5b9a\u4e49\u6253\u70b9\u4e8b\u4ef6\uff1a$eventName $detail")
        try {
            trackEvent(eventName, null, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as the overload above, but lets the caller turn on the daily count cap.
     */
    fun track(eventName: String?, detail: String?, countEnabled: Boolean) {
        Logger.info("\u81ea\u5b9a\u4e49\u6253\u70b9\u4e8b\u4ef6\uff1a$eventName $detail")
        try {
            trackEvent(eventName, null, countEnabled)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun track(eventName: String?) {
        Logger.info("\u81ea\u5b9a\u4e49\u6253\u70b9\u4e8b\u4ef6\uff1a$eventName")
        try {
            trackEvent(eventName, null, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addEvent(eventName: String?, userData: String, countEnabled: Boolean) {
        val mode = config!!.getMode()
        // Events in any other mode are neither sent nor stored here.
        if (mode == UploadMode.REAL_TIME.getCode()) {
            //  实时上传数据
            commitRealTimeEvent(eventName, userData, countEnabled)
            Logger.info("\u5b9e\u65f6\u4e0a\u4f20\u70b9\u4f4d - REAL_TIME - \u7528\u6237\u6570\u636e UserData:\n$userData\n\u70b9\u4f4d\u540d\uff1a$eventName")
        }
    }

    private fun setTrackerConfig(config: TrackerConfig?) {
        if(config!=null){
            this.config = config
        }
    }

    /**
     * 实时上传点位
     */
    private fun commitRealTimeEvent(eventName: String?, userData: String, countEnabled: Boolean) {
        Logger.info("\u5b9e\u65f6\u4e0a\u4f20\u70b9\u4f4d\uff1a$userData")
        val mPointUpload = Gson().fromJson(userData, TLDCPointUpload::class.java)
        val currentDate = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd")
        // The key joins getA, getB and the day, so counts start fresh each calendar day. For
        // example, values 1024 and enter_room give 1024_enter_room_ followed by the yyyy-MM-dd
        // date.
        var mPointKey = mPointUpload.getA().toString() + "_" + mPointUpload.getB().toString()
        mPointKey = "${mPointKey}_$currentDate"

        if (countEnabled) {
            val pointNum = PrefsHelper.getInstance(ViewUtils.getContext()).getInt(mPointKey,0)
            Logger.info("\u5b9e\u65f6\u4e0a\u4f20\u53c2\u6570\u6253\u5370\uff1a\u5f53\u524d\u65e5\u671f\uff1a$currentDate---\u5f53\u524d\u4e8b\u4ef6\u62fc\u63a5key\uff1a$mPointKey---\u4e0a\u6b21\u5b58\u50a8\u7684\u4e8b\u4ef6\u6b21\u6570\uff1a$pointNum---")
            // The count rises only after a successful upload, so stored values 0 through 10 still
            // send. After the eleventh success the stored 11 blocks further sends for that key and
            // day. Without countEnabled this check is skipped and ReportCallback counts nothing.
            if (pointNum > 10) {
                return
            }
        }
        //向服务器发送基础事件
        RequestManagerNew.uploadPoint(mPointUpload, 0, ReportCallback(countEnabled, mPointKey))

    }

    private fun trackEvent(eventName: String?, properties: JSONObject?, countEnabled: Boolean) {
        // Events are dropped silently while the user id is negative.
        if (AppConfig.mUserId2 < 0) {
            return
        }
        // Each event starts from a new object copied from the device info, so the fields added
        // below do not change the shared map.
        val sendProperties = JSONObject(mDeviceInfo)
        try {
            sendProperties.put("a", AppConfig.mUserId2)
            sendProperties.put("b", eventName)
            sendProperties.put("c", AppConfig.mSex2)
            sendProperties.put("h", AppConfig.rgTime2)

            if (properties != null) {
                ErrorReporter.mergeInto(properties, sendProperties)
            }
            Logger.info("\u53d1\u9001\u7684\u6570\u636e-sendProperties: $sendProperties")
            val sendData = sendProperties.toString()
            addEvent(eventName, sendData, countEnabled)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
