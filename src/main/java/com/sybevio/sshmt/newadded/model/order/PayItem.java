/*
 * Maps the JSON answer of the payment request: body carries a numeric code, a message and a data
 * object with seven payment fields. All fields are read-only and filled by deserialization. The
 * field names double as the JSON keys, except packageX, which its annotation maps.
 */
package com.sybevio.sshmt.newadded.model.order;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the pay "unifiedOrder" call: code 1 means data holds the signed WeChat prepay fields,
 * which go unchanged into a PayReq.
 */
public class PayItem {
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public static class BodyEntity {
        /**
         * This is an int, so an answer without a code key reads as 0, which is not the success
         * value.
         */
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

        /**
         * getData returns null when the answer has no data key, so callers must check it before
         * reading these fields.
         */
        public static class DataEntity {
            private String appid;
            private String partnerid;
            private String prepay_id;
            /**
             * package is a Java keyword, hence the field name.
             */
            @SerializedName("package")
            private String packageX;
            private String noncestr;
            private String timestamp;
            private String paySign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepay_id() {
                return prepay_id;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getPaySign() {
                return paySign;
            }
        }
    }
}
