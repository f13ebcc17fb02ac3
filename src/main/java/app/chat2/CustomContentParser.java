package app.chat2;

import android.text.Html;
import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.TLDCSystemMsg;
import com.jaltavel.baselibrary.bean.TLDCSystemMsgDataBody;

import app.media.GsonHelper;

/**
 * The readable line of a custom message that no business parser claimed: for a system notice, its
 * text without the HTML tags; anything else gives "".
 */
public class CustomContentParser {

    public static String parse(String content) {
        if (TextUtils.isEmpty(content) || !content.contains("SystemNotice")) return "";
        try {
            TLDCSystemMsg msg = GsonHelper.INSTANCE.fromJson3(content, TLDCSystemMsg.class);
            TLDCSystemMsgDataBody body = msg == null ? null : msg.getBody();
            if (body == null) return "";
            String text = TextUtils.isEmpty(body.getContent()) ? body.getContentStr() : body.getContent();
            return TextUtils.isEmpty(text) ? "" : Html.fromHtml(text).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
