// Stand-in for the Honor push SDK (not served here): told when a task ends.
package com.hihonor.push.sdk.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
