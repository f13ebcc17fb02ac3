/*
 * Wraps state posting and callback calls so that any Throwable they raise is caught instead of
 * reaching the caller. Failures while posting state are logged through Logger, while callback
 * failures are dropped silently.
 */
package app.safe

import app.state.MutableState
import app.media.Logger

/*****  防闪退工具 *****/

object SafeLiveDataHelper {

    /**
     * 安全地设置MutableState的值
     * @param value 要设置的值
     * @param liveData 目标MutableState
     */
    fun <T> setValueSafely(value: T, liveData: MutableState<T>) {
        // If postSuccess throws, the same throwable is posted as an error; if that post also
        // throws, only the log entry remains.
        try {
            liveData.postSuccess(value)
        } catch (activityException: Throwable) {
            Logger.flowError("ZyDomestic_失败处理：activity ${activityException.message}")
            try {
                liveData.postError(activityException)
            } catch (appException: Throwable) {
                Logger.flowError("ZyDomestic_失败处理：activity ${appException.message}")
            }
        }
    }

    /**
     * 安全地执行成功回调，出错时调用失败回调
     * @param onSuccess 成功回调
     * @param onFailure 失败回调
     */
    fun <T> invokeSafely(value: T, onSuccess: ((T) -> Unit)?, onFailure: ((Throwable) -> Unit)?) {
        // A null onSuccess means nothing runs and onFailure is never called; onFailure sees only
        // exceptions thrown by onSuccess, and its own exceptions are swallowed.
        if (onSuccess != null) {
            try {
                onSuccess(value)
            } catch (activityException: Throwable) {
                if (onFailure != null) {
                    try {
                        onFailure(activityException)
                    } catch (appException: Throwable) {}
                }
            }
        }
    }

    /**
     * 安全地更新LiveData为错误状态
     * @param error 错误对象
     * @param liveData 目标MutableState
     */
    fun <T> postErrorSafely(error: Throwable, liveData: MutableState<T>) {
        // Unlike in setValueSafely, a failing post here is only logged, with no further attempt.
        try {
            liveData.postError(error)
        } catch (activityException: Throwable) {
            Logger.flowError("ZyDomestic_失败处理：activity ${activityException.message}")
        }
    }

    /**
     * 安全地调用错误回调
     * @param error 错误对象
     * @param onFailure 失败回调
     */
    fun invokeErrorSafely(error: Throwable, onFailure: ((Throwable) -> Unit)?) {
        if (onFailure != null) {
            try {
                onFailure(error)
            } catch (e: Throwable) {
            }
        }
    }
}
