package s6

import android.content.Context
import io.flutter.plugin.common.MethodCall

class GlucoseBroadcaster {
    fun broadcastToPartner(context: Context?, call: MethodCall): Unit = TODO()
    fun broadcastToAapsAndXDrip(context: Context?, call: MethodCall): Unit = TODO()
}
