/*
 * Declares two string-returning operations on top of HdpApi, with plugin metadata attached through
 * @Plugin.
 */
package com.lansatec.api;

import com.lansatec.api.annotation.Plugin;

@Plugin(
        main = "com.lansatec.plugin.OrangePluginApi",
        pack = "hdp.jar"
)
public interface OrangeApi extends HdpApi {
    String parseVolChannel(String volLink);

    String getPcdnTag();
}
