/*
 * Gson target for the sign-record reply. NewAttencePresent parses the reply into Records, reads
 * data.records and hands the nested list to the UI. The outer envelope carries a numeric code and
 * a message beside the data. DataBean holds a list of lists of RecordsBean, where each entry
 * describes one sign event by its address, rule time, sign time, sign type and status.
 */
package com.qualerix.hrm.library.attence.bean;

import java.util.List;

public class Records {

    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {
        /**
         * Kept nested as received. If the reply lacks this field it stays null, and the
         * presenter's size check then throws and is reported as an error.
         */
        private List<List<RecordsBean>> records;

        public List<List<RecordsBean>> getRecords() {
            return records;
        }

        public void setRecords(List<List<RecordsBean>> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String address;
            private String ruleTime;
            private String signTime;
            /**
             * These numeric codes are stored as the server sends them and are not interpreted in
             * this class.
             */
            private int signType;
            private int status;

            public String getAddress() {
                return address;
            }

            public String getRuleTime() {
                return ruleTime;
            }

            public String getSignTime() {
                return signTime;
            }

            public int getSignType() {
                return signType;
            }

            public int getStatus() {
                return status;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setRuleTime(String ruleTime) {
                this.ruleTime = ruleTime;
            }

            public void setSignTime(String signTime) {
                this.signTime = signTime;
            }

            public void setSignType(int signType) {
                this.signType = signType;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
