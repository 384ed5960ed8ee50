/*
 * Plays a script against the launched app. Each line either names a channel, a method and optional
 * JSON arguments, or gives a lifecycle or jobs command. After every step the main looper runs,
 * recorded service starts and stops are carried out, and only what the step added is printed:
 * calls sent to Dart and events on listened channels. The resumed and stopped flags track the
 * controller so lifecycle commands stay in a valid order.
 */
package com.brisarel.tag

import android.app.Service
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.Context
import android.os.Looper
import java.io.File
import java.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * The start: launches MainActivity as Android does and plays the app's Dart side from the file of calls
 * named by -Dcalls (see README), printing a line for each reply, event and call native code makes to Dart.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    private val app = LaunchedApp()
    private val events = mutableMapOf<String, MutableList<Any?>>()
    /**
     * setup() leaves the activity resumed, so the flags begin as resumed and not stopped.
     */
    private var resumed = true
    private var stopped = false
    /**
     * Running services are kept by class name, so a repeated start reaches the same instance and a
     * stop can destroy it.
     */
    private val services = mutableMapOf<String, ServiceController<out Service>>()

    @Test
    fun start() {
        val calls = System.getProperty("calls")
        if (calls == null) {
            println("started; channels with a handler: ${app.dart.channels()}")
            return
        }
        File(calls).forEachLine { line -> if (line.isNotBlank() && !line.trim().startsWith("#")) play(line.trim()) }
    }

    private fun play(line: String) {
        // Sizes are taken before the step so the printing at the end skips everything shown
        // earlier.
        val (shownToDart, shownEvents) = app.dart.sentToDart.size to events.mapValues { it.value.size }
        // The split stops at three parts so the JSON keeps its spaces. For example,
        // "com.brisarel.nativeHelper isAgreed" prints "isAgreed -> success false".
        val words = line.split(Regex("\\s+"), 3)
        when (words[0]) {
            "listen" -> events[words[1]] = app.dart.listen(words[1], null)
            "pause" -> pause()
            "resume" -> resume()
            "stop" -> stop()
            "destroy" -> stop().destroy()
            "jobs" -> runJobs()
            else -> println("${words[1]} -> ${app.call(words[0], words[1], words.getOrNull(2)?.let { decode(JSONTokener(it).nextValue()) })}")
        }
        // Work the step posted, such as broadcasts and event sends, runs here before anything is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        runServices()
        app.dart.sentToDart.drop(shownToDart).forEach { println("dart ${it.method} ${it.arguments}") }
        events.forEach { (channel, list) -> list.drop(shownEvents[channel] ?: 0).forEach { println("event $channel $it") } }
    }

    /**
     * Each lifecycle helper touches the controller only on a real change and returns it, so
     * "destroy" can chain off stop().
     */
    private fun pause() = app.controller.apply { if (resumed) pause(); resumed = false }

    private fun stop() = pause().apply { if (!stopped) stop(); stopped = true }

    private fun resume() = app.controller.apply {
        // A stopped activity has to restart before it can resume, as the system orders it.
        if (stopped) restart()
        if (!resumed) resume()
        resumed = true
        stopped = false
    }

    private fun runJobs() {
        val scheduler = app.activity.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        for (job in scheduler.allPendingJobs) {
            @Suppress("UNCHECKED_CAST")
            val service = Class.forName(job.service.className) as Class<out JobService>
            // Each pending job runs on a fresh instance of its service class with null parameters,
            // and the boolean it returns is printed.
            println("job ${job.id} -> ${Robolectric.buildService(service).create().get().onStartJob(null)}")
        }
    }

    /** Starts and stops the app's services as the system does for the Intents the app sent. */
    private fun runServices() {
        val application = shadowOf(app.activity.application)
        // nextStartedService gives null once every recorded start is taken, which ends the
        // sequence.
        generateSequence { application.nextStartedService }.forEach { intent ->
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<out Service>, intent).create() }
                .startCommand(0, 1)
        }
        generateSequence { application.nextStoppedService }.forEach { services.remove(it.component!!.className)?.destroy() }
    }

    /** JSON as Flutter's standard codec hands it over. */
    private fun decode(value: Any?): Any? = when (value) {
        // For example, {"timeout": 60000} becomes a HashMap holding 60000 as an Int, and JSON null
        // becomes Kotlin null instead of JSONObject.NULL. A string with the seven-character
        // "base64:" prefix becomes the bytes decoded from the rest.
        JSONObject.NULL -> null
        is JSONObject -> HashMap<String, Any?>().apply { value.keys().forEach { put(it, decode(value.get(it))) } }
        is JSONArray -> ArrayList<Any?>().apply { for (i in 0 until value.length()) add(decode(value.get(i))) }
        is String -> if (value.startsWith("base64:")) Base64.getDecoder().decode(value.substring(7)) else value
        is Long -> if (value in Int.MIN_VALUE..Int.MAX_VALUE) value.toInt() else value
        else -> value
    }
}
