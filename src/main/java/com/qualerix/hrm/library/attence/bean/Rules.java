package com.qualerix.hrm.library.attence.bean;

/**
 * Reply of the sign-rule request: the server time, whether the user has a rule today, which sign
 * is due next and the rule's place.
 */
public class Rules {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Milliseconds since the epoch.
         */
        private long serverTime;
        /**
         * 0 when the user has no attendance rule.
         */
        private int hasRule;
        /**
         * The sign that is due: odd is a sign-in, even a sign-out, 20 means all signs of the day
         * are done.
         */
        private int signType;
        private RuleDetailBean ruleDetail;

        public long getServerTime() {
            return serverTime;
        }

        public int getHasRule() {
            return hasRule;
        }

        public int getSignType() {
            return signType;
        }

        public RuleDetailBean getRuleDetail() {
            return ruleDetail;
        }

        /**
         * The rule's id and its place: a point and the allowed distance from it in metres.
         */
        public static class RuleDetailBean {
            private int id;
            private String longitude;
            private String latitude;
            private int offset;

            public int getId() {
                return id;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public int getOffset() {
                return offset;
            }
        }
    }
}
