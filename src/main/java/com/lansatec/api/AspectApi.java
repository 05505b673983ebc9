/*
 * A plugin interface whose serving class and package the annotation names.
 */
package com.lansatec.api;

import com.lansatec.api.annotation.Plugin;

@Plugin(
        main = "com.lansatec.plugin.OrangePluginApi",
        pack = "hdp.jar"
)
public interface AspectApi extends Api {
    void aspectAtLaunch();
}
