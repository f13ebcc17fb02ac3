/*
 * Logs a successful HTTP result's data under a tag, then hands the result, callback and tag to
 * ResultDispatcher.dispatchResult, passing null for the last two arguments; its inputs are fixed
 * at construction.
 */
package app.request;

import com.jaltavel.baselibrary.bean.TLDCHttpResult;

import app.media.Logger;

class ResultRunnable implements Runnable {
    final String tag;
    final TLDCHttpResult result;
    final CallbackAdapter callback;

    @Override
    public void run() {
        // result must be non-null, since getData is read before dispatch.
        Logger.flowError(tag + "--成功结果= " + result.getData());
        ResultDispatcher
                .dispatchResult(result,
                        callback,
                        tag,
                        null,
                        null);
    }

    ResultRunnable(String tag, TLDCHttpResult result, CallbackAdapter callback) {
        this.tag = tag;
        this.result = result;
        this.callback = callback;
    }
}
