/*
 * Maps a Throwable from a network call to a user-facing message and an ErrorStatus code, stores
 * both in companion fields and returns the message. Network, parse, XApiException and argument
 * errors each get their own message, and anything else gets a generic one. When the given code is
 * not 200, it also posts a TLCFNetWorkErrorEve on the default EventBus.
 */
package com.jaltavel.baselibrary.utils.http.exception

import com.google.gson.JsonParseException
import com.jaltavel.baselibrary.event.TLCFNetWorkErrorEve

import app.common.ImCacheHelper

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

import org.greenrobot.eventbus.EventBus
import org.json.JSONException

/**
 * 统一异常处理类
 */
class XExceptionHandle {
    companion object {
        /**
         * Shared by all callers and overwritten on every handleException call; these starting
         * values hold only until the first call.
         */
        var errorMsg = "请求失败，请稍后重试"
        var errorCode = ErrorStatus.UNKNOWN_ERROR

        @Synchronized
        fun handleException(e: Throwable, code: Int) : String{
            e.printStackTrace()

            if (e is SocketTimeoutException) { //网络超时
                ImCacheHelper.log("TAG", "网络连接异常: " + e.message)
                errorMsg = "网络连接异常"
                errorCode = ErrorStatus.NETWORK_ERROR
            } else if (e is ConnectException) { //均视为网络错误
                ImCacheHelper.log("TAG", "网络连接异常: " + e.message)
                errorMsg = "网络连接异常"
                errorCode = ErrorStatus.NETWORK_ERROR
            } else if (e is JsonParseException  //均视为解析错误
                || e is JSONException
                || e is ParseException
            ) {
                ImCacheHelper.log("TAG", "数据解析异常: " + e.message)
                errorMsg = "数据解析异常"
                errorCode = ErrorStatus.SERVER_ERROR
            } else if (e is XApiException) {             //服务器返回的错误
                // With the message constructor this is that text; with the (throwable, code)
                // constructor it is the cause's toString(), and a null message becomes the string
                // "null".
                errorMsg = e.message.toString()
                errorCode = ErrorStatus.SERVER_ERROR
            } else if (e is UnknownHostException) {    //均视为网络错误
                ImCacheHelper.log("TAG", "网络连接异常: " + e.message);
                errorMsg = "网络连接异常"
                errorCode = ErrorStatus.NETWORK_ERROR
            } else if (e is IllegalArgumentException) {
                errorMsg = "参数错误"
                errorCode = ErrorStatus.SERVER_ERROR
            } else {                                    //未知错误
                try {
                    ImCacheHelper.log("TAG", "错误: " + e.message);
                } catch (exception: Exception) {
                    ImCacheHelper.log("TAG", "未知错误Debug调试 ");
                }
                errorMsg = "网络异常，请稍后重试"
                errorCode = ErrorStatus.UNKNOWN_ERROR
            }
            //code!=200时发送网络错误事件
            if(code!=200) {
                EventBus.getDefault().post( TLCFNetWorkErrorEve(code,errorMsg))
            }
            return  errorMsg
        }
    }
}
