package com.brironex.plugin.api

import android.app.Application
import com.brironex.plugin.api.annotation.Plugin

/**
 * Plugin contract that adds Android activity lifecycle callbacks to the base Api.
 */
@Plugin(main = "com.brironex.plugin.ActivityApiPlugin", pack = "p.jar")
interface ActivityApi : Api, Application.ActivityLifecycleCallbacks
