/*
 * Returns the position from the enabled provider whose last known fix has the latest time, as a
 * latitude and longitude map. It returns null when there is no context, no location service or no
 * fix at all.
 */
package u6

import android.content.Context
import android.location.LocationManager

object PositionHelper {
    /** The newest last known fix among the enabled providers. */
    fun getPosition(context: Context?): Map<String, Double>? {
        val lm = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
        val location = lm.getProviders(true).mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }
            ?: return null
        return mapOf("latitude" to location.latitude, "longitude" to location.longitude)
    }
}
