// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_chat_layout_task_entrace.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_chat_layout_task_entrace.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.laiyue.hu.R

val View.taskListView: RecyclerView get() = findViewById(R.id.taskListView)
