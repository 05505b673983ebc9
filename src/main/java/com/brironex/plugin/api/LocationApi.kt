/*
 * Plugin contract that exposes province, city, isp and ipv4 values as read-only strings.
 */
package com.brironex.plugin.api

import com.brironex.plugin.api.annotation.Plugin

@Plugin(main = "com.brironex.plugin.LocationApiPlugin", pack = "p.jar")
interface LocationApi : Api {
  val province: String

  val city: String

  val isp: String

  val ipv4: String
}
