// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_activity_video_end.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_activity_video_end

import android.app.Activity
import android.widget.TextView
import com.jaltavel.baselibrary.widget.GaoSiImageView
import com.laiyue.hu.R
import zyxd.ycm.live.ui.view.HalfCircleProgressView

val Activity.end_back_btn: TextView get() = findViewById(R.id.end_back_btn)
val Activity.end_head_bg: GaoSiImageView get() = findViewById(R.id.end_head_bg)
val Activity.end_level: TextView get() = findViewById(R.id.end_level)
val Activity.end_set_price: TextView get() = findViewById(R.id.end_set_price)
val Activity.end_set_price_btn: TextView get() = findViewById(R.id.end_set_price_btn)
val Activity.end_video_all_time: TextView get() = findViewById(R.id.end_video_all_time)
val Activity.end_video_price: TextView get() = findViewById(R.id.end_video_price)
val Activity.end_video_time: TextView get() = findViewById(R.id.end_video_time)
val Activity.half_circle_progress: HalfCircleProgressView get() = findViewById(R.id.half_circle_progress)
val Activity.video_end_level: TextView get() = findViewById(R.id.video_end_level)
val Activity.video_end_start_level: TextView get() = findViewById(R.id.video_end_start_level)
val Activity.video_end_tip: TextView get() = findViewById(R.id.video_end_tip)
