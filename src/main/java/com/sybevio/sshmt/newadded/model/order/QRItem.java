package com.sybevio.sshmt.newadded.model.order;

/**
 * Answer of "check_extrace": extract is "1" once the order has been picked up, at extract_time.
 */
public class QRItem {
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public static class BodyEntity {
        private DataEntity data;

        public DataEntity getData() {
            return data;
        }

        public static class DataEntity {
            private String extract;
            private String extract_time;

            public String getExtract() {
                return extract;
            }

            public String getExtract_time() {
                return extract_time;
            }
        }
    }
}
