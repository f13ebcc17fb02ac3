// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_activity_help.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_activity_help

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.laiyue.hu.R

val Activity.btn_commit: TextView get() = findViewById(R.id.btn_commit)
val Activity.btn_upload_img_one: TextView get() = findViewById(R.id.btn_upload_img_one)
val Activity.btn_upload_img_three: TextView get() = findViewById(R.id.btn_upload_img_three)
val Activity.btn_upload_img_two: TextView get() = findViewById(R.id.btn_upload_img_two)
val Activity.deleteIv1: ImageView get() = findViewById(R.id.deleteIv1)
val Activity.deleteIv2: ImageView get() = findViewById(R.id.deleteIv2)
val Activity.deleteIv3: ImageView get() = findViewById(R.id.deleteIv3)
val Activity.et_reason: EditText get() = findViewById(R.id.et_reason)
val Activity.iv_select_one: ImageView get() = findViewById(R.id.iv_select_one)
val Activity.iv_select_three: ImageView get() = findViewById(R.id.iv_select_three)
val Activity.iv_select_two: ImageView get() = findViewById(R.id.iv_select_two)
val Activity.problemListView: RecyclerView get() = findViewById(R.id.problemListView)
val Activity.tv_progress: TextView get() = findViewById(R.id.tv_progress)
