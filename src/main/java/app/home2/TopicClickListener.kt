/*
 * Routes a tapped topic square: an entry with a nonzero a opens its details via
 * MFGT.gotoTopicDetailsAt, and an entry with a equal to 0 (the "more" tile) opens the topic square
 * list.
 */
package app.home2

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavel.baselibrary.bean.TLDCTopicSquareData
import zyxd.ycm.live.utils.MFGT

class TopicClickListener(private val entity: MultiItemEntity) : View.OnClickListener {
    override fun onClick(v: View) {
        if ((entity as TLDCTopicSquareData).a != 0) {
            MFGT.gotoTopicDetailsAt(ActivityUtils.getTopActivity(), entity as TLDCTopicSquareData)
        } else {
            MFGT.gotoTopicSquareAt(ActivityUtils.getTopActivity())
        }
    }
}
