package com.jaltavel.baselibrary.bean;

public class TLDCAuctionEvent {

    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {

        private Payload payload;

        public Payload getPayload() {
            return payload;
        }

        public static class Payload {

            private TopBids topBids;

            public TopBids getTopBids() {
                return topBids;
            }

            public static class TopBids {

            }
        }
    }
}
