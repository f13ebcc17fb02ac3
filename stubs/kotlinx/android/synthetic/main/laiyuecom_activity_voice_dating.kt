// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_activity_voice_dating.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_activity_voice_dating

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.laiyue.hu.R

val Activity.backIv: ImageView get() = findViewById(R.id.backIv)
val Activity.backgroundIv: ImageView get() = findViewById(R.id.backgroundIv)
val Activity.rankListIv: ImageView get() = findViewById(R.id.rankListIv)
val Activity.rankListTv: TextView get() = findViewById(R.id.rankListTv)
val Activity.stateBar: View get() = findViewById(R.id.stateBar)
val Activity.titleTv: TextView get() = findViewById(R.id.titleTv)
val Activity.topBackgroundIv: ImageView get() = findViewById(R.id.topBackgroundIv)
val Activity.voiceReleaseTv: TextView get() = findViewById(R.id.voiceReleaseTv)
