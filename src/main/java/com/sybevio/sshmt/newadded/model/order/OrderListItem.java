/*
 * Holds an order list result: a head with an integer timestamp and a sign, and a body with an
 * integer code, a text total, a message and a data object that wraps the list of orders. Reading
 * an order goes from the body to getData, then getOrder, then each OrderEntity, and any step left
 * unset returns null. Unlike GoodsItem, whose body holds its list directly, this body adds a
 * DataEntity level between the body and the list. All classes only store and return values, with
 * no checks or conversion.
 */
package com.sybevio.sshmt.newadded.model.order;

import java.util.List;

public class OrderListItem {
    private HeadEntity head;
    private BodyEntity body;

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public HeadEntity getHead() {
        return head;
    }

    public BodyEntity getBody() {
        return body;
    }

    public static class HeadEntity {
        /**
         * An int here, unlike the String timestamp in the domain HeadEntity.
         */
        private int timestamp;
        private String sign;

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }

    public static class BodyEntity {
        private int code;
        /**
         * Text, not a number, even though the code beside it is an int.
         */
        private String total;
        private String message;
        /**
         * Null until setData is called; its order list is a second, separate null to check.
         */
        private DataEntity data;

        public void setCode(int code) {
            this.code = code;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setData(DataEntity data) {
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public String getTotal() {
            return total;
        }

        public String getMessage() {
            return message;
        }

        public DataEntity getData() {
            return data;
        }

        public static class DataEntity {
            /**
             * Stored as given without copying, so later changes to the passed list show through
             * getOrder.
             */
            private List<OrderEntity> order;

            public void setOrder(List<OrderEntity> order) {
                this.order = order;
            }

            public List<OrderEntity> getOrder() {
                return order;
            }

            /**
             * Each field is a String, including order_id, total and products, so sorting or
             * summing by these needs parsing first; compared as strings, "10" sorts before "9".
             */
            public static class OrderEntity {
                private String order_id;
                private String name;
                private String status;
                private String date_added;
                private String products;
                private String total;
                private String payment_code;
                /**
                 * Stored as given; nothing in this class builds or checks it.
                 */
                private String href;

                public void setOrder_id(String order_id) {
                    this.order_id = order_id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setDate_added(String date_added) {
                    this.date_added = date_added;
                }

                public void setProducts(String products) {
                    this.products = products;
                }

                public void setTotal(String total) {
                    this.total = total;
                }

                public void setPayment_code(String payment_code) {
                    this.payment_code = payment_code;
                }

                public void setHref(String href) {
                    this.href = href;
                }

                public String getOrder_id() {
                    return order_id;
                }

                public String getName() {
                    return name;
                }

                public String getStatus() {
                    return status;
                }

                public String getDate_added() {
                    return date_added;
                }

                public String getProducts() {
                    return products;
                }

                public String getTotal() {
                    return total;
                }

                public String getPayment_code() {
                    return payment_code;
                }

                public String getHref() {
                    return href;
                }
            }
        }
    }
}
