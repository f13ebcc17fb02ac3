// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_main_activity.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_main_activity

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.laiyue.hu.R
import zyxd.ycm.live.ui.view.btm_nav_view.BtmNavView

val Activity.btmNavLayout: BtmNavView get() = findViewById(R.id.btmNavLayout)
val Activity.mViewPager: ViewPager get() = findViewById(R.id.mViewPager)
val Activity.mainRootLayout: LinearLayout get() = findViewById(R.id.mainRootLayout)
val Activity.topIv: ImageView get() = findViewById(R.id.topIv)
