/*
 * Gson mapping of an unpaid order with three parts: its product rows, the delivery address, and
 * the summary values total and num. Every field is a String or a nested type and is filled only by
 * Gson, as there are no setters. The whole object is placed in an Intent extra, and Java
 * serialization walks every reachable field. For that reason each nested class implements
 * Serializable; without it, passing the extra would throw NotSerializableException.
 */
package com.sybevio.sshmt.newadded.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * The prepared but unpaid order ("prepare_info" call). Passed to OrderPayAgainActivity as an
 * extra, so every nested type is Serializable.
 */
public class OrderDetailNotPayedItem implements Serializable {
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public static class BodyEntity implements Serializable {
        private DataEntity data;

        public DataEntity getData() {
            return data;
        }

        public static class DataEntity implements Serializable {
            private List<ProductsEntity> products;
            private AddressEntity address;
            /**
             * Kept as text as the reply sends it; any arithmetic needs parsing first.
             */
            private String total;
            private String num;

            public List<ProductsEntity> getProducts() {
                return products;
            }

            public AddressEntity getAddress() {
                return address;
            }

            public String getTotal() {
                return total;
            }

            public String getNum() {
                return num;
            }

            public static class ProductsEntity implements Serializable {
                private String product_id;
                private String name;
                private String image;
                private String price;
                /**
                 * Text, like price, so a line total needs both values parsed first.
                 */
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

            /**
             * Holds only the recipient, phone and station; it has no address id.
             */
            public static class AddressEntity implements Serializable {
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
        }
    }
}
