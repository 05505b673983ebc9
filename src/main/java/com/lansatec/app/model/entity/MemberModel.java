package com.lansatec.app.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A points member as the server gives it on login: the phone number and the session token.
 */
public class MemberModel {
    /**
     * The JSON key is phoneNum, while the field is phone.
     */
    @SerializedName("phoneNum")
    private String phone;
    private String token;

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }
}
