/*
 * Checks under Robolectric that calling the two glucose features with one reading sends exactly
 * three broadcasts, in order: the partner action, then one estimate intent addressed to each of
 * two packages, all carrying the reading's time and value.
 */
package s6

import com.brisarel.tag.LaunchedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GlucoseBroadcasterTest {
    @Test
    fun broadcastsCarryTheCallsReading() {
        val app = LaunchedApp()
        val reading = hashMapOf("glucose" to 120, "timestamp" to 1700000000000L)
        app.feature("broadcastGlucoseToPartner", reading)
        app.feature("broadcastGlucoseToAAPSAndXDrip", reading)
        val xdrip = "#Intent;action=com.eveningoutpost.dexdrip.BgEstimate;launchFlags=0x20;package=%s;" +
            "l.com.eveningoutpost.dexdrip.Extras.Time=1700000000000;d.com.eveningoutpost.dexdrip.Extras.BgEstimate=120.0;end"
        // toUri writes long extras with "l." and double extras with "d.", so the Int 120 in the
        // reading must arrive as the double 120.0.
        assertEquals(listOf(
            "#Intent;action=com.ralriro.platform_native_feature.action.GLUCOSE;l.timestamp=1700000000000;d.glucose=120.0;end",
            xdrip.format("info.nightscout.androidaps"), xdrip.format("com.eveningoutpost.dexdrip")),
            shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.map { it.toUri(0) })
    }
}
