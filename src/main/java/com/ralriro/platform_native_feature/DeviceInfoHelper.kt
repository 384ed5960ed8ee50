package com.ralriro.platform_native_feature

import android.app.Activity
import android.content.Context

class DeviceInfoHelper {
    fun getDeviceScreenSize(context: Context?, activity: Activity?): Map<String, Int>? = TODO()
    fun isOfficialWatch(context: Context?): Boolean = TODO()
    fun getUniqueDeviceID(context: Context?): String? = TODO()
}
