package com.lansatec.app.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A scheduled jump to a channel, kept in the schedule_task table.
 */
@Entity(tableName = "schedule_task")
public class ScheduleTaskModel {
    @PrimaryKey(autoGenerate = true)
    private int sid;
    private String scheduleTime;
    private String channelName;
    private int channelNum;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }
}
