/*
 * Base class for Api implementations that read facts about the host app and about plugin class
 * loaders through a Context. Version, version name, flavor and debug flag are each computed once,
 * on first access, by lazy properties that call the public helpers. Every helper catches
 * exceptions and returns a fallback instead of throwing: 0, an empty string, "official", false or
 * null.
 */
package com.brironex.plugin.api

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.mirora.player.BuildConfig

@Suppress("Unused")
abstract class ApiWrapper(val context: Context) : Api {
  val appVersion by lazy { internalGetAppVersion() }
  val appVersionName by lazy { internalGetAppVersionName() }
  val appFlavor by lazy { reflectAppFlavor() }
  val isDebugBuildType by lazy { reflectAppBuildType() }

  fun internalGetAppVersion() = try {
    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    // On API 28 and later this uses the long version code; on older releases the int versionCode
    // is widened to a long.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
  } catch (ignore: Exception) {
    0L
  }

  fun internalGetAppVersionName() = try {
    context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
  } catch (ignore: Exception) {
    ""
  }

  fun reflectAppBuildType(): Boolean {
    return try {
      BuildConfig::class.java.getDeclaredField("BUILD_TYPE").also {
        it.isAccessible = true
      }.get(null) as String == "debug"
    } catch (ignore: Exception) {
      false
    }
  }

  fun reflectAppFlavor(): String {
    return try {
      val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
      // A FLAVOR entry missing from the meta-data gives "official". A null metaData bundle throws,
      // is caught, and also gives "official".
      appInfo.metaData.getString("FLAVOR", "official")!!
    } catch (ignore: Exception) {
      "official"
    }
  }

  /**
   * True when the package manager finds the package; a lookup exception becomes null, and so
   * false.
   */
  fun isInstallPackage(packageName: String) = try {
    context.packageManager.getPackageInfo(packageName, 0)
  } catch (ignore: Exception) {
    null
  } != null

  fun reflectPluginFlavor(classLoader: ClassLoader) = try {
    // Loads the BuildConfig class from the given loader without initializing it, then reads a
    // static field. A missing class or field gives null here and 0 in the version reader.
    Class.forName("com.brironex.plugin.BuildConfig", false, classLoader).getDeclaredField("FLAVOR").also {
      it.isAccessible = true
    }.get(null) as String
  } catch (ignore: Exception) {
    null
  }

  fun reflectPluginVersion(classLoader: ClassLoader) = try {
    Class.forName("com.brironex.plugin.BuildConfig", false, classLoader).getDeclaredField("VERSION_CODE").also {
      it.isAccessible = true
    }.getLong(null)
  } catch (ignore: Exception) {
    0L
  }
}
