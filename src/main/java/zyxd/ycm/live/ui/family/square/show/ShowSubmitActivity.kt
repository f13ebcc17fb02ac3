package zyxd.ycm.live.ui.family.square.show

import android.app.AlertDialog
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.common.onTextChange
import app.common.singleClick
import app.media.ToastUtil
import com.jaltavel.baselibrary.bean.TLDCRoomTypeEnum
import java.util.Calendar
import zyxd.ycm.basic.viewmodel.BaseVMActivity
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.view.DateTimePickerView
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 提交节目：节目名称、房间类型、开始与结束时间，由 ShowSubmitViewModel 校验后关闭本页，回到节目单。
 */
class ShowSubmitActivity : BaseVMActivity<ShowSubmitViewModel>() {

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_show_submit
    }

    override fun getViewModelClass(): Class<ShowSubmitViewModel> {
        return ShowSubmitViewModel::class.java
    }

    override fun initViews() {
        super.initViews()
        BusinessHelper.initBackView(this, "提交节目")

        val roomTypeTv = findViewById<TextView>(R.id.showRoomTypeTv)
        val startTv = findViewById<TextView>(R.id.showStartTimeTv)
        val endTv = findViewById<TextView>(R.id.showEndTimeTv)
        viewModel.getRoomType().observe(this) { roomTypeTv.text = it.typeName }
        viewModel.getCreateReq().observe(this) { req ->
            startTv.text = req?.showStartTime
            endTv.text = req?.showEndTime
        }

        findViewById<EditText>(R.id.showNameEt).onTextChange { viewModel.setShowName(it?.toString()) }
        roomTypeTv.singleClick {
            val types = TLDCRoomTypeEnum.values()
            AlertDialog.Builder(this)
                .setItems(types.map { it.typeName }.toTypedArray()) { _, which -> viewModel.setRoomType(types[which]) }
                .show()
        }
        startTv.singleClick { pickTime(startTv) { viewModel.setShowStartTime(it) } }
        endTv.singleClick { pickTime(endTv) { viewModel.setShowEndTime(it) } }

        findViewById<TextView>(R.id.showSubmitTv).singleClick(800) {
            viewModel.submit { complete, e ->
                if (complete) finish() else ToastUtil.showMessage(e)
            }
        }
    }

    /** Date and time wheels over the page, starting at the time shown in tv; 确定 hands back "yyyy-MM-dd HH:mm". */
    private fun pickTime(tv: TextView, onPicked: (String) -> Unit) {
        val content = findViewById<ViewGroup>(android.R.id.content)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val picker = DateTimePickerView(this, true, year, year + 1, tv, null)
        picker.setDateCallback { arr, action ->
            content.removeView(picker)
            if (action == 4) onPicked(picker.formatDate(arr))
        }
        content.addView(picker, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
