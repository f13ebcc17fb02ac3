/*
 * Fetches a list of candidate API domains on a background thread and checks each host by DNS
 * lookup. When initialization has flagged a domain failure, it switches the app's request base URL
 * to a reachable domain. checkDomains starts the thread, guarded by the running flag. fetchDomains
 * downloads the list or falls back to the list cached in AppConfig2, resolves each host, and keeps
 * the saved domain if it resolves, otherwise the first host that resolves. The outcome is posted
 * as an EventDomainState, the optional callback runs on the main thread, and applyDomain persists
 * the choice and resets networking and app init.
 */
package app.support

import android.text.TextUtils
import app.common.AsyncExecutor
import app.home.AppConfig
import app.home.SplashAdManager
import app.media.AppConfig2
import app.media.DebugLog
import app.media.GsonHelper
import app.media.KvStore
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.TLDCChangeNetInfo
import com.jaltavel.baselibrary.bean.TLDCChangeNetItem
import com.jaltavel.baselibrary.event.EventDomainState
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.HttpDownloader
import zyxd.ycm.live.utils.NetHelper

/**
 * 域名自动切换工具。
 */
class DomainSwitcher {
    /**
     * Holds the thread running fetchDomains; stopWorker and each new check interrupt it and drop
     * it.
     */
    private var worker: Thread? = null
    /**
     * Set from the start of a check until fetchDomains ends or bails out, and cleared by
     * stopWorker. checkDomains skips a new check while it is set.
     */
    private val running = AtomicBoolean(false)
    // 域名列表
    val netItems: MutableList<TLDCChangeNetItem> = ArrayList()

    fun checkDomains(callback: (() -> Unit)?) {
        if (AppConfig.isDefaultEnvironment()) return
        if (running.get()) return
        // The previous thread is only interrupted. Because fetchDomains is synchronized,
        // overlapping runs still execute one after another.
        try {
            worker?.interrupt()
            worker = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The flag is set before the thread starts, so a call made right after this one already
        // sees a check in progress.
        running.set(true)
        val thread = Thread { fetchDomains(callback) }
        worker = thread
        try {
            thread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startCheck() {
        checkDomains(null)
    }

    fun stopWorker() {
        try {
            running.set(false)
            worker?.interrupt()
            worker = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Synchronized on this instance, so two workers never refill netItems at the same time.
     */
    @Synchronized
    private fun fetchDomains(callback: (() -> Unit)?) {
        netItems.clear()
        val content = HttpDownloader().downloadFiles("https://config-bucket.example/res/system/domain-node/prod/cfg.json")
        // An empty download falls back to the JSON saved by an earlier successful download. With
        // no cache either, the check ends without a callback or an event.
        if (TextUtils.isEmpty(content)) {
            val raw = AppConfig2.changeNetInfo ?: ""
            if (TextUtils.isEmpty(raw)) {
                running.set(false)
                return
            }
            try {
                val info = GsonHelper.fromJson3(raw, TLDCChangeNetInfo::class.java)
                // Cached items keep the formalDomain that was set when they were first downloaded.
                val list = info.a
                if (list != null && !list.isEmpty()) {
                    netItems.addAll(list)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                running.set(false)
                return
            }
        } else {
            try {
                // The content is parsed as a generic list, and each element is re-serialized and
                // parsed again as TLDCChangeNetItem.
                val array: List<*> = GsonHelper.fromJson3(content, List::class.java)
                for (obj in array) {
                    if (obj != null) {
                        val jsonElement = GsonHelper.toJsonMaybeNulls(obj)
                        val item = GsonHelper.fromJson3(jsonElement, TLDCChangeNetItem::class.java)
                        // The full base URL is the protocol header, then the domain, then
                        // File.separator, which is "/" on Android. It is compared with
                        // requestDomain below.
                        item.formalDomain = item.https_protocol_header + item.domain + File.separator
                        netItems.add(item)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                running.set(false)
                return
            }
            // Only a download that parsed to at least one item replaces the cache, so a bad fetch
            // keeps the earlier list for fallback.
            if (netItems.size > 0) {
                val info = TLDCChangeNetInfo()
                info.a = netItems
                val json = GsonHelper.toJsonMaybeNulls(info)
                AppConfig2.changeNetInfo = json
            }
        }
        // With no items at all, the check ends without a callback or an event.
        if (netItems.size <= 0) {
            running.set(false)
            return
        }
        var index = -1
        val savedDomain = AppConfig2.requestDomain
        var currentDomain: TLDCChangeNetItem? = null
        try {
            // The copy holds the same item objects as netItems, so isUseful flags set here are
            // also visible through netItems.
            var list = ArrayList<TLDCChangeNetItem>()
            list.addAll(netItems)
            for (item in list) {
                index++
                val sb = StringBuilder()
                sb.append("当前正在返回的数据信息啊网络切换：").append(item).append(".domain")
                DebugLog.printError(sb.toString())
                // A host counts as usable as soon as it resolves to any address; no connection is
                // attempted.
                val address = resolveHost(item.domain)
                if (!TextUtils.isEmpty(address)) {
                    item.isUseful = true
                    list[index] = item
                    // The saved domain is recorded whether or not it resolves, so that a dead
                    // saved domain can be replaced below.
                    if (TextUtils.equals(savedDomain, item.formalDomain)) {
                        currentDomain = item
                    }
                } else {
                    item.isUseful = false
                    list[index] = item
                    if (TextUtils.equals(savedDomain, item.formalDomain)) {
                        currentDomain = item
                    }
                }
            }
            // Suppose the saved domain is item 2 and does not resolve, while items 1 and 3 do:
            // item 1 is chosen. If no item resolves, currentDomain stays the dead saved item or
            // null.
            if (currentDomain == null || !currentDomain.isUseful) {
                for (item in list) {
                    if (item.isUseful) {
                        currentDomain = item
                        break
                    }
                }
            }
        } catch (e: Exception) {
            // After an exception, finally still clears running and schedules the callback, but no
            // event is posted.
            e.printStackTrace()
            return
        } finally {
            // This runs on both the normal path and the early return, so the callback follows
            // every scan that reaches the loop.
            running.set(false)
            AsyncExecutor.runOnMain {
                callback?.invoke()
            }
        }
        val validDomain = currentDomain
        if (validDomain != null && validDomain.isUseful) {
            // The switch happens only when AppInit.domainFail is set. Otherwise a usable domain is
            // just reported as true.
            if (AppInit.domainFail) {
                applyDomain(validDomain)
            }
            EventBus.getDefault().post(EventDomainState(true))
        } else {
            EventBus.getDefault().post(EventDomainState(false))
        }
    }

    /**
     * Stores the domain and the full base URL under two KvStore keys and points both config
     * objects at the new base. It then rebuilds the network client, resets splash ads on the top
     * activity and re-runs app init. A null item does nothing.
     */
    fun applyDomain(item: TLDCChangeNetItem?) {
        if (item == null) return
        run {
            val sb = StringBuilder()
            sb.append("当前正在返回的数据信息啊网络切换:").append(item.formalDomain)
            DebugLog.printError(sb.toString())
            KvStore.putString("key_change_net_domain", item.domain)
            KvStore.putString("key_change_net_complete_domain", item.formalDomain)
            val sb1 = StringBuilder()
            sb1.append("网络请求 changeNet:").append(item.formalDomain)
            DebugLog.printError(sb1.toString())
            AppConfig2.baseUrl = item.formalDomain
            AppConfig.overrideDomain = item.formalDomain
            NetHelper.reset(item.formalDomain, 4)
            SplashAdManager.getInstance().reset(ActivityUtils.getTopActivity())
            AppInit.getInstance().resetInit()
        }
    }

    /**
     * Returns the resolved IP address as text, or an empty string if the host cannot be resolved.
     * Other exceptions propagate to fetchDomains, whose catch ends the scan.
     */
    private fun resolveHost(host: String): String {
        var address = ""
        try {
            address = InetAddress.getByName(host).hostAddress
            val sb = StringBuilder()
            sb.append("当前的信息ip地址信息协议：").append(address)
            DebugLog.printError(sb.toString())
            return address
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        }
        run {
            val sb = StringBuilder()
            sb.append("当前的信息ip地址信息协议,失败：").append(address)
            DebugLog.printError(sb.toString())
        }
        return address
    }
}
