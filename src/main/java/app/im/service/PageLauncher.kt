/*
 * Declares one method to open a page by numeric ID; only pageId has no default.
 */
package app.im.service

interface PageLauncher {
    fun launchPageUrl(
        pageId: Int,
        url: String? = null,
        title: String? = null,
        level: Int? = 0,
        from: String = "", // 默认为空字符串
        extra: String? = null,
        targetId: Long = 0L
    )
}
