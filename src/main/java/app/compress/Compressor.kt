/*
 * Compresses an image file inside the given coroutine context, which defaults to IO. The file
 * first goes through createCompressedFile. Each constraint registered by the configure lambda then
 * runs in registry order on the current result, and the final file is returned.
 */
package app.compress

import android.content.Context
import app.imagecompress.ConstraintRegistry
import app.imagecompress.addCompressConstraint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.CoroutineContext

/**
 * 图片压缩工具类
 */
object Compressor {
    /**
     * 压缩图片文件的方法。
     * @param context 上下文对象，用于获取应用程序相关信息。
     * @param image 原始图片文件。
     * @param coroutineContext 协程上下文，用于控制协程的执行环境，默认为IO调度器。
     * @param configure 配置约束的lambda表达式，用于自定义压缩配置，默认添加默认的压缩约束。
     * @return 压缩后的图片文件。
     * 该方法执行压缩操作，返回压缩后的图片文件。
     */
    suspend fun compress(
        context: Context, image: File,
        coroutineContext: CoroutineContext = Dispatchers.IO,
        configure: ConstraintRegistry.() -> Unit = { addCompressConstraint() }
    ): File {
        return withContext(coroutineContext) {
            // A new registry is built and configured on each call before any file work begins.
            ConstraintRegistry().apply(configure).let { registry ->
                var result = createCompressedFile(context, image)
                registry.getConstraints().forEach { constraint ->
                    while (!constraint.isProcessed(result)) {
                        result = constraint.process(result)
                    }
                }
                result
            }
        }
    }
}
