package adapter

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A list row that keeps the view binding it was inflated with.
 */
class BindingHolder<VB : ViewBinding>(val binding: VB) : BaseViewHolder(binding.root)
