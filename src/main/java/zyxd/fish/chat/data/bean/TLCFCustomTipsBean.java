package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.TLDCTipsHrefListBean;

import java.util.List;

/**
 * A "CustomTips" message: one tip for the sender and one for the receiver, each with a short form
 * and the links inside it.
 */
public class TLCFCustomTipsBean {

    public Body body;

    public static class Body {
        public String senderTips;
        public String senderShortTip;
        public List<TLDCTipsHrefListBean> senderTipsHrefList;
        public String receiverTips;
        public String receiverShortTip;
        public List<TLDCTipsHrefListBean> receiverTipsHrefList;
        public boolean isWelcomeTips;
    }
}
