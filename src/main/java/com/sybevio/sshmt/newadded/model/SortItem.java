package com.sybevio.sshmt.newadded.model;

import java.util.List;

/**
 * Category tree answer of api/category: body.data lists the main sorts, each with its sub sorts
 * in children.
 */
public class SortItem {
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public static class BodyEntity {
        private List<MainSortEntity> data;

        public List<MainSortEntity> getData() {
            return data;
        }

        public static class MainSortEntity {
            private String name;
            private List<SubSortEntity> children;

            public String getName() {
                return name;
            }

            public List<SubSortEntity> getChildren() {
                return children;
            }

            /**
             * category_id is text: it travels as a String extra to SortGoodsListActivity.
             */
            public static class SubSortEntity {
                private String category_id;
                private String name;
                private String thumb;

                public String getCategory_id() {
                    return category_id;
                }

                public String getName() {
                    return name;
                }

                public String getThumb() {
                    return thumb;
                }
            }
        }
    }
}
