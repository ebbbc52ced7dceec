package com.sybevio.sshmt.newadded.domain.sshmt;

import android.net.Uri;

import java.io.Serializable;

/**
 * Body part of a GET request query, written as body[key]=value pairs by toGetString. Serializable,
 * so a body can travel to its controller inside a Message bundle.
 */
public abstract class BodyEntity implements Serializable {

    public abstract String toGetString();

    /**
     * One body[key]=value pair with the value URL-encoded, or "" when the value is null.
     */
    protected static String toGetPart(String key, String value) {
        if (value == null) {
            return "";
        }
        return "body[" + key + "]=" + Uri.encode(value);
    }

    /**
     * Joins the non-empty pairs with &.
     */
    protected static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part.length() == 0) {
                continue;
            }
            if (builder.length() != 0) {
                builder.append("&");
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
