/*
 * Runs a block with both values only when neither is null, passing them as non-null types;
 * otherwise nothing happens.
 */
package app.media

/**
 * 对多个可空参数做统一的非空判断，减少重复的`let`模板代码
 */
object NullSafeInvoker {
    /**
     * 当两个参数都不为空时执行回调
     */
    inline fun <A, B> invokeIfBothNotNull(
        a: A?,
        b: B?,
        crossinline block: (A, B) -> Unit
    ) {
        a?.let { first ->
            b?.let { second ->
                block(first, second)
            }
        }
    }
}
