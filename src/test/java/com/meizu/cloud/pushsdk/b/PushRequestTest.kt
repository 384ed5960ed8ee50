/*
 * Checks that each a_2 request starts the push service with an Intent naming the request and
 * carrying its values. A start the system declines must make the call return false.
 */
package com.meizu.cloud.pushsdk.b

import android.content.ContextWrapper
import android.content.Intent
import com.meizu.cloud.pushsdk.a.a_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushRequestTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The call answered true and the push service got [request] from this app with [values]. */
    private fun sent(ok: Boolean, request: String, values: String) {
        val intent = shadowOf(app).nextStartedService
        val extras = intent.extras!!
        // Rebuilds key=value pairs from the extras for the keys named in values, joining an
        // IntArray with commas and writing a missing extra as null. So "mode=1 ids=1,2 c=null d=p"
        // needs ids as an IntArray and no value for c.
        val got = values.split(" ").map { it.substringBefore("=") }
            .joinToString(" ") { "$it=" + extras.get(it).let { v -> (v as? IntArray)?.joinToString(",") ?: v } }
        // A single list comparison means a failure shows every field side by side.
        assertEquals(
            listOf(true, PushRequest.ACTION, PushRequest.SERVICE_PACKAGE, app.packageName, request, values),
            listOf(ok, intent.action, intent.`package`, extras.get("package"), extras.get("request"), got),
        )
    }

    @Test
    fun requestsCarryTheirValuesAndKeepTheUnsetOnes() {
        val push = a_2.a()
        sent(push.b(app, "p", "q"), "c_2", "a=p b=q")
        sent(push.c(app, "p", "q"), "g", "a=p b=q")
        sent(push.d(app, "p", "q", "r", "s"), "e", "a=p b=q c=r d=s mode=1")
        // The same object keeps d=s from the call before, since this call sets only a, b and c.
        sent(push.c(app, "x", "y", "z"), "e", "a=x b=y c=z d=s mode=3")
        sent(push.a(app, "p", "q", "r", "s"), "d", "a=p b=q d=r c=s mode=0")
        sent(push.b(app, "x", "y", "z"), "d", "a=x b=y d=z c=s mode=2")
        sent(push.a(app, "p", "q", "r", true), "f_2", "a=p b=q c=r mode=3 flag=true")
        sent(push.a(app, "x", "y", "z"), "f_2", "a=x b=y c=z mode=2 flag=true")
        sent(push.a(app, "p", 1, 2), "b_2", "mode=1 ids=1,2 c=null d=p")
        sent(push.a(app, "p", "q"), "b_2", "mode=2 ids=null c=q d=p")
        // The system declines: no service answered, or starting one was refused.
        val none = object : ContextWrapper(app) { override fun startService(s: Intent?) = null }
        val refused = object : ContextWrapper(app) { override fun startService(s: Intent?) = throw SecurityException() }
        assertEquals(listOf(false, false), listOf(none, refused).map { push.a(it, "p") })
    }
}
