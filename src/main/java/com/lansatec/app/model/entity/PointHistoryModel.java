package com.lansatec.app.model.entity;

/**
 * An exchange of points for a shop item: what, when, and its status (0 under review, 1 waiting for delivery, 2/20/21
 * shipped, 3 rejected for the reason given, 4 received).
 */
public class PointHistoryModel {
    private String name;
    private String time;
    /**
     * 2, 20 and 21 all mean shipped, so a check for shipped has to accept all three, not only 2.
     */
    private int status;
    private String reason;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
