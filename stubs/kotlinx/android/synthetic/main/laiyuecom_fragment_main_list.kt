// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_fragment_main_list.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_fragment_main_list

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.jaltavel.baselibrary.widget.IRecyclerView
import com.laiyue.hu.R

val Fragment.mIRecyclerView: IRecyclerView get() = requireView().findViewById(R.id.mIRecyclerView)
val Fragment.homeClickRefresh: ImageView get() = requireView().findViewById(R.id.homeClickRefresh)
