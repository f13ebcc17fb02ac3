package app.util

import com.jaltavel.baselibrary.widget.IRecyclerView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Pages a list into an IRecyclerView: pull-to-refresh and load() start over from position 0,
 * load-more continues from where the last page ended, within the same snapshot. Each page goes to
 * onSuccess (with true for a reload), a failed one to onError.
 */
class ResultCallback<T>(
    private val recyclerView: IRecyclerView?,
    private val loader: suspend (position: Int, snapshotId: String?) -> PageResult<T>,
    private val onSuccess: (data: T, isReload: Boolean) -> Unit,
    private val onError: (Throwable?) -> Unit
) {
    private val scope = CoroutineScope(Dispatchers.Main)
    private var job: Job? = null
    private var nextPosition = 0
    private var snapshotId: String? = null

    fun bind() {
        recyclerView?.setOnRefreshListener { refresh() }
        recyclerView?.setOnLoadMoreListener { loadPage(false) }
    }

    /** Stops the page in flight; pages asked for later are dropped. */
    fun unbind() {
        scope.cancel()
    }

    fun load() = loadPage(true)

    fun refresh() = loadPage(true)

    private fun loadPage(reload: Boolean) {
        job?.cancel()
        if (reload) {
            nextPosition = 0
            snapshotId = null
        }
        job = scope.launch {
            val result = try {
                loader(nextPosition, snapshotId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                PageResult(error = e)
            }
            val data = result.data
            if (result.error != null || data == null) {
                recyclerView?.finishLoading(false)
                onError(result.error)
                return@launch
            }
            nextPosition = result.nextPosition
            snapshotId = result.snapshotId
            onSuccess(data, reload)
            recyclerView?.finishLoading(result.hasMore)
        }
    }
}
