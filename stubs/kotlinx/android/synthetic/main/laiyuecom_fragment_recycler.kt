// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_fragment_recycler.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_fragment_recycler

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.laiyue.hu.R

val Fragment.mRecyclerView: RecyclerView get() = requireView().findViewById(R.id.mRecyclerView)
