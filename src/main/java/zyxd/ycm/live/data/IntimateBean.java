package zyxd.ycm.live.data;

import com.jaltavel.baselibrary.bean.TLDCRelation;
import com.tencent.imsdk.conversation.IMConversation;

/**
 * One row of the intimacy list: the relation and the user's IM conversation, if any.
 */
public class IntimateBean {

    private TLDCRelation relation;
    private IMConversation conversation;

    public IntimateBean(TLDCRelation relation, IMConversation conversation) {
        this.relation = relation;
        this.conversation = conversation;
    }

    public TLDCRelation getRelation() {
        return relation;
    }

    public IMConversation getConversation() {
        return conversation;
    }

    public void setConversation(IMConversation conversation) {
        this.conversation = conversation;
    }

    /** Rows of the same user are equal, so merged pages hold each user once. */
    @Override
    public boolean equals(Object o) {
        return o instanceof IntimateBean && sameUser(((IntimateBean) o).relation);
    }

    private boolean sameUser(TLDCRelation other) {
        return relation == null ? other == null : other != null && relation.getA() == other.getA();
    }

    @Override
    public int hashCode() {
        return relation == null ? 0 : Long.hashCode(relation.getA());
    }
}
