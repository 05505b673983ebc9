package com.lansatec.app.model.entity;

/**
 * A points task: watching the channel whose number is the id earns up to maxPoint points. The watched time (minutes)
 * is what the device has recorded for that channel.
 */
public class PointTaskCategoryModel {
    /**
     * The number of the channel to watch, not the channel's id.
     */
    private int id;
    private String icon;
    private boolean finished;
    private int maxPoint;
    private String desc;
    private String title;
    /**
     * Minutes. This is the only field with a setter, since the device fills it in from its own
     * record for the channel.
     */
    private long watchedTime;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getMaxPoint() {
        return maxPoint;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public long getWatchedTime() {
        return watchedTime;
    }

    public void setWatchedTime(long watchedTime) {
        this.watchedTime = watchedTime;
    }
}
