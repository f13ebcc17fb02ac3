package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A list adapter whose rows are view bindings: subclasses inflate the binding in onCreateBinding
 * and fill it in convert.
 */
abstract class BaseBindingAdapter<T, VB : ViewBinding>(data: MutableList<T>? = null) :
    BaseQuickAdapter<T, BindingHolder<VB>>(0, data) {

    abstract fun onCreateBinding(layoutInflater: LayoutInflater, parent: ViewGroup): VB

    /** Inflates views inside rows, from the list's context. */
    val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(context)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<VB> {
        return BindingHolder(onCreateBinding(LayoutInflater.from(parent.context), parent))
    }
}
