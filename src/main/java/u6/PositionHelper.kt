package u6

import android.content.Context

object PositionHelper {
    fun getPosition(context: Context?): Map<String, Double>? = TODO()
}
