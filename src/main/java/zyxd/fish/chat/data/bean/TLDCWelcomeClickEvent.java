package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.TLDCFamilyMentionInfo;

public class TLDCWelcomeClickEvent {

    private TLDCFamilyMentionInfo a;

    public TLDCWelcomeClickEvent(TLDCFamilyMentionInfo a) {
        this.a = a;
    }
}
