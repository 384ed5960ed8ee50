package com.ralriro.platform_native_feature

import android.content.Context

object SystemInfoHelper {
    fun getCpuInfo(): Map<String, Any?> = TODO()
    fun isVpnActive(context: Context): Boolean = TODO()
    fun clearLocalStorage(): Unit = TODO()
}
