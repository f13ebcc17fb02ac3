/*
 * Wraps an existing click listener so that clicks closer together than a set interval are dropped,
 * and can report each dropped click to an IAgain callback. lastClick is the only state kept
 * between clicks, and it is updated only when a click is passed on. ClickFilter uses reflection to
 * swap a view's current listener for such a wrapper.
 */
package zyxd.ycm.live.utils

import android.view.View

import app.media.Logger

/**
 * Description: 扩展某控件点击的时间间隔
 */
class ClickProxy : View.OnClickListener {

    /**
     * Called instead of the wrapped listener when a click comes inside the interval.
     */
    interface IAgain {
        fun onAgain(v: View?)
    }

    /**
     * Starts at 0, so the first click passes.
     */
    private var lastClick: Long = 0
    private var origin: View.OnClickListener? = null
    private var timeMs: Long = 0
    private var mIAgain: IAgain? = null

    constructor(origin: View.OnClickListener, timeMs: Long, again: IAgain) {
        this.origin = origin
        mIAgain = again
        this.timeMs = timeMs
        Logger.info("点击事件参数--orgin--" + origin + "--时间--" + timeMs + "--")
    }

    /**
     * @param origin 点击原始监听器
     * @param timeMs 点击间隔，单位毫秒
     */
    constructor(origin: View.OnClickListener, timeMs: Long) {
        this.origin = origin
        this.timeMs = timeMs
        Logger.info("点击事件参数--orgin--" + origin + "--时间--" + timeMs + "--")
    }

    /**
     * 默认1000毫秒
     * @param origin 点击原始监听器
     */
    constructor(origin: View.OnClickListener) {
        timeMs = 1000
        this.origin = origin
        Logger.info("点击事件orgin--$origin")
    }

    override fun onClick(v: View) {
        // Example: with timeMs 1000, a click at 5000 passes; one at 5400 is dropped and lastClick
        // does not move, so the next click is accepted only 1000 ms after the last accepted one.
        // lastClick is set after origin runs, so a slow handler lengthens the gap.
        if (System.currentTimeMillis() - lastClick >= timeMs) {
            Logger.info("时间内可以点击处理")
            origin?.run {
                onClick(v)
            }
            lastClick = System.currentTimeMillis()
        } else { // 此地方可以进行在快点时提示等操作
            Logger.info("不可以点击处理回调 $origin")
            mIAgain?.run {
                onAgain(v)
            }
        }
    }

    /**
     * 点击过滤器
     */
    object ClickFilter {
        /**
         * Call this after the view has a click listener. If it has none, the field read or the
         * cast throws, the exception is printed, and the view gets no wrapper. Each call wraps
         * whatever listener is present, including an earlier proxy, using the 1000 ms default.
         */
        fun setFilter(view: View) {
            try {
                val listenerInfoFields = View::class.java.getDeclaredField("mListenerInfo")
                listenerInfoFields.isAccessible = true
                val listInfoType: Class<*> = listenerInfoFields.type
                val listenerInfoFieldObj = listenerInfoFields[view]
                val mOnClickListenerField = listInfoType.getField("mOnClickListener")
                val onClickListener = mOnClickListenerField[listenerInfoFieldObj] as View.OnClickListener
                mOnClickListenerField[listenerInfoFieldObj] = ClickProxy(onClickListener)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
