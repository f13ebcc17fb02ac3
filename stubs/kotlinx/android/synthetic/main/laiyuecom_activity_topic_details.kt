// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_activity_topic_details.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_activity_topic_details

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.jaltavel.baselibrary.view.tab.XTabLayout
import com.laiyue.hu.R

val Activity.appBarLayout: AppBarLayout get() = findViewById(R.id.appBarLayout)
val Activity.mXTabLayout: XTabLayout get() = findViewById(R.id.mXTabLayout)
val Activity.stateBar: View get() = findViewById(R.id.stateBar)
val Activity.titleTv: TextView get() = findViewById(R.id.titleTv)
val Activity.toolbar: View get() = findViewById(R.id.toolbar)
val Activity.topLayout: LinearLayout get() = findViewById(R.id.topLayout)
val Activity.topic_details_back: View get() = findViewById(R.id.topic_details_back)
val Activity.topic_details_next: View get() = findViewById(R.id.topic_details_next)
val Activity.topic_details_text1: TextView get() = findViewById(R.id.topic_details_text1)
val Activity.topic_details_text2: TextView get() = findViewById(R.id.topic_details_text2)
val Activity.topic_details_text3: TextView get() = findViewById(R.id.topic_details_text3)
val Activity.topic_details_text4: TextView get() = findViewById(R.id.topic_details_text4)
val Activity.topic_topbg: ImageView get() = findViewById(R.id.topic_topbg)
val Activity.topic_viewpage: ViewPager get() = findViewById(R.id.topic_viewpage)
