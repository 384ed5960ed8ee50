/*
 * Gathers CPU facts, tells whether any current network uses VPN transport, and clears WebView
 * storage and cookies for the whole app process.
 */
package com.ralriro.platform_native_feature

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebStorage

object SystemInfoHelper {
    /**
     * cores counts the processors available to the VM right now, which can be fewer than the
     * device has.
     */
    fun getCpuInfo(): Map<String, Any?> = mapOf(
        "cores" to Runtime.getRuntime().availableProcessors(),
        "hardware" to Build.HARDWARE,
        "abis" to Build.SUPPORTED_ABIS.toList()
    )

    @Suppress("DEPRECATION")
    fun isVpnActive(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.allNetworks.any {
            cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        }
    }

    fun clearLocalStorage() {
        WebStorage.getInstance().deleteAllData()
        // A null callback means the caller is not told when the cookie removal finishes.
        CookieManager.getInstance().removeAllCookies(null)
    }
}
