package com.ralriro.platform_native_feature.service

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class CGMForegroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    companion object helper {
        fun saveAlarmPayload(context: Context?, call: MethodCall): Unit = TODO()
        fun startCgmForeground(context: Context?): Unit = TODO()
        fun stopForegroundService(context: Context?): Unit = TODO()
        fun updateNotification(context: Context?): Unit = TODO()
        fun isServiceRunning(context: Context?): Boolean = TODO()
        fun checkPowerSaveMode(context: Context, result: MethodChannel.Result): Unit = TODO()
        fun getTotalAndRemainder(result: MethodChannel.Result): Unit = TODO()
        fun checkOverlayPermission(context: Context?, result: MethodChannel.Result): Unit = TODO()
        fun openOverlaySettings(context: Context?, activity: Activity, result: MethodChannel.Result): Unit = TODO()
        fun getUtilsValue(result: MethodChannel.Result): Unit = TODO()
        fun requestPermissionFromActivity(activity: Activity, result: MethodChannel.Result): Unit = TODO()
        fun runUtilsInit(context: Context, result: MethodChannel.Result): Unit = TODO()
        fun stopPlatformFeature(context: Context, result: MethodChannel.Result): Unit = TODO()
        fun goToBatterySaverSettings(context: Context, result: MethodChannel.Result): Unit = TODO()
    }
}
