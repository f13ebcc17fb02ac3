package push

import android.content.Intent
import com.google.gson.Gson
import org.json.JSONObject
import zyxd.fish.chat.data.bean.TLCFOfflineMessageBean

/**
 * Reads the chat message an offline push opened the app with. The push carries, under the "ext"
 * extra, the JSON the sender put in V2TIMOfflinePushInfo.ext: {"entity": message}.
 */
object OfflineMessageParser {

    @JvmStatic
    fun parse(intent: Intent?): TLCFOfflineMessageBean? {
        val ext = intent?.extras?.getString("ext") ?: return null
        return try {
            val entity = JSONObject(ext).optJSONObject("entity") ?: return null
            Gson().fromJson(entity.toString(), TLCFOfflineMessageBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
