package com.jaltavel.baselibrary.bean;

/**
 * An auction room IM event; bizCode tells the kind (auction_start, auction_bid, auction_end, ...).
 */
public class TLDCAuctionEvent {

    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {

        private String bizCode;
        private TLDCPayloadBean payload;

        public String getBizCode() {
            return bizCode;
        }

        public TLDCPayloadBean getPayload() {
            return payload;
        }
    }
}
