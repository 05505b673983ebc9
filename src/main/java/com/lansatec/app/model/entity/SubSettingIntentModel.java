package com.lansatec.app.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One setting of a menu section: the key its option is saved under, the code reported when it changes, and its
 * options. A section's settings travel as a serialised map, one setting as a parcel.
 */
public class SubSettingIntentModel implements Parcelable, Serializable {
    /**
     * The fields are final: a setting is built once, and a changed option list means a new object.
     */
    private final String prefKey;
    private final int operateCode;
    /**
     * Declared as ArrayList and not List, so the field is always of a Serializable type and the
     * section map can be serialised.
     */
    private final ArrayList<String> data;

    public SubSettingIntentModel(String prefKey, int operateCode, List<String> data) {
        this.prefKey = prefKey;
        this.operateCode = operateCode;
        // Copies the caller's list, so later changes to it do not reach this setting. A null list
        // throws NullPointerException here. getData returns this copy itself, so changes through
        // it do reach the setting.
        this.data = new ArrayList<>(data);
    }

    public String getPrefKey() {
        return prefKey;
    }

    public int getOperateCode() {
        return operateCode;
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prefKey);
        dest.writeInt(operateCode);
        dest.writeStringList(data);
    }

    public static final Creator<SubSettingIntentModel> CREATOR = new Creator<SubSettingIntentModel>() {
        @Override
        public SubSettingIntentModel createFromParcel(Parcel in) {
            // The arguments are read in the order writeToParcel writes them.
            return new SubSettingIntentModel(in.readString(), in.readInt(), in.createStringArrayList());
        }

        @Override
        public SubSettingIntentModel[] newArray(int size) {
            return new SubSettingIntentModel[size];
        }
    };
}
