/*
 * Reports the screen state on request and streams its changes. reportStatus reads the power and
 * keyguard state once. attachSink registers a receiver that maps each screen broadcast to the same
 * three names. release unregisters that receiver, and attachSink calls release first, so at most
 * one receiver is registered at a time.
 */
package t6

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

/** The screen's state as "screenOff", "screenOn" (on, still locked) or "unlocked". */
class ScreenStatusMonitor(private val context: Context?) {
    private val states = mapOf(
        Intent.ACTION_SCREEN_OFF to "screenOff",
        Intent.ACTION_SCREEN_ON to "screenOn",
        Intent.ACTION_USER_PRESENT to "unlocked"
    )
    private var receiver: BroadcastReceiver? = null

    fun reportStatus(result: MethodChannel.Result) {
        val power = context!!.getSystemService(Context.POWER_SERVICE) as PowerManager
        val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Off outranks locked, so an off screen behind the keyguard still reads screenOff.
        result.success(if (!power.isInteractive) "screenOff" else if (keyguard.isKeyguardLocked) "screenOn" else "unlocked")
    }

    fun attachSink(sink: EventChannel.EventSink?) {
        release()
        receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                sink?.success(states[intent.action])
            }
        }
        // These screen broadcasts reach only receivers registered at run time, not ones declared
        // in the manifest.
        context?.registerReceiver(receiver, IntentFilter().apply { states.keys.forEach(::addAction) })
    }

    fun release() {
        receiver?.let { context?.unregisterReceiver(it) }
        receiver = null
    }
}
