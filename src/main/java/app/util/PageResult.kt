package app.util

/**
 * One loaded page: its data, whether more follow, where the next page starts and the list
 * snapshot it belongs to; or the error that stopped it.
 */
class PageResult<T>(
    val data: T? = null,
    val hasMore: Boolean = false,
    val nextPosition: Int = 0,
    val snapshotId: String? = null,
    val error: Throwable? = null
)
