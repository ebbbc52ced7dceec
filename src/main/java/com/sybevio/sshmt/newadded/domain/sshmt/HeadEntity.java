package com.sybevio.sshmt.newadded.domain.sshmt;

/**
 * Head part of a GET request query.
 */
public class HeadEntity {
    private String timestamp;
    private String accessticket;

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setAccessticket(String accessticket) {
        this.accessticket = accessticket;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getAccessticket() {
        return accessticket;
    }

    /**
     * Builds the head part of a GET query; the access ticket is left out when it is empty.
     *
     * @return String
     */
    public String toGetString() {
        String timestamp = "head[timestamp]=" + this.timestamp;
        String accessticket = "head[accessticket]=" + this.accessticket;
        if (this.accessticket==null||this.accessticket.equals(""))
            return timestamp;
        // Ticket comes first: ticket "t1" and timestamp "100" give
        // head[accessticket]=t1&head[timestamp]=100.
        return accessticket + "&" + timestamp;
    }
}
