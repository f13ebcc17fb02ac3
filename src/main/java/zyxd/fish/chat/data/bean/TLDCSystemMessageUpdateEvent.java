package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.TLDCSystemMsg;

public class TLDCSystemMessageUpdateEvent {

    private String sysMsg;
    private TLDCSystemMsg a;

    public TLDCSystemMessageUpdateEvent(TLDCSystemMsg a) {
        this.a = a;
    }

    public String getSysMsg() {
        return sysMsg;
    }
}
