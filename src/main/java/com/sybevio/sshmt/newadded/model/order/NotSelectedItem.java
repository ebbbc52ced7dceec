package com.sybevio.sshmt.newadded.model.order;

import java.util.List;

/**
 * Answer of the cart selection calls: data.key lists the keys of the rows that are NOT selected
 * and data.total is the total of the selected rows (display text). code 1000 means success.
 */
public class NotSelectedItem {
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public static class BodyEntity {
        private int code;
        private DataEntity data;

        public int getCode() {
            return code;
        }

        public DataEntity getData() {
            return data;
        }

        public static class DataEntity {
            private List<String> key;
            private String total;

            public List<String> getKey() {
                return key;
            }

            public String getTotal() {
                return total;
            }
        }
    }
}
