package app.home2

import android.view.View
import app.media.AppUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavel.baselibrary.bean.TLDCTopicLoveStory

class StoryClickListener(private val entity: MultiItemEntity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Throws ClassCastException unless the entity is a TLDCTopicLoveStory.
        AppUtils.openWebPageCurrent((entity as TLDCTopicLoveStory).url, true)
    }
}
