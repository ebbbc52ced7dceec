package com.sybevio.sshmt.newadded.model.order;

/**
 * Answer of the cart "count" call: data.total is the number of goods in the cart (badge text).
 */
public class ShopCarGoodListItem {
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
            private String total;

            public String getTotal() {
                return total;
            }
        }
    }
}
