package app.home2

import android.view.View
import com.blankj.utilcode.util.a_2
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavel.baselibrary.bean.TLDCTopicSquareData
import zyxd.ycm.live.utils.MFGT

class TopicClickListener(private val entity: MultiItemEntity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The cast throws for anything but TLDCTopicSquareData. a == 0 is the "more" entry and
        // opens the topic square.
        if ((entity as TLDCTopicSquareData).a != 0) {
            MFGT.gotoTopicDetailsAt(a_2.b(), entity as TLDCTopicSquareData)
        } else {
            MFGT.gotoTopicSquareAt(a_2.b())
        }
    }
}
