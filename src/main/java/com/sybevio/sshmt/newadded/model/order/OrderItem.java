package com.sybevio.sshmt.newadded.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * The pending order built from the selected cart rows ("view" call): the address it goes to, the
 * goods, their total and count. code 1000 means success. Passed to OrderPayActivity as an extra,
 * so every nested type is Serializable.
 */
public class OrderItem implements Serializable {
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public static class BodyEntity implements Serializable {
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

        public static class DataEntity implements Serializable {
            private AddressEntity address;
            private String total;
            private String num;
            private List<ProductEntity> product;

            public AddressEntity getAddress() {
                return address;
            }

            public String getTotal() {
                return total;
            }

            public String getNum() {
                return num;
            }

            public List<ProductEntity> getProduct() {
                return product;
            }

            /**
             * address_id is text here and null when the customer has no address yet.
             */
            public static class AddressEntity implements Serializable {
                private String address_id;
                private String firstname;
                private String phone;
                private String station;

                public String getAddress_id() {
                    return address_id;
                }

                public String getFirstname() {
                    return firstname;
                }

                public String getPhone() {
                    return phone;
                }

                public String getStation() {
                    return station;
                }

                public void setStation(String station) {
                    this.station = station;
                }
            }

            /**
             * One good of the order; image, price and quantity are shown by OrderGoodsAdapter.
             */
            public static class ProductEntity implements Serializable {
                private String name;
                private String image;
                private String price;
                private String quantity;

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
