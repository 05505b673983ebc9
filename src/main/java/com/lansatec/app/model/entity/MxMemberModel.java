package com.lansatec.app.model.entity;

/**
 * The donation member signed in on the device.
 */
public class MxMemberModel {
    /**
     * The same key, phoneNum, as MxMemberOrderModel uses.
     */
    private String phoneNum;
}
