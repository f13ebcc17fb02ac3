// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_activity_video_sure.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_activity_video_sure

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.laiyue.hu.R

val Activity.btn_commit: TextView get() = findViewById(R.id.btn_commit)
val Activity.btn_upload_pic: TextView get() = findViewById(R.id.btn_upload_pic)
val Activity.btn_upload_video: TextView get() = findViewById(R.id.btn_upload_video)
val Activity.iv_pic: ImageView get() = findViewById(R.id.iv_pic)
val Activity.iv_video: ImageView get() = findViewById(R.id.iv_video)
val Activity.layout_add_data: LinearLayout get() = findViewById(R.id.layout_add_data)
val Activity.layout_approved: LinearLayout get() = findViewById(R.id.layout_approved)
val Activity.layout_approving: LinearLayout get() = findViewById(R.id.layout_approving)
val Activity.layout_progress: LinearLayout get() = findViewById(R.id.layout_progress)
val Activity.progress_view: ProgressBar get() = findViewById(R.id.progress_view)
