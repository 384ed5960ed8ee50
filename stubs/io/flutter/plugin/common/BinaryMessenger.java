// Stand-in for Flutter's BinaryMessenger. No engine or codec runs: it also plays the app's Dart side,
// sending method calls to the handlers and reading their replies, listening on event channels, and
// keeping what native code sends to Dart. Values pass as the objects Flutter's standard codec hands over.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    /** Each call native code sent to Dart with invokeMethod, in order. */
    public final List<MethodCall> sentToDart = new ArrayList<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) methodHandlers.remove(channel); else methodHandlers.put(channel, handler);
    }

    void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) streamHandlers.remove(channel); else streamHandlers.put(channel, handler);
    }

    /** The channels that have a handler. */
    public Set<String> channels() {
        Set<String> names = new TreeSet<>(methodHandlers.keySet());
        names.addAll(streamHandlers.keySet());
        return names;
    }

    /** Sends a method call as Dart does; the reply is filled in when the handler answers. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            // Like Flutter, a thrown RuntimeException becomes an error reply with code "error",
            // but the stack trace Flutter also sends is lost here.
            reply.error("error", e.getMessage(), null);
        }
        return reply;
    }

    /** Listens on an event channel as Dart does; each event is added to the list returned. */
    public List<Object> listen(String channel, Object arguments) {
        List<Object> events = new ArrayList<>();
        streamHandlers.get(channel).onListen(arguments, new EventChannel.EventSink() {
            public void success(Object event) {
                events.add(event);
            }

            public void error(String code, String message, Object details) {
                events.add("error " + code + " " + message);
            }

            // Empty in this stub, so the end of a stream is not recorded, while Flutter closes the
            // Dart stream.
            public void endOfStream() {
            }
        });
        return events;
    }

    /** What Dart receives for one call: null kind while no reply came. */
    public static class Reply implements MethodChannel.Result {
        public String kind;
        public Object value;
        public String code;
        public String message;

        public void success(Object result) {
            kind = "success";
            value = result;
        }

        /**
         * details is dropped here, though Flutter hands it to Dart as the PlatformException's
         * details.
         */
        public void error(String errorCode, String errorMessage, Object details) {
            kind = "error";
            code = errorCode;
            message = errorMessage;
        }

        public void notImplemented() {
            kind = "notImplemented";
        }

        @Override
        public String toString() {
            if (kind == null) return "no reply";
            if (kind.equals("success")) return "success " + value;
            return kind.equals("error") ? "error " + code + " " + message : kind;
        }
    }
}
