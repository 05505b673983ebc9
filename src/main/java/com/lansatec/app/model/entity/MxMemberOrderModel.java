package com.lansatec.app.model.entity;

/**
 * A donation order of the member: who paid and until when it runs.
 */
public class MxMemberOrderModel {
    private String phoneNum;
    /**
     * Kept as the server's text. Nothing here parses it into a time.
     */
    private String timeEnd;

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getTimeEnd() {
        return timeEnd;
    }
}
