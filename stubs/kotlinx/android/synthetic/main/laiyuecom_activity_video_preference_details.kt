// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_activity_video_preference_details.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_activity_video_preference_details

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.laiyue.hu.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.backIv: ImageView get() = findViewById(R.id.backIv)
val Activity.mRecyclerView: RecyclerView get() = findViewById(R.id.mRecyclerView)
val Activity.smart_refresh: SmartRefreshLayout get() = findViewById(R.id.smart_refresh)
val Activity.soundIv: ImageView get() = findViewById(R.id.soundIv)
val Activity.stateBar: View get() = findViewById(R.id.stateBar)
