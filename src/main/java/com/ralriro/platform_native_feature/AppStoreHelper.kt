package com.ralriro.platform_native_feature

import android.content.Context

object AppStoreHelper {
    fun openAppStoreDetail(context: Context, storeUri: String, marketPkg: String): Boolean = TODO()
    fun logTag(): String = TODO()
}
