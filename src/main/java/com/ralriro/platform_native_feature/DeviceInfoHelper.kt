/*
 * Answers device questions, each taking a nullable context that gives null or false when absent.
 * The answers are the full display size in pixels, whether the watch feature is declared, and the
 * Settings ANDROID_ID.
 */
package com.ralriro.platform_native_feature

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager

class DeviceInfoHelper {
    fun getDeviceScreenSize(context: Context?, activity: Activity?): Map<String, Int>? {
        // The activity is preferred over the context, and if both are null the result is null.
        val wm = (activity ?: context)?.getSystemService(Context.WINDOW_SERVICE) as WindowManager? ?: return null
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getRealMetrics(metrics)
        return mapOf("width" to metrics.widthPixels, "height" to metrics.heightPixels)
    }

    fun isOfficialWatch(context: Context?): Boolean =
        context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_WATCH) == true

    fun getUniqueDeviceID(context: Context?): String? =
        context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }
}
