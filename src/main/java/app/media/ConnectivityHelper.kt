/*
 * Answers whether the device has a usable network in three ways: the active network's VALIDATED
 * capability, whether the active network is Wi-Fi, and NetworkUtil.isConnected. Every method lives
 * in the companion object and queries the system on each call, with no cached result.
 */
package app.media

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.efs.sdk.base.core.util.NetworkUtil
import app.common.ViewUtils

/**
 * 网络连接检测辅助
 */
class ConnectivityHelper {

  companion object {

    private var codeOne = 1
    private var codeTwo = 2
    private var codeThree = 3
    private var codeFour = 4

    private val timeoutMillis = 3000

    /**
     * 检查当前网络是否已通过系统验证可用
     */
    fun hasInternetCapability(): Boolean {
      val connectivityManager =
        ViewUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

      val network = connectivityManager.activeNetwork
      val capabilities = connectivityManager.getNetworkCapabilities(network)

      // When there is no active network, the capabilities come back null and the result is false.
      // VALIDATED means the system's connectivity check passed, not merely that a link exists.
      val hasCapability = if (capabilities != null) {
        val validated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        DebugLog.info("网络情况1= $validated")
        validated
      } else {
        false
      }

      DebugLog.info("网络情况2= $hasCapability")

      return hasCapability
    }

    fun isWifiConnected(context: Context): Boolean {
      val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      val networkInfo = connectivityManager.activeNetworkInfo
      // This is true only when Wi-Fi is the active network, so a Wi-Fi link next to a different
      // active network returns false.
      return networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI
    }

    /**
     * 快速返回默认网络状态
     */
    @JvmStatic
    fun isNetworkOnline(): Boolean {
      return NetworkUtil.isConnected(ViewUtils.getContext())
    }

    /**
     * 检测网络连接状态（使用应用上下文）
     */
    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
      return NetworkUtil.isConnected(ViewUtils.getContext())
    }

    /**
     * 检测网络连接状态（使用应用上下文）
     */
    @JvmStatic
    fun checkNetworkConnected(context: Context?): Boolean {
      return NetworkUtil.isConnected(ViewUtils.getContext())
    }
  }
}
