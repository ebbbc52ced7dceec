/*
 * Holds a login user info result as a head with an integer timestamp and a sign, and a body with
 * an integer code, a message and one customer record. The classes only store values through
 * setters and getters. DataEntity adds isCitizenAccountExist, which derives a yes or no from the
 * stored shimin_account and shimin_password. LoginStatus keeps one instance of the outer class
 * through setLoginUserInfoItem. The nested HeadEntity and BodyEntity are separate from the domain
 * package classes of the same names and from the same-named nested classes in the other model
 * files.
 */
package com.sybevio.sshmt.newadded.model.login;

public class LoginUserInfoItem {
    private HeadEntity head;
    /**
     * Null until setBody is called, so reading getBody().getData() needs both the body and its
     * data set first.
     */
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

    /**
     * Has the same two fields as the head classes nested in GoodsItem and OrderListItem, but it is
     * a distinct type, so values cannot be assigned across them.
     */
    public static class HeadEntity {
        /**
         * Held as an int, unlike the String timestamp of the domain HeadEntity.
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

    /**
     * Carries the result status, made up of code and message, together with the data record.
     */
    public static class BodyEntity {
        /**
         * Numeric here, while GoodsItem keeps its code as a String; it defaults to 0 when never
         * set.
         */
        private int code;
        private String message;
        /**
         * A single record rather than a list; null until setData is called.
         */
        private DataEntity data;

        public void setCode(int code) {
            this.code = code;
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

        public String getMessage() {
            return message;
        }

        public DataEntity getData() {
            return data;
        }

        /**
         * Every field is a String, including ids, flags and the date, so any numeric or boolean
         * meaning is left to callers.
         */
        public static class DataEntity {
            private String customer_id;
            private String customer_group_id;
            private String store_id;
            private String firstname;
            private String lastname;
            private String email;
            private String telephone;
            private String fax;
            private String cart;
            private String wishlist;
            private String newsletter;
            private String address_id;
            private String custom_field;
            private String ip;
            private String status;
            private String approved;
            private String safe;
            /**
             * Stored and returned as given; nothing in this class links it to the accessticket
             * held by LoginStatus.
             */
            private String token;
            private String date_added;
            private String openid;
            private String shimin_account;
            private String shimin_password;

            public void setCustomer_id(String customer_id) {
                this.customer_id = customer_id;
            }

            public void setCustomer_group_id(String customer_group_id) {
                this.customer_group_id = customer_group_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public void setFirstname(String firstname) {
                this.firstname = firstname;
            }

            public void setLastname(String lastname) {
                this.lastname = lastname;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public void setFax(String fax) {
                this.fax = fax;
            }

            public void setCart(String cart) {
                this.cart = cart;
            }

            public void setWishlist(String wishlist) {
                this.wishlist = wishlist;
            }

            public void setNewsletter(String newsletter) {
                this.newsletter = newsletter;
            }

            public void setAddress_id(String address_id) {
                this.address_id = address_id;
            }

            public void setCustom_field(String custom_field) {
                this.custom_field = custom_field;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setApproved(String approved) {
                this.approved = approved;
            }

            public void setSafe(String safe) {
                this.safe = safe;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public void setDate_added(String date_added) {
                this.date_added = date_added;
            }

            public void setOpenid(String openid) {
                this.openid = openid;
            }

            public void setShimin_account(String shimin_account) {
                this.shimin_account = shimin_account;
            }

            public void setShimin_password(String shimin_password) {
                this.shimin_password = shimin_password;
            }

            public String getCustomer_id() {
                return customer_id;
            }

            public String getCustomer_group_id() {
                return customer_group_id;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getFirstname() {
                return firstname;
            }

            public String getLastname() {
                return lastname;
            }

            public String getEmail() {
                return email;
            }

            public String getTelephone() {
                return telephone;
            }

            public String getFax() {
                return fax;
            }

            public String getCart() {
                return cart;
            }

            public String getWishlist() {
                return wishlist;
            }

            public String getNewsletter() {
                return newsletter;
            }

            public String getAddress_id() {
                return address_id;
            }

            public String getCustom_field() {
                return custom_field;
            }

            public String getIp() {
                return ip;
            }

            public String getStatus() {
                return status;
            }

            public String getApproved() {
                return approved;
            }

            public String getSafe() {
                return safe;
            }

            public String getToken() {
                return token;
            }

            public String getDate_added() {
                return date_added;
            }

            public String getOpenid() {
                return openid;
            }

            public String getShimin_account() {
                return shimin_account;
            }

            public String getShimin_password() {
                return shimin_password;
            }

            /**
             * Returns true only when both shimin_account and shimin_password are non-null and
             * non-empty. For example, account "a1" with password "" gives false, and account null
             * gives false whatever the password. Account "a1" with password "p" gives true. A
             * value made only of spaces counts as present, since only the empty string is tested.
             */
            public boolean isCitizenAccountExist() {
                // The "".equals form returns false on null instead of throwing, but the
                // short-circuit || has already run the null test first.
                if ((shimin_account == null || "".equals(shimin_account))
                        || (shimin_password == null || "".equals(shimin_password)))
                    return false;
                return true;
            }
        }
    }
}
