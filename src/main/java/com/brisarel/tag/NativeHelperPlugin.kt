/*
 * Answers Flutter calls on the "com.brisarel.nativeHelper" channel by reading and writing flags in
 * the "my_prefs" SharedPreferences. onAttachedToEngine stores the application context and
 * registers this object as the channel handler, and onMethodCall depends on both before any call
 * arrives. "agree" and "isAgreed" write and read "key_agreed". "changeCpuWakeStatus" writes
 * "key_cpu_open_status", the flag MainActivity checks before scheduling or cancelling its
 * background job.
 */
package com.brisarel.tag

import android.content.Context
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** FlutterPlugin */
class NativeHelperPlugin : FlutterPlugin, MethodCallHandler
{
    private val channelName: String = "com.brisarel.nativeHelper"
    // Stays null until the plugin is attached, and the !! uses in onMethodCall rely on that having
    // happened.
    private var context: Context? = null
    private var channel: MethodChannel? = null
    private var binding: FlutterPlugin.FlutterPluginBinding? = null
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
       try
       {
           binding = flutterPluginBinding
           context = flutterPluginBinding.applicationContext
           channel = MethodChannel(flutterPluginBinding.binaryMessenger, channelName)
           channel?.setMethodCallHandler(this)
       }
       catch (e: Exception){ }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }


    override fun onMethodCall(call: MethodCall, result: Result) {
        try {
            if ("agree" == call.method) {
                context!!.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("key_agreed", true).apply()
                Log.i(channelName, "agreed")
                result.success(null)
            } else if ("isAgreed" == call.method) {
                val preferences = context!!.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                // Returns false when the user has never agreed, because the key is then absent.
                result.success(preferences.getBoolean("key_agreed", false))
            } else if ("initQiyuService" == call.method) {
                Log.i(channelName, "initQiyuService")
                // This branch only logs and replies with null.
                result.success(null)
            } else if ("changeCpuWakeStatus" == call.method) {
                Log.i(channelName, "changeCpuWakeStatus")
                val arguments: Map<String, Any> = call.arguments as Map<String, Any>
                // Expects an Int argument, where 1 stores true and any other number stores false.
                val openStatus = arguments["openStatus"] as Int
                context!!.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("key_cpu_open_status", (openStatus==1)).apply()
                result.success(true)
            }
            else { result.notImplemented() }
        }
        catch (e: Exception) { }

    }

}
