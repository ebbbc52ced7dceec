package com.sybevio.sshmt.newadded.model.login;

/**
 * Answer of the shop "login" call: code 1 means success and data carries the session ticket and
 * the customer id; otherwise message says why.
 */
public class LoginResponseItem {
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public static class BodyEntity {
        private int code;
        private String message;
        private DataEntity data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public DataEntity getData() {
            return data;
        }

        public static class DataEntity {
            private String accessTicket;
            private String customer_id;

            public String getAccessTicket() {
                return accessTicket;
            }

            public String getCustomer_id() {
                return customer_id;
            }
        }
    }
}
