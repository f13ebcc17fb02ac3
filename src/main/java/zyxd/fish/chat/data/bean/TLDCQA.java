package zyxd.fish.chat.data.bean;

public class TLDCQA {

    private com.jaltavel.baselibrary.bean.TLDCImPageInfo.QaEntry j1;

    public com.jaltavel.baselibrary.bean.TLDCImPageInfo.QaEntry getJ1() {
        return j1;
    }
}
