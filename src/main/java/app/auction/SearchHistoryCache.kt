/*
 * Keeps up to ten distinct GIF search keywords in memory, oldest first, and saves them as JSON
 * under one KvStore key. getSearchHistory loads the stored list only when the in-memory list is
 * empty, and addSearchKeyword calls it first so a save merges with what is stored.
 */
package app.auction

import app.media.GsonHelper
import app.media.KvStore
import com.google.gson.reflect.TypeToken
import app.common.hasText

/**
 * GIF 搜索历史缓存
 */
object SearchHistoryCache {
    private val searchHistory = mutableListOf<String>()

    fun addSearchKeyword(keyword: String?) {
        // Null or empty keywords are ignored, but a blank one such as " " is kept.
        keyword?.takeIf { !it.isNullOrEmpty() }?.run {
            // Load any stored history first so saving does not drop earlier keywords.
            getSearchHistory()
            // A repeated keyword moves to the end as the newest entry instead of appearing twice.
            if (searchHistory.contains(keyword)) {
                searchHistory.remove(keyword)
            }
            searchHistory.add(keyword)
            // keep the history to a reasonable size
            if (searchHistory.size > 10) {
                searchHistory.removeAt(0)
            }
            KvStore.putString("key_cache_gif_Search", GsonHelper.toJsonMaybeNulls(searchHistory))
        }
    }

    fun getSearchHistory(): List<String> {
        // Storage is read only while the list is empty, and the live mutable list itself is
        // returned.
        searchHistory.takeIf { it.isEmpty() }?.apply {
            KvStore.getString("key_cache_gif_Search")
                .takeIf { it.hasText() }?.let {
                    addAll(GsonHelper.fromJson2<List<String>>(it, object : TypeToken<List<String>>() {}.type))
                }

        }
        return searchHistory
    }
}
