package com.lansatec.app.model.entity;

/**
 * A rule for earning points: the action and what it gives.
 */
public class PointRuleModel {
    private String name;
    /**
     * Display text only. Nothing here computes points from it.
     */
    private String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
