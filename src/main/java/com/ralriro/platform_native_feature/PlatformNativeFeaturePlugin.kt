/*
 * Connects a Flutter method channel and event channel to Android device features, settings
 * screens, a foreground service and file saving. onAttachedToEngine stores the application
 * context, registers both channels and publishes the method channel in a static field, so
 * invokeCallback can call into Dart from anywhere. onAttachedToActivity later builds the
 * activity-bound helper and the screen monitor, so branches that need them do nothing until an
 * activity is attached. onMethodCall picks a branch by method name and then either replies itself
 * or passes the result to a helper. Activity detach drops the helper, releases the monitor and
 * stops the foreground service.
 */
package com.ralriro.platform_native_feature

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log

import com.ralriro.platform_native_feature.service.CGMForegroundService

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import v6.RuntimeMonitorHolder
import s6.GlucoseBroadcaster
import t6.PlatformFeatureHelper
import t6.ScreenStatusMonitor
import u6.PositionHelper

/** PlatformNativeFeaturePlugin */
class PlatformNativeFeaturePlugin : FlutterPlugin,
    MethodChannel.MethodCallHandler, EventChannel.StreamHandler, ActivityAware {

    /**
     * Holds the channel names, the method-name keys matched in onMethodCall, and the one static
     * channel reference shared by every plugin instance.
     */
    companion object PluginCallbacks {
        const val METHOD_CHANNEL_NAME = "platform_native_feature:feature"
        const val EVENT_CHANNEL_NAME = "platform_native_feature:screen"
        private const val SET_PUSH_APP_TO_DESKTOP = "pushAppToDesktop"
        private const val SET_CLEAR_LOCAL_STORAGE = "clearLocalStorage"
        // 获取屏幕实际大小的方法
        private const val METHOD_GET_DEVICE_SCREEN_SIZE = "getDeviceScreenSize"

        // 获取 CPU 信息
        private const val METHOD_GET_CPU_INFO = "getCpuInfo"

        /**
         * These names are matched literally against MethodCall.method, so renaming any constant's
         * value breaks the Dart caller.
         */
        private const val SET_OPEN_WHITE_LIST = "openWhiteList"
        private const val SET_OFFICIAL_CHECK_IS_OFFICIAL = "officialCheckIsWatch"
        private const val SET_IS_IN_WHITE_LIST = "isInWhiteList"
        private const val SET_IS_ROOTED = "isRooted"
        private const val SET_WAKE_LOCK_RELEASE = "wakeLockRelease"
        // 获取手机存储空间
        private const val SET_PHONE_STORAGE_SPACE = "getPhoneStorageSpace"
        // 是否处于省电模式
        private const val SET_IS_POWER_SAVING_MODE = "ispowerSavingMode"


        /**
         * Set in onAttachedToEngine and nulled in onDetachedFromEngine, so it always points at the
         * channel of the engine that attached most recently.
         */
        private var STATIC_METHOD_CHANNEL: MethodChannel? = null
        // 获取运行时监控数据
        private const val GET_RUNTIME_MONITOR_DATA = "getRuntimeMonitorData"

        // 获取鸿蒙版本
        private const val GET_IS_ON_HARMONY = "getHarmonyVersion"

        /**
         * Does nothing while no engine is attached, because of the safe call. Exceptions from
         * invokeMethod are logged and swallowed, so callers never see a failure.
         */
        fun invokeCallback(method: String, args: Any?) {
            try {
                STATIC_METHOD_CHANNEL?.invokeMethod(method, args)
            } catch (e: Exception) {
                Log.e("PlatformNativeFeaturePlugin", "sendCallback: ${e.message}")
            }
        }

        /**
         * Sends text to Dart under the fixed method name "PlatformLog" through the same static
         * channel.
         */
        fun sendLog(message: String) {
            invokeCallback("PlatformLog", message)
        }


        // 当前屏幕状态
        private const val SCREEN_STATUS_TAG = "currentScreenStatus"

        // Use to check for the vpn
        private const val CHECK_VPN_STATUS = "checkVPN"

        // 防止熄屏
        private const val MAKE_SCREEN_BRIGHT = "makeScreenBright"
        private const val BROADCAST_GLUCOSE_TO_PARTNER = "broadcastGlucoseToPartner"
        private const val BROADCAST_GLUCOSE_TO_AAPS_AND_XDRIP = "broadcastGlucoseToAAPSAndXDrip"
        // 启动服务
        private const val START_FOREGROUND = "startForeground"
        // 停止服务
        private const val STOP_FOREGROUND = "stopForeground"
        // 更新通知栏上的内容
        private const val UPDATE_FOREGROUND = "updateForeground"
        // 后台服务是否在运行
        private const val IS_FOREGROUND_WORKING = "isForegroundWorking"

        private const val SET_WAKE_LOCK_ACQUIRE = "wakeLockAcquire"
        private const val TO_VIVO_PERMISSION_SETTINGS = "goToVivoPermissionSettings"
        // 省电设置
        private const val GO_TO_BATTERY_SAVER_SETTINGS = "goToBatterySaverSettings"

        private const val HW_SYSTEM_MANAGER = "hwSystemManager"

        // 自启动设置
        private const val SET_START_TO_AUTO_START_SETTING = "startToAutoStartSetting"

        // 悬浮窗权限
        private const val SET_HAS_FLOATING_PERMISSION = "hasFloatingPermission"
        private const val SET_JUMP_TO_FLOATING_SETTING = "jumpToFloatingSetting"

        // 签名校验
        private const val TO_SIGNATURE_ERROR = "isSignatureError"

        private const val GET_POSITION = "getPosition"

        // 是否支持 NFC
        private const val SET_IS_SUPPORT_NFC = "isSupportNFC"

        // 请求加入白名单
        private const val REQUEST_ADD_WHITE_LIST = "requestAddWhiteList"

        // 安装应用
        private const val INSTALL_APP = "install"

        // 获取唯一的设备 ID
        private const val GET_UNIQUE_DEVICE_ID = "getUniqueDeviceID"

        // Android 版本
        private const val PLATFORM_VERSION = "getPlatformVersion"

        //调起华为健康app，建立数据同步连接
        private const val TO_HUAWEI_SYNC_DATA = "toHuaweiSyncData"

        private const val GET_EXAMPLE_RECORD_SG = "getExampleSGRecord"

        
        // 判断Android设备是否支持64架构 64-bit
        private const val IS_SUPPORT_64_BIT_ABI = "isSupporting64BitAbi"

        // 判断是否是 HyperOS 操作系统
        private const val IS_HYPER_OS = "checkIsHyperOS"

        // 启动应用商店详情页
        private const val LAUNCH_APP_STORE_DETAIL = "launchAppStoreDetail"

        // 保存 PDF 到 已下载的 文件夹
        private const val TO_SAVE_PDF_FILE = "savePdf"

        private const val SHA256 = "sha256"
    }

    private val tag: String = "PlatformNativeFeaturePlugin"

    /**
     * Replaced on attach and reattach and nulled on a real detach. Branches that use activity?.let
     * skip their work while this is null.
     */
    private var activity: Activity? = null
    /**
     * Set once per engine attach and never cleared, so it stays usable after activity detach.
     */
    private var appContext: Context? = null
    /**
     * Created only in onAttachedToActivity, not on config-change reattach. It stays null until an
     * activity first attaches, which makes onListen and the screen-status branch no-ops until
     * then.
     */
    private var screenMonitor: ScreenStatusMonitor? = null
    /**
     * Created when an activity is attached or reattached and cleared when it detaches, so every
     * platformHelper branch below does nothing while no activity is attached.
     */
    private var platformHelper: PlatformFeatureHelper? = null

    /// channel 实现 platform side
    private lateinit var methodChannel: MethodChannel
    /**
     * Both channels are lateinit, so onDetachedFromEngine relies on onAttachedToEngine having run
     * first.
     */
    private lateinit var eventChannel: EventChannel


    /**
     * Dispatches on call.method. Any name not listed reaches notImplemented, and a listed name
     * that needs a missing helper or context falls through its safe call.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            PLATFORM_VERSION -> result.success("Android ${Build.VERSION.RELEASE}")
            SET_PUSH_APP_TO_DESKTOP -> { platformHelper?.pushAppToDesktop(result) }
            SET_WAKE_LOCK_ACQUIRE -> {
                // Accepts any Number from Dart, since small values can arrive as Int and large
                // ones as Long, and converts it to Long. A missing argument is passed on as null.
                val timeout = call.argument<Number>("timeout")?.toLong()
                platformHelper?.acquireWakeLock(result, timeout)
            }
            SET_IS_POWER_SAVING_MODE -> {
                // Runs only when the application context is set.
                appContext?.let {
                    CGMForegroundService.helper.checkPowerSaveMode(it, result)
                }
            }
            SET_WAKE_LOCK_RELEASE -> { platformHelper?.releaseWakeLock(result) }
            METHOD_GET_CPU_INFO -> {
                result.success(
                    SystemInfoHelper.getCpuInfo()
                )
            }
            // A fresh DeviceInfoHelper is built on each call, so it keeps no state between calls.
            METHOD_GET_DEVICE_SCREEN_SIZE -> result.success(DeviceInfoHelper().getDeviceScreenSize(appContext, activity))
            SET_OFFICIAL_CHECK_IS_OFFICIAL -> result.success(DeviceInfoHelper().isOfficialWatch(appContext))
            SET_PHONE_STORAGE_SPACE -> {
                CGMForegroundService.helper.getTotalAndRemainder(result)
            }

            IS_HYPER_OS -> {
                try {
                    // Only IllegalArgumentException is turned into false. Any other exception from
                    // the check propagates out of onMethodCall.
                    result.success(HyperOsChecker.isHyperOs())
                } catch (e: IllegalArgumentException) {
                    result.success(false)
                }
            }

            SET_IS_IN_WHITE_LIST -> platformHelper?.isInWhiteList(result)
            SET_IS_ROOTED -> platformHelper?.isRooted(result, appContext)
            SET_IS_SUPPORT_NFC -> platformHelper?.isSupportNFC(result)
            // With no helper the safe call yields null, and Dart receives null rather than a
            // string.
            SHA256 -> result.success(platformHelper?.getSha256(appContext))
            IS_SUPPORT_64_BIT_ABI -> {
                replyWithAbiSupport(result)
            }
            GET_EXAMPLE_RECORD_SG -> {
                // Replies with an empty string when the helper is missing or returns null.
                result.success(platformHelper?.getExampleSGRecord(appContext) ?: "")
            }
            // 请求加入白名单
            REQUEST_ADD_WHITE_LIST -> {
                platformHelper?.requestAddWhiteList()
            }
            INSTALL_APP -> {
                val applicationId = call.argument<String>("applicationId")
                val filePath = call.argument<String>("filePath")
                // Both arguments may be null. They are passed on unchecked.
                platformHelper?.install(applicationId, filePath, result)
            }
            GET_UNIQUE_DEVICE_ID -> result.success(DeviceInfoHelper().getUniqueDeviceID(appContext))

            SET_OPEN_WHITE_LIST -> {
                platformHelper?.openWhiteList()
            }
            TO_HUAWEI_SYNC_DATA -> {
                // Without an activity the elvis branch replies with an empty string instead of
                // launching anything.
                activity?.let {
                    syncToHuaweiHealth(it, call, result)
                } ?: result.success("")
            }
            SET_HAS_FLOATING_PERMISSION -> {
                CGMForegroundService.helper.checkOverlayPermission(appContext, result)
            }
            SET_JUMP_TO_FLOATING_SETTING -> {
                activity?.let {
                    CGMForegroundService.helper.openOverlaySettings(appContext, it, result)
                }
            }

            GET_IS_ON_HARMONY -> {
                CGMForegroundService.helper.getHarmonyVersion(result)
            }
            CHECK_VPN_STATUS -> {
                if (appContext != null) {
                    // appContext is a mutable property, so smart casting does not apply and it is
                    // re-read with !! after the null check.
                    result.success(SystemInfoHelper.isVpnActive(appContext!!))
                } else {
                    // 上下文为空时返回默认值
                    result.success(false)
                }
            }
            IS_FOREGROUND_WORKING -> {
                result.success(CGMForegroundService.helper.isServiceRunning(appContext))
            }

            LAUNCH_APP_STORE_DETAIL -> {
                // 取出 Dart 传来的两个参数
                val storeUri = call.argument<String>("storeUri")    ?: ""   // 必填
                // Both arguments default to an empty string when absent. The helper decides what
                // an empty value means and returns the Boolean sent back.
                val marketPkg = call.argument<String>("marketPkg")  ?: ""   // 可空
                if (appContext != null) {
                    result.success(AppStoreHelper.openAppStoreDetail(appContext!!, storeUri, marketPkg))
                } else {
                    // 上下文为空时返回默认值
                    result.success(false)
                }
            }
            TO_SAVE_PDF_FILE -> {
                /* —— 取参 —— */
                val fileName = call.argument<String>("fileName") ?: "default.pdf"
                val bytes    = call.argument<ByteArray>("bytes")
                val dirName  = call.argument<String>("dirName") ?: "Brisarel"

                // A missing byte array replies with error code "INVALID". The return then leaves
                // onMethodCall before any file is written.
                if (bytes == null) {
                    result.error("INVALID", "字节数组为空", null)
                    return
                }

                // Replies with true or false from saveToDownloads, which picks the storage path by
                // API level.
                val saved = saveToDownloads(appContext!!, fileName, dirName, bytes)
                result.success(saved)
            }

            GET_POSITION -> result.success(PositionHelper.getPosition(appContext))
            // The whole MethodCall is handed to the broadcaster so it can read its own arguments.
            // A new broadcaster is made each call.
            BROADCAST_GLUCOSE_TO_PARTNER -> GlucoseBroadcaster().broadcastToPartner(appContext, call)
            BROADCAST_GLUCOSE_TO_AAPS_AND_XDRIP -> GlucoseBroadcaster().broadcastToAapsAndXDrip(appContext, call)
            // The monitor writes the reply itself. Before the first activity attach the monitor is
            // null and nothing runs.
            SCREEN_STATUS_TAG -> screenMonitor?.reportStatus(result)
            TO_SIGNATURE_ERROR -> {
                val compareTo = call.argument<String>("compareTo")
                platformHelper?.isSignatureError(result, appContext, compareTo)
            }

            HW_SYSTEM_MANAGER -> {
                activity?.let {
                    CGMForegroundService.helper.openHwSystemManager(it, result)
                }
            }

            SET_START_TO_AUTO_START_SETTING -> {
                appContext?.let {
                    CGMForegroundService.helper.openAutoStartSettings(it, result)
                }
            }
            START_FOREGROUND -> {
                // The call's payload is saved before the service is started. UPDATE_FOREGROUND
                // repeats the same save-then-act order before refreshing the notification.
                CGMForegroundService.helper.saveAlarmPayload(appContext, call)
                CGMForegroundService.helper.startCgmForeground(appContext)
            }
            STOP_FOREGROUND -> {
                CGMForegroundService.helper.stopForegroundService(appContext)
            }
            UPDATE_FOREGROUND -> {
                CGMForegroundService.helper.saveAlarmPayload(appContext, call)
                CGMForegroundService.helper.updateNotification(appContext)
            }
            TO_VIVO_PERMISSION_SETTINGS -> {
                appContext?.let { CGMForegroundService.helper.openVivoPermissionSettings(it, result) }
            }
            GO_TO_BATTERY_SAVER_SETTINGS -> {
                appContext?.let { CGMForegroundService.helper.goToBatterySaverSettings(it, result) }
            }

            MAKE_SCREEN_BRIGHT -> {
                // Read as Int and defaults to 5000 ms when Dart omits it.
                val millis = call.argument<Int>("millisecond") ?: 5000
                platformHelper?.makeScreenBright(millis)
            }

            SET_CLEAR_LOCAL_STORAGE -> {
                SystemInfoHelper.clearLocalStorage()
                result.success(true)
            }
            GET_RUNTIME_MONITOR_DATA -> {
                if (appContext != null) {
                    result.success(RuntimeMonitorHolder.getRuntimeMonitorData(appContext!!))
                } else {
                    // Without a context, Dart receives an empty map, not null.
                    result.success(emptyMap<String?, Long?>())
                }
            }

            else -> {
                result.notImplemented()
            }
        }
    }

    /**
     * Any exception from the ABI check becomes error code "502" carrying the exception message.
     */
    private fun replyWithAbiSupport(result: MethodChannel.Result) {
        try {
            result.success(hasArm64Abi())
        } catch (e: Exception) {
            result.error("502", e.message, null)
        }
    }


    // 使用 HMAC-SHA256 根据 appId 和密钥计算签名
    private fun signWithHmacSha256(appId: String, secret: String): String {
        // The signed message is appId, an underscore, then the raw secret string. For example,
        // appId "a1" with secret "k" gives "a1_k". The HMAC key is the Base64-decoded secret.
        val message = "${appId}_$secret"
        val key = Base64.decode(secret, Base64.DEFAULT)
        return try {
            val mac = Mac.getInstance("HmacSHA256")
            val secretKeySpec = SecretKeySpec(key, "HmacSHA256")
            mac.init(secretKeySpec)
            // HMAC-SHA256 yields 32 bytes, which NO_WRAP encodes as a 44-character string with no
            // trailing newline.
            val bytes = mac.doFinal(message.toByteArray(Charset.forName("utf-8")))
            Base64.encodeToString(bytes, Base64.NO_WRAP)
        } catch (e: NoSuchAlgorithmException) {
            ""
        } catch (e: InvalidKeyException) {
            ""
        } catch (e: UnsupportedEncodingException) {
            ""
        }
    }

    //  判断 64 bit
    private fun hasArm64Abi(): Boolean {
        // True if any supported ABI string contains "v8a" or "64". For example, "arm64-v8a" and
        // "x86_64" both match, while a list of only "armeabi-v7a" and "armeabi" gives false.
        return Build.SUPPORTED_ABIS.any { it.contains("v8a") || it.contains("64") }
    }

    /**
     * 将字节数组保存到下载目录
     */
    private fun saveToDownloads(
        context: Context,
        fileName: String,
        dirName: String,
        bytes: ByteArray
    ): Boolean {
        // From API 29 (Q) the MediaStore path is used. Older versions write directly under the
        // public Downloads directory.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToMediaStore(context, fileName, dirName, bytes)
        } else {
            saveToLegacyDownloads(context, fileName, dirName, bytes)
        }
    }

    /**
     * Android 9 及以下版本的传统文件保存方式
     */
    private fun saveToLegacyDownloads(
        context: Context,
        fileName: String,
        dirName: String,
        bytes: ByteArray
    ): Boolean {
        return try {
            val downloadsDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            )
            // Target path is Downloads/<dirName>/<fileName>, for example
            // Downloads/Brisarel/default.pdf with the default arguments.
            val targetDir = File(downloadsDir, dirName)
            if (!targetDir.exists()) {
                targetDir.mkdirs()
            }
            val file = File(targetDir, fileName)
            // outputStream opens the file without append, so an existing file with the same name
            // is overwritten. use closes the stream even if write throws.
            file.outputStream().use { it.write(bytes); it.flush() }

            // 通知媒体库扫描
            MediaScannerConnection.scanFile(
                context,
                arrayOf(file.absolutePath),
                null,
                null
            )
            true
        } catch (e: Exception) {
            // Any exception, including a failed write or missing permission, is logged and turned
            // into false.
            Log.e("savePdfLegacy", "失败: ${e.message}")
            false
        }
    }

    /**
     * Android 10+ 使用 MediaStore API 保存文件
     */
    private fun saveToMediaStore(
        context: Context,
        fileName: String,
        dirName: String,
        bytes: ByteArray
    ): Boolean {
        return try {
            val contentResolver = context.contentResolver
            // RELATIVE_PATH places the entry under the shared Downloads collection in a subfolder
            // named dirName. The MIME type is fixed to PDF, whatever fileName says.
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS + "/" + dirName
                )
                // IS_PENDING=1 keeps the new entry hidden from other apps until it is cleared
                // after the bytes are written.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }

            // A null insert result ends the method with false before any write.
            val uri = contentResolver.insert(
                MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                contentValues
            ) ?: return false

            // If openOutputStream returns null, the write is skipped but the pending flag is still
            // cleared below.
            contentResolver.openOutputStream(uri)?.use { outputStream ->
                outputStream.write(bytes)
                outputStream.flush()
            }

            // 清除 IS_PENDING 标志
            contentValues.clear()
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
            contentResolver.update(uri, contentValues, null, null)

            true
        } catch (e: Exception) {
            // Uses the same log tag as the legacy path, so failures from both paths share one tag.
            Log.e("savePdfLegacy", "失败: ${e.message}")
            false
        }
    }


    //  唤醒华为健康app，通过数据同步按钮
    private fun syncToHuaweiHealth(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        // Missing arguments become empty strings, so the signature and URI are still built.
        val appId = call.argument<String>("appId") ?: ""
        val redirectUrl = call.argument<String>("scheme") ?: ""
        val schemeSecret = call.argument<String>("schemeSecret") ?: ""
        // 获取华为健康的版本号，未安装时为 0
        var huaweiHealthVersion = 0L
        try {
            val packageInfo = activity.packageManager.getPackageInfo("com.huawei.health", PackageManager.GET_META_DATA)
            huaweiHealthVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Huawei Health not found
        }
        // The version is logged even when the package is absent, in which case it shows 0.
        Log.i(AppStoreHelper.logTag(), "find the app, version is : $huaweiHealthVersion")
        val hexColor = "#FF3B78FF"
        // parseColor returns a packed ARGB int, which is inserted into the query string as a
        // signed decimal number.
        val color = try {
            Color.parseColor(hexColor)
        } catch (e: IllegalArgumentException) {
            result.success("")
            0
        }
        // Only the redirect URL and the signature are percent-encoded. appId is inserted as given.
        val encodedRedirectUrl = Uri.encode(redirectUrl)
        val encodedSign = Uri.encode(signWithHmacSha256(appId, schemeSecret))
        val uri = Uri.parse(
            "huaweischeme://healthapp/router/sync?extraColor=$color" +
                "&appId=$appId&redirectUrl=$encodedRedirectUrl&signature=$encodedSign"
        )
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Assigning flags replaces any previous flags with FLAG_ACTIVITY_CLEAR_TASK alone.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Replies "200" when the activity starts and "400" when no installed app handles the
        // scheme.
        try {
            activity.startActivity(intent)
            result.success("200")
        } catch (e: ActivityNotFoundException) {
            result.success("400")
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The context is stored before the channels exist, so it is set by the time any call can
        // arrive.
        appContext = flutterPluginBinding.applicationContext
        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, EVENT_CHANNEL_NAME)
        eventChannel.setStreamHandler(this)
        methodChannel = MethodChannel(flutterPluginBinding.binaryMessenger, METHOD_CHANNEL_NAME)
        methodChannel.setMethodCallHandler(this)
        // Publishing the channel here is what lets invokeCallback and sendLog reach this engine's
        // Dart side.
        STATIC_METHOD_CHANNEL = methodChannel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Unregistering both handlers stops further calls reaching this instance. appContext is
        // left set.
        eventChannel.setStreamHandler(null)
        methodChannel.setMethodCallHandler(null)
        STATIC_METHOD_CHANNEL = null
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        // Hands the Dart sink to the monitor. If the monitor does not exist yet, the sink is
        // dropped and onCancel does nothing either.
        screenMonitor?.attachSink(events)
    }
    override fun onCancel(arguments: Any?) {}

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {

        // A new PlatformFeatureHelper is built from this activity. The screen monitor uses the
        // application context, not the activity.
        activity = binding.activity
        // Activity 依赖的 Helper 在此处创建
        activity?.let { platformHelper = PlatformFeatureHelper(it) }
        screenMonitor = ScreenStatusMonitor(appContext)
    }
    /**
     * Nothing is cleared here, so the old activity and helper stay in place until reattach
     * replaces them.
     */
    override fun onDetachedFromActivityForConfigChanges() {}
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // Only the activity and helper are rebuilt. The existing screen monitor and its sink are
        // kept.
        activity = binding.activity
        activity?.let { platformHelper = PlatformFeatureHelper(it) }
    }
    /**
     * A real activity detach stops the foreground service, releases the screen monitor and drops
     * the activity.
     */
    override fun onDetachedFromActivity() {
        activity = null
        platformHelper = null
        screenMonitor?.release()
        // appContext is still set at this point because only engine attach touches it, so the
        // service can be stopped.
        CGMForegroundService.helper.stopForegroundService(appContext)
    }
}
