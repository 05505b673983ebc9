package com.lansatec.app.model.entity;

/**
 * A version of the app for some regions: the regions' names, its version and where to download it.
 */
public class ApkSpecialRegionModel {
    private String area;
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
