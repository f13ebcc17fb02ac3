// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_activity_search.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_activity_search

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.laiyue.hu.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.backIv: ImageView get() = findViewById(R.id.backIv)
val Activity.et_search_content: EditText get() = findViewById(R.id.et_search_content)
val Activity.iv_clear_search: ImageView get() = findViewById(R.id.iv_clear_search)
val Activity.layout_default_view: LinearLayout get() = findViewById(R.id.layout_default_view)
val Activity.rcl_search_user: RecyclerView get() = findViewById(R.id.rcl_search_user)
val Activity.smart_refresh: SmartRefreshLayout get() = findViewById(R.id.smart_refresh)
val Activity.stateBar: View get() = findViewById(R.id.stateBar)
val Activity.topIv: ImageView get() = findViewById(R.id.topIv)
val Activity.tv_hint: TextView get() = findViewById(R.id.tv_hint)
