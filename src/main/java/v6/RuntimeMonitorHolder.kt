package v6

import android.content.Context

object RuntimeMonitorHolder {
    fun getRuntimeMonitorData(context: Context): Map<String, Long> = TODO()
}
