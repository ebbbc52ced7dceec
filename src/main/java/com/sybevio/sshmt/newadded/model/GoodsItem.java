/*
 * Holds a two-part record of product entries: a head with an integer timestamp and a sign string,
 * and a body with a code, a total, a message and a list of entries. Every class here only stores
 * and returns values through paired setters and getters, with no checks, so any field left unset
 * stays null, false or zero. The nested HeadEntity and BodyEntity shadow the same-named classes in
 * the domain package. Here the timestamp is an int, not a String, and no toGetString method
 * exists.
 */
package com.sybevio.sshmt.newadded.model;

import java.util.List;

public class GoodsItem {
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
         * Stored as int, so a timestamp above 2147483647 cannot be held in this field.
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
        private String code;
        /**
         * Count kept as text, not a number, so a caller needing a number has to parse it.
         */
        private String total;
        private String message;
        /**
         * Null until setData is called; the list reference is stored as given, so changes made to
         * it later show through getData.
         */
        private List<DataEntity> data;

        public void setCode(String code) {
            this.code = code;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setData(List<DataEntity> data) {
            this.data = data;
        }

        public String getCode() {
            return code;
        }

        public String getTotal() {
            return total;
        }

        public String getMessage() {
            return message;
        }

        public List<DataEntity> getData() {
            return data;
        }

        public static class DataEntity {
            private String product_id;
            private String thumb;
            private String name;
            /**
             * Backed by the field desc but exposed through setDescription and getDescription, so
             * the field name and the accessor property name differ.
             */
            private String desc;
            private String price;
            /**
             * Defaults to false, and rating to 0, when never set, so an unset entry reads as not
             * special with no rating.
             */
            private boolean special;
            private String tax;
            private int rating;
            private String href;

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setDescription(String description) {
                this.desc = description;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setSpecial(boolean special) {
                this.special = special;
            }

            public void setTax(String tax) {
                this.tax = tax;
            }

            public void setRating(int rating) {
                this.rating = rating;
            }

            public void setHref(String href) {
                this.href = href;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getThumb() {
                return thumb;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return desc;
            }

            public String getPrice() {
                return price;
            }

            public boolean isSpecial() {
                return special;
            }

            public String getTax() {
                return tax;
            }

            public int getRating() {
                return rating;
            }

            public String getHref() {
                return href;
            }
        }
    }
}
