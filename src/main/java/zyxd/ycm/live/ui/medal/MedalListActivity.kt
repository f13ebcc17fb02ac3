package zyxd.ycm.live.ui.medal

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCMediaListRequest
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt
import com.laiyue.hu.R
import zyxd.ycm.live.data.MedalItemResponse

/**
 * A user's medals (key_user_id), lit ones in colour; a tap opens the medal's details.
 */
class MedalListActivity : BaseSimpleActivity() {

    private val adapter = MedalGridAdapter()

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_activity_medal_list

    override fun initViews() {
        findViewById<View>(R.id.medalListBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.medalListTitle).text = "勋章墙"
        val userId = intent.getLongExtra("key_user_id", 0)
        val list = findViewById<RecyclerView>(R.id.medalListGrid)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            ActivityUtils.startActivity(Bundle().also {
                it.putLong("key_user_id", userId)
                it.putSerializable("key_bundle_data", adapter.getItem(position))
            }, MedalDetailsActivity::class.java)
        }
        addDisposable(ApiRequests.fetchUserMediaList(TLDCMediaListRequest(userId),
            CallbackAdapter(CallbackObjectStrIntInt { data, msg, _, _ ->
                if (data == null) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    return@CallbackObjectStrIntInt
                }
                val gson = Gson()
                val medals: List<MedalItemResponse> = gson.fromJson(gson.toJson(data),
                    object : TypeToken<List<MedalItemResponse>>() {}.type)
                adapter.setList(medals)
                findViewById<TextView>(R.id.medalListCount).text =
                    "已点亮 ${medals.count { it.status == 1 }}/${medals.size}"
            })))
    }

    override fun barForegroundColorIsBlack(): Boolean = true

    class MedalGridAdapter : BaseQuickAdapter<MedalItemResponse, BaseViewHolder>(R.layout.laiyuecom_item_medal_grid) {
        override fun convert(holder: BaseViewHolder, item: MedalItemResponse) {
            holder.setText(R.id.medalGridName, item.name)
            val icon = holder.getView<ImageView>(R.id.medalGridIcon)
            Glide.with(context).load(item.img).into(icon)
            showLit(icon, item.status == 1)
        }
    }

    companion object {
        /** Unlit medals are drawn grey and faded. */
        fun showLit(icon: ImageView, lit: Boolean) {
            icon.colorFilter = if (lit) null else ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
            icon.alpha = if (lit) 1f else 0.5f
        }
    }
}
