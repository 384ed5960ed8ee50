/*
 * Reads a system property by reflection on the hidden SystemProperties class and reports whether
 * the value is non-empty.
 */
package com.ralriro.platform_native_feature

object HyperOsChecker {
    /** HyperOS sets its version name (e.g. "OS1.0") in this system property; other systems leave it empty. */
    fun isHyperOs(): Boolean {
        val get = Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
        return (get.invoke(null, "ro.mi.os.version.name") as String).isNotEmpty()
    }
}
