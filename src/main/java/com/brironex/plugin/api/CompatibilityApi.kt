/*
 * Plugin contract that supplies the host with the 4IJK player settings and the stream connect and
 * parse timeouts.
 */
package com.brironex.plugin.api

import com.brironex.plugin.api.annotation.Plugin

@Plugin(main = "com.brironex.plugin.CompatibilityApiPlugin", pack = "p.jar")
interface CompatibilityApi : Api {
  fun enableSkipLoopFilter4IJK(): Boolean

  fun isUsingOpenSLES4IJK(): Boolean

  fun pixelFormat4IJK(): String

  fun streamConnectTimeout(): Long

  fun streamParseTimeout(): Long
}
