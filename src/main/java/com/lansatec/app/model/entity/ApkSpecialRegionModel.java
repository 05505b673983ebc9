package com.lansatec.app.model.entity;

/**
 * A region that upgrades to its own version from its own address.
 */
public class ApkSpecialRegionModel {
    private String area;
    /**
     * The version this region upgrades to, used in place of the configuration's maxVersion for it.
     */
    private int maxVersion;
    private String url;

    public String getArea() {
        return area;
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public String getUrl() {
        return url;
    }
}
