package com.lansatec.app.model.entity;

/**
 * A member's points: the total and those earned today.
 */
public class MemberPointModel {
    /**
     * Whole points, as the server sends them.
     */
    private int point;
    private int todayPoint;

    public int getPoint() {
        return point;
    }

    public int getTodayPoint() {
        return todayPoint;
    }
}
