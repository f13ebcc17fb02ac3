package com.jaltavel.baselibrary.utils.http.exception

/**
 * 服务端异常
 */
class XApiException : RuntimeException {
    /**
     * Set only by the (throwable, code) constructor; otherwise stays null.
     */
    private var code: Int? = null
    constructor(throwable: Throwable, code: Int) : super(throwable) {
        this.code = code
    }

    /**
     * The message is kept as given; the cause carries the same text.
     */
    constructor(message: String) : super(message, Throwable(message))
}
