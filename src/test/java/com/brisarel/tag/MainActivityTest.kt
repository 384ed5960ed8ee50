/*
 * Checks the main activity's wiring after launch: which channels answer, how consent persists, the
 * keep-alive job around stops, the job service's wake lock, the RxJava error handler and NFC
 * dispatch following the lifecycle. Replies are compared by their text, such as "success false" or
 * "notImplemented".
 */
package com.brisarel.tag

import android.app.job.JobScheduler
import android.content.Context
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import com.polidea.rxandroidble2.exceptions.BleException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startAnswersOnBothChannels() {
        val app = LaunchedApp()
        assertEquals(
            setOf("com.brisarel.nativeHelper", "platform_native_feature:feature", "platform_native_feature:screen"),
            app.dart.channels()
        )
        assertEquals("success false", app.helper("isAgreed").toString())
        assertEquals("success Android 15", app.feature("getPlatformVersion").toString())
    }

    @Test
    fun keepAliveJobIsScheduledWhileStoppedOnlyWhenSwitchedOn() {
        val app = LaunchedApp()
        val jobScheduler = app.activity.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // With the switch still off, stopping schedules nothing.
        app.controller.pause().stop()
        assertTrue(jobScheduler.allPendingJobs.isEmpty())
        app.controller.restart().resume()
        assertEquals("success true", app.helper("changeCpuWakeStatus", hashMapOf("openStatus" to 1)).toString())
        app.controller.pause().stop()
        // openStatus 1 switched it on, so a stop now schedules job 1 repeating every 15 * 60 *
        // 1000 = 900000 ms, and resuming removes it.
        val job = jobScheduler.allPendingJobs.single()
        assertEquals(1, job.id)
        assertEquals(15 * 60 * 1000L, job.intervalMillis)
        assertEquals(MyJobService::class.java.name, job.service.className)
        app.controller.restart().resume()
        assertTrue(jobScheduler.allPendingJobs.isEmpty())
    }

    @Test
    fun jobTakesTheWakeLockAtMostOnceInTenMinutes() {
        Robolectric.buildService(MyJobService::class.java).create().get().onStartJob(null)
        val lock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(lock.isHeld)
        assertEquals("MyApp::MyWakelockTag", shadowOf(lock).tag)
        // The second run comes with no clock advance; the test expects no new lock and the first
        // one released.
        Robolectric.buildService(MyJobService::class.java).create().get().onStartJob(null)
        assertSame(lock, ShadowPowerManager.getLatestWakeLock())
        assertFalse(lock.isHeld)
    }

    @Test
    fun rxErrorHandlerSwallowsOnlyUndeliverableBleErrors() {
        // Only the launch matters here: it installs the handler that is then read from
        // RxJavaPlugins.
        LaunchedApp()
        val handler = RxJavaPlugins.getErrorHandler()!!
        handler.accept(UndeliverableException(BleException("gone")))
        val other = UndeliverableException(IllegalStateException())
        try {
            handler.accept(other)
            // This is thrown inside try but is not an UndeliverableException, so it escapes the
            // catch and fails the test if the handler swallowed the error.
            throw AssertionError("not rethrown")
        } catch (e: UndeliverableException) {
            assertSame(other, e)
        }
    }

    @Test
    fun nfcForegroundDispatchFollowsResumeAndPause() {
        // The NFC feature is switched on before launch so the activity finds an adapter when it
        // resumes.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val app = LaunchedApp()
        val nfc = shadowOf(NfcAdapter.getDefaultAdapter(app.activity))
        assertSame(app.activity, nfc.enabledActivity)
        app.controller.pause()
        assertSame(app.activity, nfc.disabledActivity)
    }

    @Test
    fun consentIsKeptForLaterLaunches() {
        val app = LaunchedApp()
        assertEquals("success false", app.helper("isAgreed").toString())
        assertEquals("success null", app.helper("agree").toString())
        assertEquals("success true", app.helper("isAgreed").toString())
        // A second launch in the same test still reads true, so the agreement outlives the
        // activity.
        assertEquals("success true", LaunchedApp().helper("isAgreed").toString())
    }

    @Test
    fun qiyuAnswersNullAndUnknownMethodsAreNotImplemented() {
        val app = LaunchedApp()
        assertEquals("success null", app.helper("initQiyuService").toString())
        // Methods outside the helper's set answer notImplemented rather than an error.
        assertEquals("notImplemented", app.helper("noSuchMethod").toString())
    }
}
