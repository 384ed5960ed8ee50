/*
 * Adds the platform native feature plugin to the engine's plugins. If this throws, the error is
 * logged under the class tag and registration returns normally.
 */
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the plugins of the app's Flutter packages with the engine.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new com.ralriro.platform_native_feature.PlatformNativeFeaturePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin platform_native_feature", e);
        }
    }
}
