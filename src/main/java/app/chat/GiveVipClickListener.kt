/*
 * On click, opens the card's jump target through ActivityRouter.dispatchAction, passing the jump
 * type, URL, tagUserId for own messages (otherwise userId), and the medal type and level.
 */
package app.chat

import android.view.View
import com.tencent.imsdk.v2.V2TIMMessage
import app.chat2.ActivityRouter
import zyxd.fish.chat.data.bean.TLDCGiveVipBeanBody

class GiveVipClickListener(
    private val message: V2TIMMessage,
    private val body: TLDCGiveVipBeanBody
) : View.OnClickListener {

    override fun onClick(v: View) {
        val isSelf = message.isSelf
        val cardId = body.commonLongId
        val medalId = body.medalLevel
        // A non-zero medalLevel wins; with medalLevel 0 and commonLongId 5, "5" is passed.
        val medalLevel = when (medalId != 0) {
            true -> medalId
            else -> cardId
        }
        ActivityRouter.dispatchAction(
            body.jumpType,
            body.jumpUrl,
            if (isSelf) body.tagUserId.toString() else body.userId.toString(),
            body.medalType,
            medalLevel.toString()
        )
    }

}
