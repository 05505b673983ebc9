/*
 * Plugin contract with a single call that returns the systemAnnTxtInCtrlPage string.
 */
package com.brironex.plugin.api

import com.brironex.plugin.api.annotation.Plugin

@Plugin(main = "com.brironex.plugin.MiscApiPlugin", pack = "p.jar")
interface MiscApi : Api {
  fun systemAnnTxtInCtrlPage(): String
}
