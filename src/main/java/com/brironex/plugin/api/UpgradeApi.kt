/*
 * Plugin contract that reports whether upgrades are disabled or mandatory, maps a max version to a
 * version code, and rewrites download URLs.
 */
package com.brironex.plugin.api

import com.brironex.plugin.api.annotation.Plugin

@Plugin(main = "com.brironex.plugin.UpgradeApiPlugin", pack = "p.jar")
interface UpgradeApi : Api {
  fun isDisabledUpgrade(): Boolean

  fun isKeepMandatory(): Boolean

  fun maxVersionCode(maxVersion: Int): Int

  fun rewriteDownloadUrl(url: String): String
}
