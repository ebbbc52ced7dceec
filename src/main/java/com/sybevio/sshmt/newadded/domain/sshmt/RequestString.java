package com.sybevio.sshmt.newadded.domain.sshmt;

/**
 * Pairs a head and a body and joins them into one GET url.
 */
public class RequestString {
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

    /**
     * Appends the head and body query parts to the given url.
     *
     * @param url String
     * @return String
     */
    public String toGetString(String url) {
        // No separator is added before the head, so url must already end where the query begins;
        // head and body must be non-null.
        return url + head.toGetString() + "&" + body.toGetString();
    }
}
