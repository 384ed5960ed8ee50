/*
 * Tests the CGM foreground service as driven through the plugin. The plugin only asks Android to
 * start the service, and the test then runs it by hand from the recorded Intent. The file also
 * covers the device queries and settings pages answered on the same channel. working() reads
 * isForegroundWorking, which is expected to follow the service's life rather than the request.
 */
package com.ralriro.platform_native_feature.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.os.PowerManager
import android.provider.Settings
import com.brisarel.tag.LaunchedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class CGMForegroundServiceTest {
    private val app = LaunchedApp()
    /**
     * The shadow application records the services and activities the app asked to start or stop.
     */
    private val android = shadowOf(RuntimeEnvironment.getApplication())
    private val cgm = CGMForegroundService::class.java

    private fun working() = app.feature("isForegroundWorking").toString()

    private fun text(n: Notification) =
        n.extras.run { "${getCharSequence(Notification.EXTRA_TITLE)} ${getCharSequence(Notification.EXTRA_TEXT)}" }

    /** Sends startForeground, then runs the service from the Intent it recorded, as Android does. */
    private fun start() = run {
        // startForeground sends nothing back, and before the service runs it does not count as
        // working.
        assertEquals("no reply", app.feature("startForeground", hashMapOf("title" to "Glucose", "content" to "5.6")).toString())
        val intent = android.nextStartedService
        assertEquals(cgm.name, intent.component!!.className)
        assertEquals("success false", working())
        // create and startCommand(0, 1) play the system's part, and the controller is returned so
        // each test can destroy the service.
        Robolectric.buildService(cgm, intent).create().startCommand(0, 1)
    }

    @Test
    fun startAndUpdateForegroundPostTheSavedPayload() {
        val service = start()
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals("Glucose 5.6 cgm_foreground", "${text(notification)} ${notification.channelId}")
        assertEquals("success true", working())
        app.feature("updateForeground", hashMapOf("title" to "Low", "content" to "3.1"))
        // The update reaches NotificationManager, where the only posted notification shows the new
        // title and content.
        val posted = shadowOf(service.get().getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals("Low 3.1", text(posted.single()))
        service.destroy()
    }

    @Test
    fun stopForegroundStopsTheService() {
        val service = start()
        app.feature("stopForeground")
        assertEquals(cgm.name, android.nextStoppedService.component!!.className)
        // The stop request is only recorded; the test destroys the service itself, after which
        // working() answers false.
        service.destroy()
        assertEquals("success false", working())
    }

    @Test
    fun activityDetachStopsTheService() {
        val service = start()
        // Destroying the activity is enough to send the stop for the service.
        app.controller.pause().stop().destroy()
        assertEquals(cgm.name, android.nextStoppedService.component!!.className)
        service.destroy()
    }

    @Test
    fun deviceQueriesAnswerFromAndroid() {
        val answers = { listOf("ispowerSavingMode", "hasFloatingPermission", "getHarmonyVersion").map { "${app.feature(it)}" } }
        // With nothing set, both checks answer false and the version answer is empty.
        assertEquals(listOf("success false", "success false", "success "), answers())
        shadowOf(app.activity.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        ShadowSettings.setCanDrawOverlays(true)
        ShadowSystemProperties.override("hw_sc.build.platform.version", "4.2.0")
        assertEquals(listOf("success true", "success true", "success 4.2.0"), answers())
        // The stats are 100 blocks, 40 free and 30 available, with 4096-byte blocks. Total is 100
        // * 4096 = 409600 and free is 30 * 4096 = 122880, so free counts available blocks, not 40
        // * 4096 = 163840.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 40, 30)
        assertEquals("success {total=409600, free=122880}", app.feature("getPhoneStorageSpace").toString())
    }

    @Test
    fun settingsPagesOpenTheMakersPageOrTheAppDetails() {
        // Shows the started component's class name when set, otherwise its action and data, or
        // null when nothing was started.
        val opened = { method: String ->
            "${app.feature(method)} ${android.nextStartedActivity?.run { component?.className ?: "$action $data" }}"
        }
        assertEquals("success true ${Settings.ACTION_MANAGE_OVERLAY_PERMISSION} package:com.brisarel.tag",
            opened("jumpToFloatingSetting"))
        assertEquals("success true com.huawei.systemmanager.mainscreen.MainScreenActivity", opened("hwSystemManager"))
        // Only pages that resolve open: none, then the details page alone.
        android.checkActivities(true)
        assertEquals("success false null", opened("startToAutoStartSetting"))
        val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.brisarel.tag"))
        // A ResolveInfo for exactly this Intent, with the app's package: URI, is what makes it
        // resolve.
        shadowOf(app.activity.packageManager).addResolveInfoForIntent(details, ResolveInfo())
        assertEquals("success true ${details.action} ${details.data}", opened("startToAutoStartSetting"))
    }
}
