/*
 * One channel category that Room keeps in channel_type. Room builds rows through the only
 * constructor, matching id, name and weigh, and sets hidden through its setter.
 */
package com.lansatec.app.model.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * A channel category, as the server lists it and the channel_type table keeps it.
 */
@Entity(tableName = "channel_type")
public class ChannelTypeModel {
    /**
     * Taken from the server, not generated.
     */
    @PrimaryKey
    private int id;
    private String name;
    private int weigh;
    private boolean hidden;
    /**
     * Neither stored in the table nor read or written by Gson; null until setExtendChannelType is
     * called.
     */
    @Ignore
    private transient List<ChannelTypeModel> extendChannelType;

    public ChannelTypeModel(int id, String name, int weigh) {
        this.id = id;
        this.name = name;
        this.weigh = weigh;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWeigh() {
        return weigh;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public List<ChannelTypeModel> getExtendChannelType() {
        return extendChannelType;
    }

    public void setExtendChannelType(List<ChannelTypeModel> extendChannelType) {
        this.extendChannelType = extendChannelType;
    }
}
