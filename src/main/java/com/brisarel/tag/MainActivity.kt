/*
 * Hosts the Flutter UI and registers the native helper plugin. It uses NFC foreground dispatch
 * while the activity is visible and a periodic background job while it is stopped. onResume
 * enables dispatch and cancels pending jobs, onPause disables dispatch, and onStop schedules the
 * job. Both job paths do nothing unless the "key_cpu_open_status" flag in "my_prefs" is true, and
 * NativeHelperPlugin's changeCpuWakeStatus call writes that flag.
 */
package com.brisarel.tag

import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.util.Log
import com.polidea.rxandroidble2.exceptions.BleException
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // The helper plugin is added before the generated registrant, so its method channel is
        // available alongside the other plugins.
        flutterEngine.plugins.add(NativeHelperPlugin())
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        Log.d("BRISARELMainactivity","ot configureFlutterEngine")
        // BLE 的 UndeliverableException 忽略，其余错误继续抛出
        RxJavaPlugins.setErrorHandler { e: Throwable ->
            if (e is UndeliverableException && e.cause is BleException)
                // Returning here drops the error. The else branch rethrows it from the
                // process-wide RxJava handler, which is replaced on every engine configuration.
                return@setErrorHandler
            else
                throw e
        }
    }
    override fun onPause() {
        super.onPause()
        disableNfcForeground()
    }

    override fun onResume() {
        super.onResume()
        enableNfcForeground()
        // Cancelling on resume undoes the job scheduled in onStop, so the job runs only while the
        // activity is not in the foreground.
        closeKeepAlive()
    }
    fun disableNfcForeground() {
        try
        {
            val nfcAdapter = NfcAdapter.getDefaultAdapter(context)
            nfcAdapter?.disableForegroundDispatch(this)
            Log.d("FlutterActivity","onPause")
        }
        catch (e: Exception){ }
    }
    fun enableNfcForeground() {
        Log.d("FlutterActivity","onResume")
        try
        {
            // SINGLE_TOP sends NFC intents to this running instance instead of starting a new one.
            // The null filters and tech lists passed below mean every tag is dispatched here.
            val intent = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            val nfcAdapter = NfcAdapter.getDefaultAdapter(context)
            nfcAdapter?.enableForegroundDispatch(this, pendingIntent, null, null)
        }
        catch (e: Exception){ }

    }


    fun openKeepAlive()
    {
        try
        {
            // If the flag is false, the return exits before scheduling anything, and it also skips
            // the final log line.
            val preferences = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            val openStatus = preferences.getBoolean("key_cpu_open_status",false)
            if (!openStatus)
            {
                return
            }
            val jobScheduler: JobScheduler = getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
            val serviceComponent = ComponentName(this, MyJobService::class.java)
            // The job id is fixed at 1, so scheduling again replaces the earlier job instead of
            // adding a second one.
            val builder = JobInfo.Builder(1, serviceComponent)
            // 1000*60*15 = 900,000 ms, which is fifteen minutes and the platform's minimum
            // periodic interval.
            builder.setPeriodic(1000*60*15)
            jobScheduler.schedule(builder.build())
            Log.d("FlutterActivity","jobScheduler.allPendingJobs.size"+jobScheduler.allPendingJobs.size)

        }
        catch (e: Exception)
        {
            Log.e("FlutterActivity","openKeepAlive_error:$e")
        }

        Log.d("FlutterActivity","openKeepAlive")
    }

    fun closeKeepAlive()
    {
        try
        {
            val preferences = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            val openStatus = preferences.getBoolean("key_cpu_open_status",false)
            if (!openStatus)
            {
                return
            }
            val jobScheduler: JobScheduler = getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
            val currentJobs: List<JobInfo> = jobScheduler.allPendingJobs
            if (currentJobs.isNotEmpty()) {
                // cancelAll cancels every job this app has scheduled, not only the one with id 1.
                jobScheduler.cancelAll()
            }
        }
        catch (e: Exception)
        {
            Log.e("FlutterActivity","closeKeepAlive_error:$e")
        }

        Log.d("FlutterActivity","closeKeepAlive")
    }

    override fun onStop() {
        super.onStop()
        Log.d("FlutterActivity","onStop")
        openKeepAlive()
    }
}
