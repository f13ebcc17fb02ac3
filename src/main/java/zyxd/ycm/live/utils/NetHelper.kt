/*
 * Network helpers. One turns a URL into its host part, and the other clears cached domain and
 * client state before setting the domain used for requests.
 */
package zyxd.ycm.live.utils

import android.text.TextUtils
import app.home.AppState
import app.media.ActivityUtils
import app.media.AppConfig2
import app.media.AppConstants
import app.media.ChannelConfig2
import app.media.Logger
import com.jaltavel.baselibrary.utils.http.XRetrofitHelper
import zyxd.ycm.live.http.RetrofitHelper

object NetHelper {

    private const val HEADER_1 = "http://"
    private const val HEADER_2 = "https://"

    fun getDomain(path: String): String {

        if (TextUtils.isEmpty(path)) {
            return ""
        }

        // https is checked before http. replace removes every occurrence, not just a leading one.
        var domain: String = if (path.contains(HEADER_2)) {
            path.replace(HEADER_2, "")
        } else {
            if (path.contains(HEADER_1)) {
                path.replace(HEADER_1, "")
            } else {
                path
            }
        }

        domain = if (domain.contains("/")) {
            domain.substringBefore("/")
        } else {
            domain
        }
        return domain
    }

    fun reset(domain: String?, flag: Int) {
        // A null or empty domain changes nothing. flag is only logged.
        if (TextUtils.isEmpty(domain)) return
        domain?.let {
            // Caches and Retrofit clients are reset before the new domain is set, so new clients
            // pick it up.
            AppConstants.domainCache = ""
            RetrofitHelper.reset()
            ActivityUtils.setCheckIosState(-1)
            XRetrofitHelper.reset()
            Logger.info("网络请求， reset,flag:$flag")
            Logger.info("网络请求， reset:$domain")
            // Only envType 1 uses the given domain. Every other value ignores the argument and
            // uses ChannelConfig2.doMain.
            if (AppState.envType == 1) {
                Logger.info("网络请求 cache:$domain")
                AppConfig2.requestDomain = it
            } else {
                val defaultDomain = ChannelConfig2.doMain
                Logger.info("网络请求 default:$defaultDomain")
                AppConfig2.requestDomain = defaultDomain
            }
        }
    }
}
