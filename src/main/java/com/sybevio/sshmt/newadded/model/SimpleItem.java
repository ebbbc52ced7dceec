package com.sybevio.sshmt.newadded.model;

/**
 * Plain shop answer {"body":{"code":int,"message":"..."}}; code 1 (account routes) or 1000 (order
 * and address routes) means success.
 */
public class SimpleItem {
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public static class BodyEntity {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
