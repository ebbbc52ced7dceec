package com.sybevio.sshmt.newadded.model.order;

import java.util.List;

/**
 * Answer of the address "getstation" call: data lists the station names.
 */
public class ServiceStationItem {
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    /**
     * ProcessControllerPlus finds getCode and getMessage on this class by reflection
     * (getDeclaredMethod), so both must stay declared here with these return types.
     */
    public static class BodyEntity {
        private int code;
        private String message;
        private List<String> data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public List<String> getData() {
            return data;
        }
    }
}
