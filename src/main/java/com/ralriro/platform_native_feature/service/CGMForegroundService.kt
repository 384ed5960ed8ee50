/*
 * A foreground service stays alive behind an ongoing low-importance notification whose title and
 * text come from a private preferences file. The companion's calls save that payload, start or
 * stop the service, and redraw the notification through the static instance. onCreate sets that
 * instance and onDestroy clears it. Saving alone never redraws, so updateNotification must follow
 * a save, and it does nothing while the service is not running. The companion also answers device
 * queries through MethodChannel results and opens settings pages, falling back to the app's
 * details page when a vendor page is missing.
 */
package com.ralriro.platform_native_feature.service

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.os.PowerManager
import android.os.StatFs
import android.provider.Settings
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** A foreground service whose ongoing notification shows the alarm payload last saved. */
class CGMForegroundService : Service() {
    /**
     * The service is started only and never bound, so binding yields null.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    /**
     * Every start command, including a sticky restart with a null intent, posts the notification
     * again. After startForegroundService, this startForeground call must come promptly or the
     * system stops the app.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without a type argument the type comes from the manifest.
        startForeground(NOTIFICATION_ID, notification())
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    /**
     * The getter looks up the manager on each access; both notification() and updateNotification
     * rely on it.
     */
    private val manager get() = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Keys that were never saved read as null, so the title and text are null until
     * saveAlarmPayload has run.
     */
    private fun notification(): Notification {
        val payload = getSharedPreferences(PREFS, MODE_PRIVATE)
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not add a second one, so calling
            // this on every build is allowed.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "CGM", NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(this, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION") Notification.Builder(this)
        }
        return builder.setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(payload.getString("title", null))
            .setContentText(payload.getString("content", null))
            .setOngoing(true)
            .build()
    }

    /**
     * Most of these take a nullable context but force it with !!, so a null context throws
     * NullPointerException.
     */
    companion object helper {
        private const val PREFS = "cgm_alarm_payload"
        private const val CHANNEL_ID = "cgm_foreground"
        private const val NOTIFICATION_ID = 1001

        /** Set from onCreate to onDestroy. */
        private var instance: CGMForegroundService? = null

        /**
         * apply updates the in-memory values at once, so an updateNotification call right after
         * sees them. A missing argument stores null, which removes that key.
         */
        fun saveAlarmPayload(context: Context?, call: MethodCall) {
            context!!.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("title", call.argument("title"))
                .putString("content", call.argument("content"))
                .apply()
        }

        /**
         * From O on, a start from the background must use startForegroundService, which then ties
         * the service to the startForeground call in onStartCommand.
         */
        fun startCgmForeground(context: Context?) {
            val intent = Intent(context, CGMForegroundService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context!!.startForegroundService(intent)
            else context!!.startService(intent)
        }

        fun stopForegroundService(context: Context?) {
            context!!.stopService(Intent(context, CGMForegroundService::class.java))
        }

        /**
         * Posting again under NOTIFICATION_ID replaces the shown notification. With no live
         * instance, nothing happens.
         */
        fun updateNotification(context: Context?) {
            instance?.run { manager.notify(NOTIFICATION_ID, notification()) }
        }

        /**
         * This is true only between the service's onCreate and onDestroy in this process.
         */
        fun isServiceRunning(context: Context?) = instance != null

        fun checkPowerSaveMode(context: Context, result: MethodChannel.Result) =
            result.success((context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode)

        /**
         * Sizes are in bytes for the data partition. availableBytes leaves out blocks reserved for
         * the system, so free can be below the raw free space.
         */
        fun getTotalAndRemainder(result: MethodChannel.Result) {
            val stat = StatFs(Environment.getDataDirectory().path)
            result.success(mapOf("total" to stat.totalBytes, "free" to stat.availableBytes))
        }

        /**
         * Below M the overlay permission is granted at install, so the answer is true without a
         * check.
         */
        fun checkOverlayPermission(context: Context?, result: MethodChannel.Result) =
            result.success(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context))

        /**
         * Opens the overlay permission screen for this package. If that fails, it falls back to
         * the app details page.
         */
        fun openOverlaySettings(context: Context?, activity: Activity, result: MethodChannel.Result) =
            result.success(open(activity, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri(activity))))

        /**
         * The second argument is the default, so the result is an empty string when the property
         * is not set.
         */
        fun getHarmonyVersion(result: MethodChannel.Result) =
            result.success(Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java, String::class.java)
                .invoke(null, "hw_sc.build.platform.version", ""))

        fun openHwSystemManager(activity: Activity, result: MethodChannel.Result) =
            result.success(open(activity,
                page("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity")))

        /**
         * Tries the first vendor autostart page, then the second, then app details; the first page
         * that starts wins.
         */
        fun openAutoStartSettings(context: Context, result: MethodChannel.Result) =
            result.success(open(context,
                page("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                page("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")))

        /**
         * The extra names this app, so the permission page opens on its entry.
         */
        fun openVivoPermissionSettings(context: Context, result: MethodChannel.Result) =
            result.success(open(context,
                page("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity")
                    .putExtra("packagename", context.packageName)))

        fun goToBatterySaverSettings(context: Context, result: MethodChannel.Result) =
            result.success(open(context, Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS)))

        /**
         * This is an explicit component. If that package or activity is absent, startActivity
         * throws ActivityNotFoundException, which open catches.
         */
        private fun page(pkg: String, cls: String) = Intent().setClassName(pkg, cls)

        private fun packageUri(context: Context) = Uri.fromParts("package", context.packageName, null)

        /** Starts the first page that opens, the app's details page in Settings last; false when none opens. */
        private fun open(context: Context, vararg pages: Intent): Boolean =
            (pages.asList() + Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri(context))).any {
                // For example, with open(ctx, A, B) where A is missing, A gives false and B
                // starts. any then stops, so app details is never tried. SecurityException covers
                // activities that exist but cannot be started by this app.
                try {
                    context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    true
                } catch (e: ActivityNotFoundException) {
                    false
                } catch (e: SecurityException) {
                    false
                }
            }
    }
}
