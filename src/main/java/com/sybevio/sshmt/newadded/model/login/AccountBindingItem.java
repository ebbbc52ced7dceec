package com.sybevio.sshmt.newadded.model.login;

import java.util.List;

/**
 * Answer of the binding query: one entry per account kind ("citizenCard", "wechat") telling
 * whether it is bound to the shop customer.
 */
public class AccountBindingItem {
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public static class BodyEntity {
        private List<DataEntity> data;

        public List<DataEntity> getData() {
            return data;
        }

        public static class DataEntity {
            private String type;
            private boolean isBind;

            public String getType() {
                return type;
            }

            public boolean isIsBind() {
                return isBind;
            }
        }
    }
}
