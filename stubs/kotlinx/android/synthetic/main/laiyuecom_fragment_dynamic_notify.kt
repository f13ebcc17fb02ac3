// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_fragment_dynamic_notify.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_fragment_dynamic_notify

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.laiyue.hu.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Fragment.dynamicNotifyRefresh: SmartRefreshLayout get() = requireView().findViewById(R.id.dynamicNotifyRefresh)
val Fragment.dynamicNotifyRl: RecyclerView get() = requireView().findViewById(R.id.dynamicNotifyRl)
