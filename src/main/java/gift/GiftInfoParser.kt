package gift

import app.media.GsonHelper
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import org.json.JSONObject

/**
 * Reads the gift of a gift message ({"type":3,"data":{gift}}) for the gift effect view.
 */
object GiftInfoParser {
    @JvmStatic
    fun parse(msg: String): TLDCGiftMsg? = try {
        GsonHelper.fromJson3(JSONObject(msg).optString("data"), TLDCGiftMsg::class.java)
    } catch (e: Exception) {
        null
    }
}
