/*
 * Lets code that holds a page register disposables, animators and dialogs with it;
 * BaseSimpleActivity implements it.
 */
package com.jaltavel.baselibrary.base

import android.animation.Animator
import android.app.Dialog
import io.reactivex.disposables.Disposable

interface PageHost {

    fun addDisposable(disposable: Disposable?)

    fun addAnimator(animator: Animator?)

    fun addDialog(dialog: Dialog? )

    fun removeDialog(dialog: Dialog?)

}
