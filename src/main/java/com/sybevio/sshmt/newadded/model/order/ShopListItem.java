/*
 * Maps the parsed cart answer: body.data holds the list of cart rows and a totals object whose
 * text is a single preformatted string, not a number. Each row keeps its id, name, thumbnail,
 * price, quantity and line total as strings, plus two flags. Only status and needDelete have
 * setters, so a screen can toggle them in place; everything else is read-only.
 */
package com.sybevio.sshmt.newadded.model.order;

import java.util.List;

/**
 * The whole cart: its rows in data.products and the total of the selected rows in
 * data.totals.text.
 */
public class ShopListItem {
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
            /**
             * This is null, not empty, when the answer has no products key, so check it before
             * iterating.
             */
            private List<ProductsEntity> products;
            private TotalsEntity totals;

            public List<ProductsEntity> getProducts() {
                return products;
            }

            public TotalsEntity getTotals() {
                return totals;
            }

            public static class TotalsEntity {
                private String text;

                public String getText() {
                    return text;
                }
            }

            /**
             * One cart row. status is true when the row is selected for the order; needDelete is
             * local only (rows marked in edit mode) and never comes from the server.
             */
            public static class ProductsEntity {
                private String key;
                private String product_id;
                private String name;
                private String thumb;
                private String price;
                private String quantity;
                /**
                 * This is the line total as the server sent it; nothing here recomputes it from
                 * price times quantity.
                 */
                private String total;
                /**
                 * When the key is missing from the JSON this reads false, meaning the row is
                 * unselected.
                 */
                private boolean status;
                /**
                 * transient makes Gson skip this field in both directions. Every fresh parse of
                 * the cart therefore resets all marks to false, and the marks are never written
                 * back out.
                 */
                private transient boolean needDelete;

                public String getKey() {
                    return key;
                }

                public String getProduct_id() {
                    return product_id;
                }

                public String getName() {
                    return name;
                }

                public String getThumb() {
                    return thumb;
                }

                public String getPrice() {
                    return price;
                }

                public String getQuantity() {
                    return quantity;
                }

                public String getTotal() {
                    return total;
                }

                public boolean isStatus() {
                    return status;
                }

                public void setStatus(boolean status) {
                    this.status = status;
                }

                public boolean isNeedDelete() {
                    return needDelete;
                }

                public void setNeedDelete(boolean needDelete) {
                    this.needDelete = needDelete;
                }
            }
        }
    }
}
