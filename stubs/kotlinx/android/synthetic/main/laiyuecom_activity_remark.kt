// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_activity_remark.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_activity_remark

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.laiyue.hu.R

val Activity.remark_back: View get() = findViewById(R.id.remark_back)
val Activity.remark_close_text: ImageView get() = findViewById(R.id.remark_close_text)
val Activity.remark_edit: EditText get() = findViewById(R.id.remark_edit)
val Activity.remark_name2: TextView get() = findViewById(R.id.remark_name2)
val Activity.remark_next: View get() = findViewById(R.id.remark_next)
