/*
 * Runs a recurring action at most once every ten minutes and keeps the CPU awake for a short time
 * when it does. shouldExecuteAction first releases any held wake lock and then compares the
 * current time with the time stored under "lastActionTime". If enough time has passed,
 * acquireWakeLock stores the new time and takes a partial wake lock with a 5-second timeout, and a
 * coroutine releases it after 6 seconds. All three methods share the single wakeLock field, and
 * releasing resets it to null so the next acquire builds a fresh lock.
 */
package com.brisarel.tag

import android.content.Context
import android.os.PowerManager
import android.util.Log
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ActionManager
{
    private var wakeLock: PowerManager.WakeLock? = null // 持有 WakeLock 的变量
    // 初始化并获取 WakeLock
    fun acquireWakeLock(context: Context)
    {
        if (wakeLock == null)
        {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
            wakeLock = powerManager?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag")
        }
        // The timestamp is written only when the lock is not already held, so repeated calls while
        // it is held do not move the ten-minute window.
        if (wakeLock?.isHeld == false) {
            Log.d("ActionManager", "wakeLock开启")
            // 更新上次执行的时间
            try
            {
                val currentTime = System.currentTimeMillis()
                context.getSharedPreferences("ActionPrefs", Context.MODE_PRIVATE)?.edit()?.putLong("lastActionTime", currentTime)?.apply()
            }
            catch (e: Exception)
            {
                Log.e("ActionManager", "onStartJobError")
            }

            // 获取 WakeLock，6 秒后释放
            try
            {
                wakeLock!!.acquire(5_000)
                CoroutineScope(Dispatchers.IO).launch { delay(2000*3); withContext(
                    Dispatchers.Main) { releaseWakeLock() } }
            }
            catch (e: Exception)
            {
                releaseWakeLock() // 获取错误，直接释放
            }

        }

    }


    fun releaseWakeLock() {
        try {
            wakeLock?.let {
                Log.d("ActionManager", "wakeLock释放")
                it.release()
                wakeLock = null
            }
        } catch (e: Exception) {
            Log.e("ActionManager",e.toString())
        }

    }

    fun shouldExecuteAction(context: Context): Boolean {
        try
        {
            releaseWakeLock()
            val preferences = context.getSharedPreferences("ActionPrefs", Context.MODE_PRIVATE)
            val currentTime = System.currentTimeMillis()
            // A missing key reads as 0, so the check passes on the first call.
            val lastActionTime = preferences?.getLong("lastActionTime", 0) ?: 0
            val timeDifference = currentTime - lastActionTime
            // If the last run was 600,001 ms ago the difference is above 600,000 and the action
            // runs, but at exactly 600,000 it does not.
            val condition = timeDifference > TimeUnit.MINUTES.toMillis(10)
            if (condition){  acquireWakeLock(context)}
            return condition
        }
        catch (e: Exception){ Log.d("ActionManager","shouldExecuteActionError");return true}

    }
}
