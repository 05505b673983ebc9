package com.lansatec.api;

public interface HdpApi extends Api {
    boolean isOpenShafaAddCustomChannel();
}
