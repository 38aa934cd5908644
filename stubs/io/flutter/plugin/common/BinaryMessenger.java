// Stand-in for Flutter's messenger (not served here). It keeps each channel's handler under the
// channel's name; invokeMethod, listen and cancel are Dart's side of a channel.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();

    void setHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Dart calls a method; the reply tells what the handler answered, or null with no handler. */
    public Reply invokeMethod(String channel, String method, Object arguments) {
        MethodChannel.MethodCallHandler handler = (MethodChannel.MethodCallHandler) handlers.get(channel);
        if (handler == null) {
            return null;
        }
        Reply reply = new Reply();
        handler.onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }

    /** Dart listens on an event channel; false when no stream handler is set. */
    public boolean listen(String channel, EventChannel.EventSink sink) {
        EventChannel.StreamHandler handler = (EventChannel.StreamHandler) handlers.get(channel);
        if (handler != null) {
            handler.onListen(null, sink);
        }
        return handler != null;
    }

    public void cancel(String channel) {
        EventChannel.StreamHandler handler = (EventChannel.StreamHandler) handlers.get(channel);
        if (handler != null) {
            handler.onCancel(null);
        }
    }

    /** Records how a method call was answered: "success", "error" or "notImplemented". */
    public static class Reply implements MethodChannel.Result {
        public String kind;
        public Object value;
        public String errorCode;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            kind = "error";
            errorCode = code;
            value = message;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }
    }
}
