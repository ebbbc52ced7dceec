package com.sybevio.sshmt.newadded.model.order;

/**
 * Answer of the cart "add" call. code is text: "1000" means the product was added.
 */
public class AddShopCarItem {
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public static class BodyEntity {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
