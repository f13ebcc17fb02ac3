// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_activity_video_layout.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_activity_video_layout

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltavel.baselibrary.view.round.RoundTextView
import com.laiyue.hu.R

val Activity.avatarIv: ImageView get() = findViewById(R.id.avatarIv)
val Activity.avatarLayout: LinearLayout get() = findViewById(R.id.avatarLayout)
val Activity.callLayout: LinearLayout get() = findViewById(R.id.callLayout)
val Activity.chatTv: RoundTextView get() = findViewById(R.id.chatTv)
val Activity.coverIv: ImageView get() = findViewById(R.id.coverIv)
val Activity.favourTv: TextView get() = findViewById(R.id.favourTv)
val Activity.freeTv: TextView get() = findViewById(R.id.freeTv)
val Activity.likeTv: TextView get() = findViewById(R.id.likeTv)
val Activity.like_svg: com.opensource.svgaplayer.SVGAImageView get() = findViewById(R.id.like_svg)
val Activity.nicknameTv: TextView get() = findViewById(R.id.nicknameTv)
val Activity.onlineIv: ImageView get() = findViewById(R.id.onlineIv)
val Activity.vipDayTv: TextView get() = findViewById(R.id.vipDayTv)
