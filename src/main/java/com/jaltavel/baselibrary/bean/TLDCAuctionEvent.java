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
            private long roomId;
            private long heartValue;
            private String templateCode;
            private String title;
            private String content;
            private String confirmText;

            public TopBids getTopBids() {
                return topBids;
            }

            public long getRoomId() {
                return roomId;
            }

            public long getHeartValue() {
                return heartValue;
            }

            public String getTemplateCode() {
                return templateCode;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getConfirmText() {
                return confirmText;
            }

            public static class TopBids {

            }
        }
    }
}
