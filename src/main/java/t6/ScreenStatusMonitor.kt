package t6

import android.content.Context
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

class ScreenStatusMonitor(private val context: Context?) {
    fun reportStatus(result: MethodChannel.Result): Unit = TODO()
    fun attachSink(sink: EventChannel.EventSink?): Unit = TODO()
    fun release(): Unit = TODO()
}
