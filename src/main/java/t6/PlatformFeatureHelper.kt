package t6

import android.app.Activity
import android.content.Context
import io.flutter.plugin.common.MethodChannel

class PlatformFeatureHelper(private val activity: Activity) {
    fun pushAppToDesktop(result: MethodChannel.Result): Unit = TODO()
    fun acquireWakeLock(result: MethodChannel.Result, timeout: Long?): Unit = TODO()
    fun releaseWakeLock(result: MethodChannel.Result): Unit = TODO()
    fun isInWhiteList(result: MethodChannel.Result): Unit = TODO()
    fun requestAddWhiteList(): Unit = TODO()
    fun openWhiteList(): Unit = TODO()
    fun isRooted(result: MethodChannel.Result, context: Context?): Unit = TODO()
    fun isSupportNFC(result: MethodChannel.Result): Unit = TODO()
    fun getSha256(context: Context?): String? = TODO()
    fun isSignatureError(result: MethodChannel.Result, context: Context?, compareTo: String?): Unit = TODO()
    fun getExampleSGRecord(context: Context?): String? = TODO()
    fun install(applicationId: String?, filePath: String?, result: MethodChannel.Result): Unit = TODO()
    fun makeScreenBright(millis: Int): Unit = TODO()
}
