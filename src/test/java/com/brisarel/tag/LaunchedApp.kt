/*
 * Builds the app's main activity through the full create, start and resume setup, and sends method
 * calls into its Flutter engine as Dart would.
 */
package com.brisarel.tag

import android.os.Looper
import com.ralriro.platform_native_feature.PlatformNativeFeaturePlugin
import io.flutter.plugin.common.BinaryMessenger
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** MainActivity launched as Android launches it, with the Dart side played through its engine. */
class LaunchedApp {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity get() = controller.get()
    /**
     * Both getters read the controller on each use instead of caching the activity or engine.
     */
    val dart: BinaryMessenger get() = activity.flutterEngine.dartExecutor

    /** Sends a call as Dart does, then lets the main looper run what the call posted. */
    fun call(channel: String, method: String, arguments: Any? = null): BinaryMessenger.Reply =
        dart.call(channel, method, arguments).also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * feature and helper differ only in the channel: the plugin's method channel or the native
     * helper channel.
     */
    fun feature(method: String, arguments: Any? = null) =
        call(PlatformNativeFeaturePlugin.METHOD_CHANNEL_NAME, method, arguments)

    fun helper(method: String, arguments: Any? = null) = call("com.brisarel.nativeHelper", method, arguments)
}
