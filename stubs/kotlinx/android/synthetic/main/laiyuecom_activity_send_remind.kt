// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_activity_send_remind.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_activity_send_remind

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.laiyue.hu.R

val Activity.remindCancel: View get() = findViewById(R.id.remindCancel)
val Activity.remindFinishBtn: TextView get() = findViewById(R.id.remindFinishBtn)
val Activity.sendRemindRl: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.sendRemindRl)
