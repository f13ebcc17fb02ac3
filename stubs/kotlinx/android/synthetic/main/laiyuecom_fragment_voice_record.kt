// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_fragment_voice_record.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_fragment_voice_record

import androidx.fragment.app.Fragment
import com.jaltavel.baselibrary.view.stack_layout.StackLayout
import com.laiyue.hu.R

val Fragment.stackLayout: StackLayout get() = requireView().findViewById(R.id.stackLayout)
