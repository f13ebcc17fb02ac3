package app.media

import android.app.Activity
import android.content.Context
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener

/**
 * 提供默认的处理器，通过构造参数决定显示类型
 */
class CallbackHandler(private val type: Int) : OnExternalPreviewEventListener {

  override fun onPreviewDelete(index: Int) {
  }

  override fun onLongPressDownload(context: Context?, indexBean: LocalMedia?): Boolean {
    // A null item is ignored but still reported as handled.
    indexBean ?: return true
    // The item whose path is UiHelper.shownAvatarUrl (the shown profile's avatar) always uses show type 8,
    // overriding the constructor type.
    val showType = if (indexBean.path == UiHelper.shownAvatarUrl) 8 else type
    // A context that is not an Activity is passed as null.
    UiHelper.showReportDialog(context as? Activity, UiHelper.shownUserId, showType)
    return true
  }

}
