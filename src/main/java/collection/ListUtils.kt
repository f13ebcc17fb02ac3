package collection

/**
 * 列表的小工具：判空、取元素、复制、去重和打乱顺序。
 */
object ListUtils {
    @JvmStatic fun isNotEmpty(list: Collection<*>?) = !list.isNullOrEmpty()

    @JvmStatic fun <T> getOrNull(list: List<T>?, index: Int): T? = list?.getOrNull(index)

    /** 复制成新的列表，之后改动互不影响 */
    @JvmStatic fun <T> copyList(list: Collection<T>?): MutableList<T> = ArrayList(list.orEmpty())

    @JvmStatic fun <T> toList(item: T): List<T> = listOf(item)

    @JvmStatic fun <T> toSet(list: Collection<T>): Set<T> = HashSet(list)

    /** 打乱顺序 */
    @JvmStatic fun <T> reorder(list: Collection<T>): List<T> = list.shuffled()
}
