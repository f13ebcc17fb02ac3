package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.TLDCSystemMsg;

public class TLDCSystemMessageUpdateEvent {

    private TLDCSystemMsg sysMsg;

    public TLDCSystemMessageUpdateEvent(TLDCSystemMsg sysMsg) {
        this.sysMsg = sysMsg;
    }

    public TLDCSystemMsg getSysMsg() {
        return sysMsg;
    }
}
