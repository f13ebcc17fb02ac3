/*
 * Lets the user pick up to remindMax friends from a list passed in the "Friend_list" extra and
 * returns the picks to the caller. Each entry's isChose flag holds the selection; tapping a row
 * toggles it, and the toggle is undone if the chosen count would then exceed the limit. The finish
 * button returns the chosen entries under "remind_list" with result code 20001, while cancel and
 * back leave without setting a result. An empty list or a lost network connection shows the shared
 * empty view instead.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltavel.baselibrary.bean.TLDCSendRemind

import app.adapter.SendRemindAdapter
import app.home.DynamicImageUploader
import app.media.ConnectivityHelper
import app.media.Logger
import app.media.ToastUtil

import java.io.Serializable

import kotlinx.android.synthetic.main.laiyuecom_activity_send_remind.*

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity

/**
 * ===============================
 * Describe：        发布动态提醒谁看页面
 * ===============================
 */
class SendRemindActivity : BaseActivity() {
    private val TAG: String = "提醒谁看页面_"
    /**
     * Holds the entries taken from the intent and is shared with the adapter; the selection state
     * lives in each entry's isChose flag.
     */
    private var mRemindUsers: MutableList<TLDCSendRemind> = mutableListOf()

    /**
     * Upper bound on chosen friends, used in both the limit check and the button text.
     */
    var remindMax: Int = 3
    private val mAdapter: SendRemindAdapter by lazy {
        SendRemindAdapter(mRemindUsers)
    }
    private val uploadManager: DynamicImageUploader by lazy {
        DynamicImageUploader()
    }

    /**
     * The chosen list is computed and logged in both cases, but it is handed back only when
     * isFinish is true.
     */
    private fun backClick(isFinish: Boolean) {
        val backList = uploadManager.filterChosenUsers(mRemindUsers)
        Logger.info("${TAG}回传值列表= ${backList.size}")
        if (isFinish) {
            setResult(backList)
            finish()
        } else {
            finish()
        }
    }

    private fun initRemindRl() {
        sendRemindRl.apply {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@SendRemindActivity, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
        }
        mAdapter.setOnItemClickListener { _, view, position ->
            mRemindUsers[position].isChose = !mRemindUsers[position].isChose
            var checkedUsers = uploadManager.filterChosenUsers(mRemindUsers)
            Logger.info(TAG + "选中的提醒用户列表= $checkedUsers" + "__size= ${checkedUsers?.size}")
            updateFishView(checkedUsers, false)
            // With 3 chosen and a 4th tapped, the count becomes 4, which exceeds 3, so the flag is
            // set back to false and a toast is shown; the button text and adapter are left
            // untouched.
            if (checkedUsers.size > remindMax) {
                mRemindUsers[position].isChose = false
                ToastUtil.showMessage("最多只能提醒${remindMax}个好友哦")
                return@setOnItemClickListener
            }
            // With two friends chosen the button reads "完成(2/3)".
            remindFinishBtn.text = "完成(${checkedUsers.size}/${remindMax})"
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun initTopBack() {
        remindCancel.setOnClickListener { //取消
            backClick(false)
        }
        // Entries already marked as chosen in the incoming list set the starting count on the
        // button.
        var checkedUsers = uploadManager.filterChosenUsers(mRemindUsers)
        updateFishView(checkedUsers, true)
        remindFinishBtn.setOnClickListener { //完成
            backClick(true)
        }
    }

    private fun setResult(remindUserList: MutableList<TLDCSendRemind>) {
        val intent = Intent()
        intent.putExtra("remind_list", remindUserList as Serializable)
        // Callers read the chosen friends under the key "remind_list" with result code 20001.
        setResult(20001, intent)
        Logger.info("${TAG}回传值= ${remindUserList.size}")
    }

    override fun initData() {
        // When offline at start, the offline variant of the empty view is shown if the list has no
        // entries.
        if (!ConnectivityHelper.isNetworkConnected(this)) showErrorView(0)
    }

    /**
     * Type 1 is the empty-list variant with the remind_null text and no button; any other type is
     * the offline variant with a retry button that only shows a toast. Both hide the empty view
     * when the list has entries.
     */
    private fun showErrorView(type: Int) {
        if (type == 1) {
            if (mRemindUsers.size <= 0) {
                val llNull = findViewById<LinearLayout>(R.id.nullLl)
                llNull?.visibility = View.VISIBLE
                val nullTip = findViewById<TextView>(R.id.nullTip)
                nullTip?.text = getString(com.laiyue.hu.R.string.remind_null)
                val nullImg = findViewById<ImageView>(R.id.nullIcon)
                nullImg?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_null_chat_friend)
                val nullBtn = findViewById<TextView>(R.id.nullBtn)
                nullBtn?.visibility = View.GONE
            } else {
                val llNull = findViewById<LinearLayout>(R.id.nullLl)
                llNull?.visibility = View.GONE
            }
            return
        }
        if (mRemindUsers.size <= 0) {
            Logger.info("${TAG}网络情况--无网--列表没数据= ${mRemindUsers.size}")
            val llNull = findViewById<LinearLayout>(R.id.nullLl)
            llNull?.visibility = View.VISIBLE
            val nullTip = findViewById<TextView>(R.id.nullTip)
            nullTip?.text = getString(com.laiyue.hu.R.string.error_null)
            val nullImg = findViewById<ImageView>(R.id.nullIcon)
            nullImg?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_null_chat_friend)
            val nullBtn = findViewById<TextView>(R.id.nullBtn)
            nullBtn.visibility = View.VISIBLE
            nullBtn?.text = getString(com.laiyue.hu.R.string.error_btn)
            nullBtn?.setOnClickListener {
                Logger.info("${TAG}点击重试")
                if (ConnectivityHelper.isNetworkConnected(this)) {
                    ToastUtil.showMessage("数据异常，请返回上一页面重新操作")
                } else {
                    ToastUtil.showMessage(getString(com.laiyue.hu.R.string.no_network_toast))
                }
            }
        } else {
            val llNull = findViewById<LinearLayout>(R.id.nullLl)
            llNull?.visibility = View.GONE
        }
    }

    /**
     * Only loss of the network changes the screen; regaining it leaves any shown empty view in
     * place.
     */
    override fun onNetChange(netWorkState: Boolean) {
        Logger.info("${TAG}网络情况= $netWorkState")
        if (netWorkState) {
            Logger.info("${TAG}网络情况--有网= $netWorkState")
        } else {
            Logger.info("${TAG}网络情况--无网= $netWorkState")
            showErrorView(0)
        }
    }

    override fun initView() {
        val listDatas: MutableList<TLDCSendRemind>?
        val intent = intent
        val reMindUserlists = intent?.getSerializableExtra("Friend_list")
        // A missing extra, or one that is not a list, leaves mRemindUsers empty, and the empty
        // view is then shown.
        listDatas = reMindUserlists as? MutableList<TLDCSendRemind>
        mRemindUsers.clear()
        if (listDatas != null) mRemindUsers.addAll(listDatas)
        mAdapter.notifyDataSetChanged()
        showErrorView(1)
        // Run after the list is filled so that preselected entries are counted in the initial
        // button text.
        initTopBack()
        initRemindRl()
    }

    /**
     * Only the initial call, with init set to true, writes the button; later calls change nothing.
     */
    private fun updateFishView(checkedUsers: MutableList<TLDCSendRemind>, init: Boolean) {
        if (init) {
            remindFinishBtn.text = "完成(${checkedUsers.size}/${remindMax})"
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Returns without setting a result, as the cancel button does.
        backClick(false)
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_send_remind
    }

    override fun start() {}
}
