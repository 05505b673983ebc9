/*
 * Plugin contract that provides the current time in milliseconds and the current date formatted by
 * a given pattern.
 */
package com.brironex.plugin.api

import com.brironex.plugin.api.annotation.Plugin

@Plugin(main = "com.brironex.plugin.TimestampApiPlugin", pack = "p.jar")
interface TimestampApi : Api {
  fun currentTimeMillis(): Long

  fun currentDateByFormat(formatPattern: String): String
}
