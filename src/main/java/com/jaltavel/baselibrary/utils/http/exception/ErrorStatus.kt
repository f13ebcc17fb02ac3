package com.jaltavel.baselibrary.utils.http.exception

/**
 * 错误类型，由 XExceptionHandle 记下最近一次异常的类别
 */
object ErrorStatus {
    /** 未知错误 */
    const val UNKNOWN_ERROR = 1002

    /** 服务器返回的错误或数据解析错误 */
    const val SERVER_ERROR = 1001

    /** 网络连接错误 */
    const val NETWORK_ERROR = 1003
}
