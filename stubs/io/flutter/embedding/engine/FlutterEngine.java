// Stand-in for the Flutter engine: it holds the plugins and the messenger that plays the Dart side.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final BinaryMessenger dartExecutor = new BinaryMessenger();
    private final Plugins plugins;

    public FlutterEngine(Context context) {
        plugins = new Plugins(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor));
    }

    public Plugins getPlugins() {
        return plugins;
    }

    public BinaryMessenger getDartExecutor() {
        return dartExecutor;
    }

    public void destroy() {
        plugins.removeAll();
    }

    public static class Plugins {
        private final FlutterPlugin.FlutterPluginBinding binding;
        private final List<FlutterPlugin> added = new ArrayList<>();

        Plugins(FlutterPlugin.FlutterPluginBinding binding) {
            this.binding = binding;
        }

        /**
         * Unlike Flutter's registry, this adds a plugin of an already registered class again, and
         * a plugin added after attachToActivity is never attached to the activity.
         */
        public void add(FlutterPlugin plugin) {
            added.add(plugin);
            plugin.onAttachedToEngine(binding);
        }

        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            for (FlutterPlugin plugin : added) if (pluginClass.isInstance(plugin)) return plugin;
            return null;
        }

        public void attachToActivity(Activity activity) {
            for (FlutterPlugin plugin : added) {
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
            }
        }

        public void detachFromActivity() {
            for (FlutterPlugin plugin : added) {
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }

        void removeAll() {
            for (FlutterPlugin plugin : added) plugin.onDetachedFromEngine(binding);
            added.clear();
        }
    }
}
