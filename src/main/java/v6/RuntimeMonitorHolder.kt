/*
 * Gathers memory and uptime figures for the running app into one map keyed by name.
 */
package v6

import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Process
import android.os.SystemClock

object RuntimeMonitorHolder {
    /** Byte counts of the app's heaps and resident memory, and its uptime in milliseconds. */
    fun getRuntimeMonitorData(context: Context): Map<String, Long> {
        val runtime = Runtime.getRuntime()
        val memory = Debug.MemoryInfo().also { Debug.getMemoryInfo(it) }
        // Debug reports total PSS in kilobytes, so multiplying by 1024 gives bytes, matching the
        // heap entries.
        val data = mutableMapOf(
            "javaHeapUsed" to runtime.totalMemory() - runtime.freeMemory(),
            "javaHeapMax" to runtime.maxMemory(),
            "nativeHeapAllocated" to Debug.getNativeHeapAllocatedSize(),
            "totalPss" to memory.totalPss * 1024L
        )
        // Process.getStartElapsedRealtime exists only from API 24, so on older devices the map has
        // no uptime key at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data["uptime"] = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
        }
        return data
    }
}
