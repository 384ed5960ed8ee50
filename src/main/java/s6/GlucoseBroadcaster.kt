/*
 * Sends one glucose reading from a platform channel call as broadcasts. There is one implicit
 * broadcast with plain extra names, and one explicit copy per listed package with namespaced extra
 * names. Both paths set their extras through reading.
 */
package s6

import android.content.Context
import android.content.Intent
import io.flutter.plugin.common.MethodCall

private const val XDRIP_EXTRAS = "com.eveningoutpost.dexdrip.Extras"

/** Sends the call's "glucose" (mg/dL) and "timestamp" (ms) as broadcasts. */
class GlucoseBroadcaster {
    fun broadcastToPartner(context: Context?, call: MethodCall) {
        context!!.sendBroadcast(reading(Intent("com.ralriro.platform_native_feature.action.GLUCOSE"), call, "glucose", "timestamp"))
    }

    /** xDrip's public glucose broadcast, addressed to AAPS and xDrip so that their manifest receivers get it. */
    fun broadcastToAapsAndXDrip(context: Context?, call: MethodCall) {
        for (pkg in listOf("info.nightscout.androidaps", "com.eveningoutpost.dexdrip")) {
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach each listed package even if
            // it has not been launched since install or was force-stopped.
            val intent = Intent("com.eveningoutpost.dexdrip.BgEstimate").setPackage(pkg)
                .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            context!!.sendBroadcast(reading(intent, call, "$XDRIP_EXTRAS.BgEstimate", "$XDRIP_EXTRAS.Time"))
        }
    }

    /**
     * Number accepts an Int or a Double from the channel: 120 becomes 120.0, and an Int timestamp
     * widens to Long. A missing argument throws NullPointerException.
     */
    private fun reading(intent: Intent, call: MethodCall, glucose: String, time: String) = intent
        .putExtra(glucose, call.argument<Number>("glucose")!!.toDouble())
        .putExtra(time, call.argument<Number>("timestamp")!!.toLong())
}
