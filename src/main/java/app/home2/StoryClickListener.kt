/*
 * Opens a tapped love story's url in a web page; the entity must be a TLDCTopicLoveStory.
 */
package app.home2

import android.view.View
import app.media.ActivityUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavel.baselibrary.bean.TLDCTopicLoveStory

class StoryClickListener(private val entity: MultiItemEntity) : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityUtils.openWebPageCurrent((entity as TLDCTopicLoveStory).url, true)
    }
}
