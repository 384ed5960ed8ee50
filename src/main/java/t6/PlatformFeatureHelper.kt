/*
 * Serves platform channel calls for one activity. These cover moving the task back, a CPU wake
 * lock, battery optimisation exemption, root and signature checks, reading an asset, installing an
 * APK and waking the screen. One CPU wake lock object is created on first use and then reused. An
 * install status receiver is registered once, lazily, on the first install. Most methods answer
 * through the Result they are given. The settings, screen, hash and asset methods return directly
 * instead.
 */
package t6

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.IOException
import java.security.MessageDigest

class PlatformFeatureHelper(private val activity: Activity) {
    private val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * With true the task moves back even when this activity is not its root; the boolean tells
     * whether it moved.
     */
    fun pushAppToDesktop(result: MethodChannel.Result) = result.success(activity.moveTaskToBack(true))

    /**
     * Reference counting is off, so one release undoes any number of acquires. A timeout such as
     * 60000 releases the lock by itself after 60 s, while a null timeout holds it until
     * releaseWakeLock.
     */
    fun acquireWakeLock(result: MethodChannel.Result, timeout: Long?) {
        val lock = wakeLock ?: powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PlatformFeature:cpu")
            .also { it.setReferenceCounted(false); wakeLock = it }
        if (timeout != null) lock.acquire(timeout) else lock.acquire()
        result.success(true)
    }

    fun releaseWakeLock(result: MethodChannel.Result) {
        // A lock that was never created or is no longer held is skipped; the answer is true either
        // way.
        wakeLock?.takeIf { it.isHeld }?.release()
        result.success(true)
    }

    /**
     * Battery optimisations do not exist below M, so the app counts as exempt there.
     */
    fun isInWhiteList(result: MethodChannel.Result) = result.success(
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            powerManager.isIgnoringBatteryOptimizations(activity.packageName)
    )

    /**
     * Shows the system prompt asking to exempt this package; the manifest must declare
     * REQUEST_IGNORE_BATTERY_OPTIMIZATIONS for it.
     */
    fun requestAddWhiteList() = activity.startActivity(
        Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${activity.packageName}"))
    )

    fun openWhiteList() = activity.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))

    /** A su binary in a usual place, or a system built with test keys. */
    fun isRooted(result: MethodChannel.Result, context: Context?) = result.success(
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() } || Build.TAGS?.contains("test-keys") == true
    )

    fun isSupportNFC(result: MethodChannel.Result) =
        result.success(activity.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC))

    /** SHA-256 of the signing certificate as upper-case hex pairs joined by ':' (as keytool prints it). */
    @Suppress("DEPRECATION")
    fun getSha256(context: Context?): String? {
        // Only the first signature in the list is hashed. A null context or a missing list gives
        // null.
        val info = context?.packageManager?.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val cert = info?.signatures?.get(0) ?: return null
        // For example, byte 0x0A becomes 0A. The 32 digest bytes give 32 pairs and 31 colons, 95
        // characters in all.
        return MessageDigest.getInstance("SHA-256").digest(cert.toByteArray()).joinToString(":") { "%02X".format(it) }
    }

    /**
     * The comparison is case-sensitive, so compareTo must be upper-case with colons. A null
     * compareTo reports a mismatch whenever the hash is readable.
     */
    fun isSignatureError(result: MethodChannel.Result, context: Context?, compareTo: String?) =
        result.success(getSha256(context) != compareTo)

    /**
     * Reads the whole asset as text. A missing asset or a read failure gives null.
     */
    fun getExampleSGRecord(context: Context?): String? = try {
        context?.assets?.open("example_sg_record.json")?.bufferedReader()?.use { it.readText() }
    } catch (e: IOException) {
        null
    }

    /** The installer's status action; its receiver shows the confirmation the installer asks for. */
    private val installStatus by lazy {
        // Prefixing the package name keeps the action distinct from other apps' actions.
        val action = "${activity.packageName}.INSTALL_STATUS"
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A missing status reads as failure, so only an explicit pending-action status
                // opens the installer's confirmation.
                val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                @Suppress("DEPRECATION")
                if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    activity.startActivity(intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))
                }
            }
        }
        // From TIRAMISU a runtime receiver must say whether it is exported; not exported limits it
        // to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(receiver, IntentFilter(action))
        }
        action
    }

    /** Writes the APK into a PackageInstaller session and commits it; answers true once committed. */
    fun install(applicationId: String?, filePath: String?, result: MethodChannel.Result) {
        try {
            // A null path becomes an empty one, whose open throws FileNotFoundException and so
            // reaches the error result.
            File(filePath ?: "").inputStream().use { apk ->
                val installer = activity.packageManager.packageInstaller
                val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
                params.setAppPackageName(applicationId)
                val id = installer.createSession(params)
                installer.openSession(id).use { session ->
                    session.openWrite("base.apk", 0, -1).use { apk.copyTo(it); session.fsync(it) }
                    val status = Intent(installStatus).setPackage(activity.packageName)
                    // Using the session ID as the request code gives each install its own
                    // PendingIntent. It is mutable so the installer can add the status extras.
                    session.commit(PendingIntent.getBroadcast(activity, id, status, PendingIntent.FLAG_MUTABLE).intentSender)
                }
            }
            // true means the session was committed, not that the install succeeded; the outcome
            // arrives later at the status receiver.
            result.success(true)
        } catch (e: IOException) {
            result.error("INSTALL_FAILED", e.message, null)
        }
    }

    /** Turns the screen on and keeps it bright for [millis] ms. */
    fun makeScreenBright(millis: Int) {
        // Each call makes a new lock that only its timeout releases; 5000, for example, keeps the
        // screen bright for 5 s.
        @Suppress("DEPRECATION")
        powerManager.newWakeLock(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "PlatformFeature:screen"
        ).acquire(millis.toLong())
    }
}
