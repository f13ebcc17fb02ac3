package zyxd.ycm.live.ui.medal

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCMedalTypeVOList
import com.laiyue.hu.R
import zyxd.ycm.live.data.MemorialWall

/**
 * All medals of two users' memorial wall (key_bundle_data) with both users on top (key_user_left,
 * key_user_right); a tap opens the medal type's levels.
 */
class WeMedalListActivity : BaseSimpleActivity() {

    private val adapter = MedalTypeAdapter()

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_activity_medal_list

    override fun initViews() {
        findViewById<View>(R.id.medalListBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.medalListTitle).text = "我们的勋章"
        val left = intent.getParcelableExtra<MemorialWall.TagUser>("key_user_left")
        val right = intent.getParcelableExtra<MemorialWall.TagUser>("key_user_right")
        findViewById<View>(R.id.medalListUsers).visibility = View.VISIBLE
        Glide.with(this).load(left?.icon).into(findViewById(R.id.medalListLeftIv))
        Glide.with(this).load(right?.icon).into(findViewById(R.id.medalListRightIv))
        findViewById<TextView>(R.id.medalListUsersTv).text = "${left?.name.orEmpty()} & ${right?.name.orEmpty()}"
        val medals = intent.getParcelableArrayListExtra<TLDCMedalTypeVOList>("key_bundle_data").orEmpty()
        findViewById<TextView>(R.id.medalListCount).text =
            "已点亮 ${medals.count { it.status == 1 }}/${medals.size}"
        val list = findViewById<RecyclerView>(R.id.medalListGrid)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        adapter.setList(medals)
        adapter.setOnItemClickListener { _, _, position ->
            ActivityUtils.startActivity(Bundle().also {
                it.putBoolean("key_medal_type", true)
                it.putLong("key_user_id", left?.userId ?: 0L)
                it.putString("key_user_name", left?.name)
                it.putParcelable("key_bundle_data", adapter.getItem(position))
            }, MedalDetailsActivity::class.java)
        }
    }

    override fun barForegroundColorIsBlack(): Boolean = true

    class MedalTypeAdapter : BaseQuickAdapter<TLDCMedalTypeVOList, BaseViewHolder>(R.layout.laiyuecom_item_medal_grid) {
        override fun convert(holder: BaseViewHolder, item: TLDCMedalTypeVOList) {
            holder.setText(R.id.medalGridName, item.medalTypeName)
            val icon = holder.getView<ImageView>(R.id.medalGridIcon)
            Glide.with(context).load(item.medalTypeIcon).into(icon)
            MedalListActivity.showLit(icon, item.status == 1)
        }
    }
}
