/*
 * Shows a reward dialog for the body passed to setBody, with an image, a title, an item line and a
 * claim button, using default texts when fields are missing. setBody has to run before the views
 * are created, because onViewCreated reads propBody only once. The claim button closes the dialog
 * and routes only the first href, if there is one.
 */
package app.dialog

import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat2.ActivityRouter
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCCommonPropBody
import com.jaltavel.baselibrary.bean.TLDCTipsHrefListBean
import ui.dialog.BaseDialog

//道具
class PropDialog(activity: Activity) : BaseDialog(activity) {

    private var propBody: TLDCCommonPropBody? = null


    override fun getLayoutId(): Int {
        return R.layout.laiyuecom_dialog_prop
    }

    override fun onViewCreated() {
        super.onViewCreated()
        val propIv = findViewById<ImageView>(R.id.propIv)
        val titleTv = findViewById<TextView>(R.id.titleTv)
        val propNameTv = findViewById<TextView>(R.id.propNameTv)
        propBody?.apply {
            // HTML in contentV1 takes priority. Otherwise the line is name, then x, then num; for
            // example, name Rose and num 3 give Rosex3.
            if (StringUtils.isNotEmpty(contentV1)) {
                propNameTv.text = Html.fromHtml(contentV1)
            } else {
                ViewUtils.setText(propNameTv, "$name" + "x" + num)
            }
            ImageLoader.loadRounded(propIv, picUrl)
        }
        ViewUtils.setText(titleTv, StringUtils.orDefault(propBody?.title, "恭喜获得"))
        findViewById<View?>(R.id.closeIv)?.setOnClickListener { dismiss() }
        val propGetButton = findViewById<TextView?>(R.id.propGetButton)
        ViewUtils.setText(propGetButton, StringUtils.orDefault(propBody?.content, "开心收下"))
        propGetButton?.setOnClickListener {
            dismiss()
            propBody?.hrefs?.run {
                //只取第1个
                val bean: TLDCTipsHrefListBean? = getOrNull(0)
                ActivityRouter.handleTipsHref(bean)
            }
        }
    }

    fun setBody(body: TLDCCommonPropBody?): PropDialog {
        propBody = body
        return this
    }


}
