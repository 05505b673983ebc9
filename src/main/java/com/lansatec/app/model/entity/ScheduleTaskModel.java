/*
 * Holds one scheduled jump: Room keeps it in schedule_task, and the Parcelable methods hand it
 * between components with its four fields in a fixed order.
 */
package com.lansatec.app.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A scheduled jump to a channel, kept in the schedule_task table.
 */
@Entity(tableName = "schedule_task")
public class ScheduleTaskModel implements Parcelable {
    /**
     * Reads in the same order writeToParcel writes: sid, scheduleTime, channelName, channelNum.
     * Both sides must change together.
     */
    public static final Creator<ScheduleTaskModel> CREATOR = new Creator<ScheduleTaskModel>() {
        @Override
        public ScheduleTaskModel createFromParcel(Parcel in) {
            ScheduleTaskModel task = new ScheduleTaskModel();
            task.sid = in.readInt();
            task.scheduleTime = in.readString();
            task.channelName = in.readString();
            task.channelNum = in.readInt();
            return task;
        }

        @Override
        public ScheduleTaskModel[] newArray(int size) {
            return new ScheduleTaskModel[size];
        }
    };

    /**
     * With autoGenerate, a task inserted with sid 0 gets a new id from Room. Room deletes by
     * primary key, so a copy whose sid is 0 matches no stored row.
     */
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

    /**
     * Nothing in the parcel is a file descriptor, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sid);
        dest.writeString(scheduleTime);
        dest.writeString(channelName);
        dest.writeInt(channelNum);
    }
}
