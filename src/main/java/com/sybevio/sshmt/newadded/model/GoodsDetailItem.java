/*
 * Shape of the product detail reply for Gson. The fields have no setters; Gson fills them by
 * reflection, matching each JSON key to a field of the same name. Its nested BodyEntity is a
 * separate type from the query-building BodyEntity in the domain package.
 */
package com.sybevio.sshmt.newadded.model;

/**
 * Answer of api/product/info. Here code is text: "1000" means the product was found.
 */
public class GoodsDetailItem {
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public static class BodyEntity {
        /**
         * Text, so it is compared with "1000".equals(...), not as a number.
         */
        private String code;
        private String message;
        private DataEntity data;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public DataEntity getData() {
            return data;
        }

        /**
         * description is HTML; price stays text.
         */
        public static class DataEntity {
            /**
             * Spelled in snake_case because, with no renaming annotation, Gson looks for this
             * exact key in the JSON.
             */
            private String product_id;
            private String name;
            private String price;
            private String image;
            private String description;

            public String getProduct_id() {
                return product_id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getImage() {
                return image;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
