package com.lansatec.app.model.entity;

/**
 * An item of the points shop: its price in points, and whether it can be exchanged yet (open 1).
 */
public class PointShopModel {
    private int id;
    /**
     * An int, not a boolean: test for 1, the value that allows exchange.
     */
    private int open;
    private String image;
    private int sellPoint;
    private String name;
    private String desc;

    public int getId() {
        return id;
    }

    public int getOpen() {
        return open;
    }

    public String getImage() {
        return image;
    }

    public int getSellPoint() {
        return sellPoint;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
