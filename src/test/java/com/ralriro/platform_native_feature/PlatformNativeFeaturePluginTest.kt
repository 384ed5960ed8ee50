/*
 * Exercises the plugin's method channel on a launched app. Each test stages device state through
 * Robolectric shadows, calls a method, and compares the reply text, such as "success true" or
 * "error CODE message". Started activities, wake locks, broadcasts and events are read back from
 * the shadows. idle moves the clock and runs the main looper whenever the plugin posts delayed or
 * asynchronous work.
 */
package com.ralriro.platform_native_feature

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.os.PowerManager
import android.provider.MediaStore
import android.provider.Settings
import android.webkit.CookieManager
import com.brisarel.tag.LaunchedApp
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowSystemProperties
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlatformNativeFeaturePluginTest {
    private val app = LaunchedApp()
    private val activity get() = app.activity
    private fun answers(reply: String, method: String, args: Any? = null) =
        assertEquals(reply, app.feature(method, args).toString())
    /**
     * Takes the next Intent the activity started; the !! fails the test when none was started.
     */
    private fun started() = shadowOf(activity).nextStartedActivity!!
    private fun idle(millis: Long = 0) {
        // Advancing the clock first lets delayed posts, such as wake lock timeouts, come due
        // before the looper runs.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun cpuInfo() {
        assertEquals(Runtime.getRuntime().availableProcessors(), (app.feature("getCpuInfo").value as Map<*, *>)["cores"])
    }

    @Test
    fun screenSizeIsTheRealDisplaySize() {
        shadowOf(ShadowDisplay.getDefaultDisplay()).apply { setRealWidth(1080); setRealHeight(2400) }
        answers("success {width=1080, height=2400}", "getDeviceScreenSize")
    }

    @Test
    fun watchAndDeviceId() {
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_WATCH, true)
        answers("success true", "officialCheckIsWatch")
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "5f2a9c")
        answers("success 5f2a9c", "getUniqueDeviceID")
    }

    @Test
    fun hyperOsFromSystemProperties() {
        answers("success false", "checkIsHyperOS")
        ShadowSystemProperties.override("ro.mi.os.version.name", "OS1.0")
        answers("success true", "checkIsHyperOS")
    }

    @Test
    fun vpn() {
        answers("success false", "checkVPN")
        val cm = activity.getSystemService(ConnectivityManager::class.java)!!
        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        // The check reads the capabilities of the active network, so adding the VPN transport
        // there changes the answer.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, vpn)
        answers("success true", "checkVPN")
    }

    @Test
    fun abi64() {
        // An ABI list with no 64-bit entry answers false; x86_64 counts as 64-bit.
        ShadowBuild.setSupportedAbis(arrayOf("armeabi-v7a"))
        answers("success false", "isSupporting64BitAbi")
        ShadowBuild.setSupportedAbis(arrayOf("x86_64"))
        answers("success true", "isSupporting64BitAbi")
    }

    @Test
    fun positionIsTheLastKnownLocation() {
        // With no fix the reply is null. Once a fix is simulated, the map lists latitude before
        // longitude.
        answers("success null", "getPosition")
        val location = Location("gps").apply { latitude = 31.2; longitude = 121.5 }
        shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(location)
        answers("success {latitude=31.2, longitude=121.5}", "getPosition")
    }

    @Test
    fun runtimeMonitorData() {
        val data = app.feature("getRuntimeMonitorData").value as Map<*, *>
        assertEquals(setOf("javaHeapUsed", "javaHeapMax", "nativeHeapAllocated", "totalPss", "uptime"), data.keys)
        assertTrue(data["javaHeapUsed"] as Long > 0)
    }

    @Test
    fun clearLocalStorageRemovesCookies() {
        CookieManager.getInstance().setCookie("https://example.org", "session=1")
        answers("success true", "clearLocalStorage")
        assertNull(CookieManager.getInstance().getCookie("https://example.org"))
    }

    @Test
    fun pushAppToDesktop() {
        answers("success true", "pushAppToDesktop")
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        // After a rotation the plugin acts on the new activity.
        val rotated = Robolectric.buildActivity(Activity::class.java).setup().get()
        val plugin = activity.flutterEngine.plugins.get(PlatformNativeFeaturePlugin::class.java) as ActivityAware
        // Detaching for a configuration change, then reattaching with a binding that hands out the
        // rotated activity, must send the plugin's later calls there.
        plugin.onDetachedFromActivityForConfigChanges()
        plugin.onReattachedToActivityForConfigChanges { rotated }
        answers("success true", "pushAppToDesktop")
        assertTrue(shadowOf(rotated).isTaskMovedToBack)
    }

    @Test
    fun wakeLockHeldForTheTimeoutOrUntilReleased() {
        answers("success true", "wakeLockAcquire", hashMapOf("timeout" to 60000))
        val lock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(lock.isHeld)
        // One millisecond past the 60000 ms timeout, the lock has been released by the timeout
        // alone.
        idle(60001)
        assertFalse(lock.isHeld)
        // Acquiring without a timeout holds the same lock object again, and the release then drops
        // it.
        app.feature("wakeLockAcquire")
        assertTrue(lock.isHeld)
        answers("success true", "wakeLockRelease")
        assertFalse(lock.isHeld)
    }

    @Test
    fun makeScreenBrightForTheGivenTime() {
        app.feature("makeScreenBright", hashMapOf("millisecond" to 3000))
        val lock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(lock.isHeld)
        // 3001 ms is just past the 3000 ms asked for, so the bright-screen lock has lapsed.
        idle(3001)
        assertFalse(lock.isHeld)
    }

    @Test
    fun batteryWhiteList() {
        shadowOf(activity.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(activity.packageName, true)
        answers("success true", "isInWhiteList")
        app.feature("requestAddWhiteList")
        val request = started()
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS to "package:com.brisarel.tag", request.action to request.dataString)
        app.feature("openWhiteList")
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, started().action)
    }

    @Test
    fun rootedAndNfc() {
        answers("success false", "isRooted")
        // Build tags of test-keys are expected to count as rooted.
        ShadowBuild.setTags("test-keys")
        answers("success true", "isRooted")
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        answers("success true", "isSupportNFC")
    }

    @Test
    fun signingCertificateHashAndTamperCheck() {
        // The stored package info is changed in place, so the plugin reads this one-signature
        // array.
        val info = shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName)
        @Suppress("DEPRECATION")
        info.signatures = arrayOf(Signature(byteArrayOf(1, 2, 3)))
        val sha = "03:90:58:C6:F2:C0:CB:49:2C:53:3B:0A:4D:14:EF:77:CC:0F:78:AB:CC:CE:D5:28:7D:84:A1:A2:01:1C:FB:81"
        // The hash is written as colon-separated upper-case hex byte pairs, 32 of them for
        // SHA-256.
        answers("success $sha", "sha256")
        answers("success false", "isSignatureError", hashMapOf("compareTo" to sha))
        // A matching compareTo answers false and a differing one answers true.
        answers("success true", "isSignatureError", hashMapOf("compareTo" to "00"))
    }

    @Test
    fun exampleSGRecordIsTheAsset() {
        // The reply must equal the asset file verbatim, read here from the module's source tree.
        val asset = File("src/main/assets/example_sg_record.json").readText()
        answers("success $asset", "getExampleSGRecord")
    }

    @Test
    fun installCommitsASessionAndShowsTheConfirmation() {
        // A path with no file answers the error code INSTALL_FAILED, so the session count below
        // stays at one.
        assertEquals("INSTALL_FAILED", app.feature("install", hashMapOf("filePath" to "/no/such.apk")).code)
        val apk = File(activity.cacheDir, "u.apk").apply { writeBytes(byteArrayOf(0x50, 0x4b)) }
        answers("success true", "install", hashMapOf("applicationId" to "com.x", "filePath" to apk.path))
        assertEquals("com.x", activity.packageManager.packageInstaller.allSessions.single().appPackageName)
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        // The status broadcast carries the confirmation Intent in EXTRA_INTENT. After idle
        // delivers it, the plugin is expected to start exactly that Intent.
        activity.sendBroadcast(Intent("com.brisarel.tag.INSTALL_STATUS").setPackage(activity.packageName)
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, confirm))
        idle()
        assertEquals(confirm.action, started().action)
    }

    @Test
    fun screenStatusAndEvents() {
        answers("success unlocked", "currentScreenStatus")
        // turnScreenOn(false) makes the status screenOff even though the device had been unlocked.
        shadowOf(activity.getSystemService(PowerManager::class.java)).turnScreenOn(false)
        answers("success screenOff", "currentScreenStatus")
        val events = app.dart.listen(PlatformNativeFeaturePlugin.EVENT_CHANNEL_NAME, null)
        for (action in listOf(Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT)) {
            activity.sendBroadcast(Intent(action))
        }
        // The three broadcasts are delivered on idle, and the events arrive in broadcast order.
        idle()
        assertEquals(listOf("screenOff", "screenOn", "unlocked"), events)
    }

    @Test
    fun appStoreDetail() {
        val args = hashMapOf("storeUri" to "market://details?id=com.brisarel.tag", "marketPkg" to "com.android.vending")
        answers("success true", "launchAppStoreDetail", args)
        val store = started()
        assertEquals(Uri.parse(args["storeUri"]) to args["marketPkg"], store.data to store.`package`)
        answers("success false", "launchAppStoreDetail", hashMapOf("storeUri" to ""))
        // With checkActivities(true), starting an Intent that no activity resolves throws, and the
        // plugin reports that as false.
        shadowOf(activity.application).checkActivities(true)
        answers("success false", "launchAppStoreDetail", args)
    }

    @Test
    fun huaweiSync() {
        val args = hashMapOf("appId" to "42", "scheme" to "com.brisarel.tag", "schemeSecret" to "c2VjcmV0")
        answers("success 200", "toHuaweiSyncData", args)
        // The signature travels as a query parameter of the started Intent's data URI, and its
        // value follows from the given appId, scheme and secret.
        val signature = started().data!!.getQueryParameter("signature")
        assertEquals("//XQLUIWw30HHbq+nuUQd7LRlBaZtc94CzEo6fY6I1I=", signature)
        shadowOf(activity.application).checkActivities(true)
        // When the activity cannot be started, the reply changes from 200 to 400.
        answers("success 400", "toHuaweiSyncData", args)
    }

    @Test
    fun savePdfToDownloads() {
        val out = ByteArrayOutputStream()
        val downloads = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        // The shadow resolver hands this stream to whoever opens the URI of the first row inserted
        // under Downloads, which the test expects at id 1.
        shadowOf(activity.contentResolver).registerOutputStream(Uri.withAppendedPath(downloads, "1"), out)
        answers("success true", "savePdf", hashMapOf("fileName" to "r.pdf", "bytes" to byteArrayOf(37, 80)))
        assertArrayEquals(byteArrayOf(37, 80), out.toByteArray())
        // Without bytes the call answers the error code INVALID instead of writing.
        answers("error INVALID 字节数组为空", "savePdf", hashMapOf("fileName" to "r.pdf"))
    }

    @Test
    fun unknownMethodAndLogToDart() {
        answers("notImplemented", "noSuchMethod")
        // sendLog needs no plugin instance, and the test expects it to reach Dart as a PlatformLog
        // call carrying the text.
        PlatformNativeFeaturePlugin.sendLog("hello")
        val log = app.dart.sentToDart.last()
        assertEquals("PlatformLog" to "hello", log.method to log.arguments)
    }
}
