/*
 * Shows a dialog with recommended users as overlapping avatars and greeting phrases in a
 * two-column grid, then sends the chosen greeting to all listed users. setData fills both adapters
 * and should run before show, because the show listener reads the user count for the headline and
 * sets the send button's alpha. Picking a phrase marks it checked in HelloAdapter. sendInvite
 * reads the checked id and every user id, posts them through ApiRequests.sendAutoHello, and closes
 * the dialog on success. The key listener consumes every key, so only the close icon or a
 * successful send end the dialog.
 */
package app.dialog

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.compat.ColorResolver
import decoration.GridSpacingDecoration
import app.helper.LayoutManagers
import app.media.ActivityUtils
import app.media.ClickThrottle
import app.media.DebugLog
import app.media.ImageLoader
import app.media.ToastUtil
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.common.StringUtils
import app.common.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCHelloCfgDTO
import com.jaltavel.baselibrary.bean.TLDCIntimacyWarmUpMessageBody
import com.jaltavel.baselibrary.bean.TLDCSendChatUpHttpResultV2
import com.jaltavel.baselibrary.bean.TLDCUserDTO
import com.jaltavel.baselibrary.view.round.RoundFrameLayout
import me.jessyan.autosize.utils.AutoSizeUtils
import ui.dialog.BaseDialog

//亲密度提升弹窗
class IntimacyUpDialog(activity: Activity) : BaseDialog(activity) {

    private val userAdapter = UserAdapter()

    private val helloAdapter = HelloAdapter()

    /**
     * Held so updateHelloButton can change its alpha. It stays null until onViewCreated runs, and
     * safe calls make updates before then do nothing.
     */
    private var helloButton: TextView? = null


    override fun getLayoutId(): Int {
        return R.layout.laiyuecom_dialog_intimacy_up
    }

    override fun onViewCreated() {
        // 屏蔽所有按键（包括返回键）
        setOnKeyListener { _, _, _ -> true }
        //关闭按钮
        val closeIv = findViewById<View?>(R.id.closeIv)
        // The isShowing check skips dismissing a dialog that is no longer on screen.
        closeIv?.setOnClickListener { if (isShowing) dismiss() }
        helloButton = findViewById(R.id.yuanFenGirlHello)
        helloButton?.setOnClickListener {
            // The send only happens when ClickThrottle.isWithinInterval(1000L) returns false, so
            // taps that land within that interval are dropped instead of sending the greeting
            // again.
            if (!ClickThrottle.isWithinInterval(1000L)) {
                sendInvite()
            }
        }
        //向右滑动的列表
        findViewById<RecyclerView>(R.id.userAvatarList)?.apply {
            layoutManager = LayoutManagers.horizontal(context)
            adapter = userAdapter
            // SpacingDecoration overlaps neighbouring avatars and staggers their top offsets.
            addItemDecoration(SpacingDecoration())
        }
        findViewById<RecyclerView>(R.id.callList).apply {
            layoutManager = LayoutManagers.grid(context, 2)
            adapter = helloAdapter
            // The horizontal gap is 6dp and the vertical gap is twice that, 12dp, both converted
            // to pixels once.
            val dp2px = AutoSizeUtils.dp2px(context, 6f)
            addItemDecoration(
                GridSpacingDecoration(
                    2,
                    dp2px,
                    verticalSpacing = dp2px * 2
                )
            )
        }
        //选中
        helloAdapter.setOnItemClickListener { _, _, position ->
            helloAdapter.selectHello(position)
            // The button state is re-checked after every pick, so it brightens as soon as a phrase
            // is checked.
            updateHelloButton()
        }
        setOnShowListener {
            // The count is read when the dialog appears, so setData must have run before show;
            // with no data the headline shows 0.
            val s = "推荐与你熟悉的${userAdapter.data.size}位用户"
            findViewById<TextView?>(R.id.upInfoTv)?.run {
                text = s
            }
            updateHelloButton()
        }

    }

    /**
     * A null body or null lists leave the adapters empty, since BaseQuickAdapter.setList treats
     * null as an empty list. The dialog is returned so show can be chained.
     */
    fun setData(body: TLDCIntimacyWarmUpMessageBody?): BaseDialog {
        userAdapter.setList(body?.userList)
        helloAdapter.setList(body?.helloCfgList)
        return this
    }

    //向右滑动的列表头像，数据来自用户列表
    inner class UserAdapter :
        BaseQuickAdapter<TLDCUserDTO, BaseViewHolder>(R.layout.laiyuecom_holder_item_intimacy_up_user) {
        override fun convert(holder: BaseViewHolder, item: TLDCUserDTO) {
            ImageLoader.loadUrlNoPlaceholder(holder.getView<ImageView>(R.id.avatarIv), item.headImg)
        }

    }

    //2列的打招呼列表
    inner class HelloAdapter :
        BaseQuickAdapter<TLDCHelloCfgDTO, BaseViewHolder>(R.layout.laiyuecom_holder_item_intimacy_up_hello) {

        override fun convert(holder: BaseViewHolder, item: TLDCHelloCfgDTO) {

            val rootLayout = holder.getView<RoundFrameLayout>(R.id.rootLayout)

            // Checked items get the main-colour stroke, a tinted background and main-colour text.
            // Unchecked items reset the stroke to 0, use a grey background and black text.
            if (item.isChecked) {
                rootLayout.delegate.setStrokeColor(ColorResolver.getColor(context, R.color.main_color))
                rootLayout.delegate.setBackgroundColor(ViewUtils.getColor(R.color.main_color_t10))
                holder
                    .setTextColor(
                        R.id.helloTv,
                        ColorResolver.getColor(context, R.color.main_color)
                    )

            } else {
                rootLayout.delegate.setStrokeColor(0)
                rootLayout.delegate.setBackgroundColor(ViewUtils.getColor(R.color.color_F8F8F8))
                holder
                    .setTextColor(
                        R.id.helloTv,
                        ColorResolver.getColor(context, R.color.main_color_black)
                    )
                // This runs after the delegate colours, so unchecked items also get this drawable
                // as the view background.
                rootLayout.setBackgroundResource(R.drawable.laiyuecom_imsond_btn1)
            }

            holder.setText(R.id.helloTv, item.content)

        }


        /**
         * Single select: each flag is true only at the given index, which clears the previous
         * choice, and an out-of-range position clears all of them. notifyDataSetChanged then
         * rebinds every row so both states redraw.
         */
        fun selectHello(position: Int) {
            data.forEachIndexed { index, bean ->
                bean.isChecked = position == index
            }
            notifyDataSetChanged()
        }

    }


    private fun sendInvite() {
        val filterUserIds: List<Long> = getSelectedUserIds()

        // With no listed users this returns silently, without a toast.
        if (filterUserIds.isEmpty()) return
        val str = getSelectedHello()
        // The content sent is the checked phrase's id as text, not its displayed wording. When
        // nothing is checked, the empty value triggers the prompt below.
        val msgContent = StringUtils.orEmpty(str)
        if (msgContent.isEmpty()) {
            ToastUtil.showMessage("请选择招呼语哦~")
            return
        }
        // The arguments are the cached current user id, the target ids, the checked hello id, and
        // fixed values including 2 and false, in the order TLDCSendChatUpHttpResultV2 expects.
        val params = TLDCSendChatUpHttpResultV2(
            ActivityUtils.getUserIdCached(),
            filterUserIds, "", msgContent, 2, false, ""
        )
        DebugLog.info("发送自动打招呼信息--参数= $params")
        ApiRequests.sendAutoHello(params, null, 0, object : CallbackAdapter() {
            // On failure the server message is shown and the dialog stays open, so the user can
            // try again.
            override fun onFail(msg: String?, code: Int, subCode: Int) {
                super.onFail(msg, code, subCode)
                ToastUtil.showMessage(msg)
            }

            // The isShowing check covers a response that arrives after the dialog was closed.
            override fun onSuccess(result: Any, msg: String, code: Int, subCode: Int) {
                ToastUtil.showMessage(msg)
                //关闭
                if (isShowing) dismiss()
            }

        })
    }

    //获取选中的招呼语id
    private fun getSelectedHello(): String? {
        // Returns null when nothing is checked or when the checked item's id is null.
        return helloAdapter.data.firstOrNull { it.isChecked }?.id?.toString()
    }

    //获取所有用户的id
    private fun getSelectedUserIds(): List<Long> {
        // Every shown user is a target; there is no per-user selection.
        val list = mutableListOf<Long>()
        userAdapter.data.forEach {
            list.add(it.userId)
        }
        return list
    }

    //检测是否可点击
    private fun updateHelloButton() {
        val helloId = getSelectedHello()
        if (helloId.isNullOrEmpty()) {
            // This only dims the button. It stays clickable, and sendInvite itself rejects a
            // missing phrase.
            helloButton?.alpha = 0.4f
        } else {
            helloButton?.alpha = 1.0f
        }
    }


    //头像之间的间距
    class SpacingDecoration : RecyclerView.ItemDecoration() {

        /**
         * Gives avatars a symmetric vertical stagger. Every avatar except the first gets a
         * negative left offset and every one except the last a negative right offset, so each pair
         * of neighbours overlaps by twice the 4dp spacing.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            var itemCount = 0
            val position: Int = parent.getChildAdapterPosition(view)
            val adapter = parent.adapter
            if (adapter != null) {
                itemCount = adapter.itemCount
            }

            // Half the count rounded down; for example, 5 items give 2.
            val firstRow = itemCount / 2
            val spacing: Int =
                AutoSizeUtils.dp2px(view.context, 4f)


            // 计算 itemCount 中间值
            var middle = 0
            // Even count, tracing 4 items: middle is 2, and positions 0 to 3 get tops of 0, 1, 1
            // and 0 times spacing, because both centre items take middle minus 1.
            if (itemCount % 2 == 0) {
                // 偶数情况
                middle = firstRow
                if (position == middle || position + 1 == middle) {
                    outRect.top = spacing * (middle - 1)

                } else if (position <= middle) {
                    outRect.top = position * spacing

                } else {

                    outRect.top = (itemCount - position - 1) * spacing
                }
            } else {
                // 奇数情况，直接用向下取整的方式
                middle = itemCount / 2
                // Odd count, tracing 5 items: middle is 2, and positions 0 to 4 get tops of 0, 1,
                // 2, 1 and 0 times spacing, so the centre avatar sits lowest.
                if (position <= middle) {
                    outRect.top = position * spacing
                } else {
                    outRect.top = (itemCount - position - 1) * spacing
                }
            }

            if (position != 0) {
                outRect.left = -spacing
            }

            if (position != itemCount - 1) {
                outRect.right = -spacing
            }

        }
    }


}
