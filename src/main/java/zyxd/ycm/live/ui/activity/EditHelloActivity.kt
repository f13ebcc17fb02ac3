/*
 * Lets the user open the editors for four greeting types (voice, photo, text and hand-drawn) and
 * shows a status line for each. Click handlers are wired once in onCreate. The status texts are
 * fetched again on every onResume, so coming back from an editor shows updated descriptions.
 * EditHelloManager returns a TLDCHelloContentListV3 whose a, b, c and d fields fill the four
 * labels in that order.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import app.home.EditHelloManager
import app.media.Logger
import app.request.CallbackAdapter
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCHelloContentListV3
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT

/**
 * 打招呼
 */
class EditHelloActivity : BasePage() {
    private val editHelloManager: EditHelloManager = EditHelloManager()
    fun clickView() {
        findViewById<LinearLayout>(id.helloVoiceLl)?.setOnClickListener {
            //跳转设置语音
            MFGT.gotoEditHelloVoiceAt(this)
        }
        findViewById<LinearLayout>(id.helloPhotoLl).setOnClickListener {
            MFGT.gotoEditHelloPhotoAt(this)
        }
        // The text greeting and hand-drawn entries share gotoEditHelloHiAt. Only the hand-drawn
        // one passes true.
        findViewById<LinearLayout>(id.helloTxtLl).setOnClickListener {
            //跳转设置问候语
            MFGT.gotoEditHelloHiAt(this)
        }
        //手绘瞬间
        findViewById<LinearLayout>(id.handTxtLl).setOnClickListener {
            //跳转设置问候语
            MFGT.gotoEditHelloHiAt(this, true)
        }
    }

    fun initView() {
        AppUtil.initBackView(this, "自定义打招呼", 0, false, null)
        clickView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.laiyuecom_activity_edit_hello)
        initView()
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * Runs from onResume, so the request repeats each time the screen comes back to the front.
     */
    fun initData() {
        editHelloManager.myHelloContentListV3(this, object : CallbackAdapter() {
            override fun onSuccess(body: Any?, message: String?, code: Int, pos: Int) {
                super.onSuccess(body, message, code, pos)
                Logger.debugInfo("请求打招呼列表状态成功= $body")
                // A null body leaves the labels as they were.
                if (body != null) {
                    // For each field, TextUtils.isEmpty treats null and "" the same, so a missing
                    // description clears its label to an empty string.
                    val bean = body as TLDCHelloContentListV3
                    //语音描述
                    findViewById<TextView>(id.helloVoiceStatus)?.text = if (!TextUtils.isEmpty(bean.a)) bean.a else ""
                    //拍摄照片描述
                    findViewById<TextView>(id.helloPhotoStatus)?.text = if (!TextUtils.isEmpty(bean.b)) bean.b else ""
                    //打招呼描述
                    findViewById<TextView>(id.helloTxtStatus)?.text = if (!TextUtils.isEmpty(bean.c)) bean.c else ""
                    //手绘瞬间描述
                    findViewById<TextView>(id.handTxtStatus)?.text = if (!TextUtils.isEmpty(bean.d)) bean.d else ""
                }
            }
        })
    }
}
