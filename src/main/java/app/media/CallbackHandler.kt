package app.media

import android.app.Activity
import android.content.Context
import callback.PermissionCallback
import model.LocalMedia

/**
 * 提供默认的处理器，通过构造参数决定显示类型
 */
class CallbackHandler(private val type: Int) : PermissionCallback {

  override fun onIndexChanged(index: Int) {
  }

  override fun handleRoute(context: Context?, indexBean: LocalMedia?): Boolean {
    // A null item is ignored but still reported as handled.
    indexBean ?: return true
    // Items of kind UiHelper.text always use show type 8, overriding the constructor type.
    val showType = if (indexBean.getKind() == UiHelper.text) 8 else type
    // A context that is not an Activity is passed as null.
    UiHelper.showThrottled(context as? Activity, UiHelper.pageTag, showType)
    return true
  }

}
