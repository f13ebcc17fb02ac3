package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.TLDCTipsHrefListBean;

import java.util.List;

/**
 * A "fate angel" tip message: its text for each side with links, an icon, the time window it is
 * shown in (milliseconds), and the buttons under it.
 */
public class TLCFFateAngelBean {

    public BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        public int type;
        public String icon;
        public String ttlIcon;
        public String textContent;
        public String shortTips;
        public String senderShortTip;
        public String receiverShortTip;
        public String tips;
        public List<TLDCTipsHrefListBean> tipsHrefList;
        public String senderTips;
        public List<TLDCTipsHrefListBean> senderTipsHrefList;
        public String receiverTips;
        public List<TLDCTipsHrefListBean> receiverTipsHrefList;
        public long startTime;
        public long expireTime;
        public List<TLDCBottomButtonList> bottomButtonList;

        public String getShortTips() {
            return shortTips;
        }
    }

    /** A button under the tip; page is the action it opens. */
    public static class TLDCBottomButtonList {
        public int type;
        public int page;
        public String content;
    }
}
