/*
 * Chooses a row layout for each chat message in a list. The init block registers one item provider
 * per message kind with BaseProviderMultiAdapter. getItemType reads a number from each message,
 * and the library hands the row to the provider whose itemViewType equals that number. Providers
 * built with the GiftMessageListener receive it so their click handlers can report back through
 * it.
 */
package app.chat

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import app.chat.im.GiftMessageListener
import message.MessageTypes
import zyxd.fish.chat.data.bean.TLCFMsgBean

class ChatMessageMultiAdapter(listener: GiftMessageListener) :
    BaseProviderMultiAdapter<TLCFMsgBean>() {

    /**
     * Each provider is stored under its own itemViewType, so every number getItemType can return
     * needs a provider here. If two providers reported the same number, the later registration
     * would replace the earlier one.
     */
    init {
        addItemProvider(TextMessageHolder())
        addItemProvider(EmptyMessageHolder())
        addItemProvider(TextMessageHolder2(listener))
        addItemProvider(UserInfoProvider())
        addItemProvider(WarmingTipProvider())
        addItemProvider(FateAngelTipsProvider())
        addItemProvider(CallTipProvider())
        addItemProvider(ProviderType5())
        addItemProvider(ProviderType6())
        addItemProvider(VoiceMessageProvider(listener))
        addItemProvider(FateAngelMsgProvider())
        addItemProvider(ImageMessageProvider(listener))
        addItemProvider(GiftMessageProvider2(listener))
        addItemProvider(IntimacyTipsProvider())
        addItemProvider(HiddenMessageHolderC())
        addItemProvider(MsgTypeProviderB())
        addItemProvider(VoiceTypeProvider())
        addItemProvider(HiddenMessageHolderD())
        addItemProvider(ReservedTypeHolder())
        addItemProvider(ProviderType17())
        addItemProvider(EmptyMessageProvider())
        addItemProvider(DailyRewardTipProvider())
        addItemProvider(IntimacyLevelProvider())
        addItemProvider(MsgTypeProviderA())
        addItemProvider(RevokeMessageProvider(listener))
        addItemProvider(QaMsgProvider())
        addItemProvider(QuestionMessageHolder())
        addItemProvider(ChatGuardHolder())
        addItemProvider(HiddenMessageHolderB())
        addItemProvider(GuardianInviteTipsHolder())
        addItemProvider(HiddenMessageHolderA())
        addItemProvider(GiftMessageProvider())
        addItemProvider(MsgTypeProviderC())
        addItemProvider(TypedPlaceholderProvider())
        addItemProvider(SameCityHolder())
        addItemProvider(CardMsgProvider())
        addItemProvider(SweetSpaceMsgProvider(listener))
        addItemProvider(SweetClockInHolder(listener))
        addItemProvider(MoreFunctionMsgProvider(listener))
        addItemProvider(GiveVipHolder())
        addItemProvider(GiftMessageHolder())
        addItemProvider(RedPacketMessageProvider(listener))
        addItemProvider(ExchangePictureHolder(listener))
        addItemProvider(LiveInviteCardProvider(listener))

    }

    /**
     * Falls back to 0 when the position is out of range, since getOrNull then gives null, or when
     * the stored number is not in MessageTypes.typeSet(). For example, a localCustomInt of 52 maps
     * to DailyRewardTipProvider if 52 is in the set, while 999 outside the set becomes 0.
     */
    override fun getItemType(data: List<TLCFMsgBean>, position: Int): Int {
        val tlcfMsgBean = data.getOrNull(position)
        val v2TIMMessage = tlcfMsgBean?.imMessage
        val type = when {
            tlcfMsgBean != null && v2TIMMessage != null -> {
                v2TIMMessage.localCustomInt
            }

            else -> 0
        }

        return if (MessageTypes.typeSet().contains(type)) {
            type
        } else {
            0
        }
    }


}
