package com.dorledex.s81_mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/** Calls a channel handler as Dart would and awaits the answer (worker threads answer through the main looper). */
final class TeamCalls {
    /** The success value, "CODE: message" for an error, "notImplemented", or null without an answer in 20 s. */
    static Object call(MethodChannel.MethodCallHandler handler, String method, Object... keysAndValues) throws InterruptedException {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        Object[] answer = {null};
        boolean[] answered = {false};
        handler.onMethodCall(new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object result) { answer[0] = result; answered[0] = true; }
            public void error(String code, String message, Object details) { answer[0] = code + ": " + message; answered[0] = true; }
            public void notImplemented() { answer[0] = "notImplemented"; answered[0] = true; }
        });
        for (long end = System.currentTimeMillis() + 20_000; !answered[0] && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }
}
