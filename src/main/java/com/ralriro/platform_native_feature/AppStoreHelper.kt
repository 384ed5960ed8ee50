/*
 * Opens a store URI in a viewing activity, optionally limited to one store package, and reports
 * whether any activity accepted it. An empty URI gives false.
 */
package com.ralriro.platform_native_feature

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object AppStoreHelper {
    fun openAppStoreDetail(context: Context, storeUri: String, marketPkg: String): Boolean {
        if (storeUri.isEmpty()) return false
        // NEW_TASK lets a non-activity context start it. An empty marketPkg leaves the choice to
        // the system.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (marketPkg.isNotEmpty()) intent.setPackage(marketPkg)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    fun logTag() = "AppStoreHelper"
}
