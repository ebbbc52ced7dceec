/*
 * Holds the parsed answer of the order info call as a read-only tree: body wraps data, which
 * carries the order's id, payment method and date added, the pickup address and the list of goods.
 * Every value is kept as a String, numbers included, so callers that compute with a price or
 * quantity must parse it first. There are no setters, so the fields are filled only by
 * deserialization, and a key missing from the answer leaves its field null.
 */
package com.sybevio.sshmt.newadded.model.order;

import java.util.List;

/**
 * A placed order ("info" call): its id, payment method, date, pickup address and goods.
 */
public class OrderDetailPayedItem {
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public static class BodyEntity {
        /**
         * Unlike the pending-order model, this body has no code or message, so the answer itself
         * carries no success flag.
         */
        private DataEntity data;

        public DataEntity getData() {
            return data;
        }

        public static class DataEntity {
            /**
             * Field names match the JSON keys exactly in snake_case, since nothing maps them by
             * annotation; renaming one would stop it from being filled.
             */
            private String order_id;
            private String payment_method;
            private String date_added;
            private PaymentAddressEntity payment_address;
            private List<ProductsEntity> products;

            public String getOrder_id() {
                return order_id;
            }

            public String getPayment_method() {
                return payment_method;
            }

            public String getDate_added() {
                return date_added;
            }

            public PaymentAddressEntity getPayment_address() {
                return payment_address;
            }

            public List<ProductsEntity> getProducts() {
                return products;
            }

            /**
             * Has the same name, phone and station shape as the pending order's address, but
             * without an address_id.
             */
            public static class PaymentAddressEntity {
                private String firstname;
                private String phone;
                private String station;

                public String getFirstname() {
                    return firstname;
                }

                public String getPhone() {
                    return phone;
                }

                public String getStation() {
                    return station;
                }
            }

            /**
             * A missing products array makes getProducts return null, not an empty list.
             */
            public static class ProductsEntity {
                private String product_id;
                private String name;
                private String image;
                private String price;
                private String quantity;

                public String getProduct_id() {
                    return product_id;
                }

                public String getName() {
                    return name;
                }

                public String getImage() {
                    return image;
                }

                public String getPrice() {
                    return price;
                }

                public String getQuantity() {
                    return quantity;
                }
            }
        }
    }
}
