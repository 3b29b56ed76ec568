package com.dorledex.s81_mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

/** Calls a channel handler as Dart would and awaits the answer (worker threads answer through the main looper). */
final class ChannelCalls implements MethodChannel.Result {
    /** The success value, "CODE: message" for an error, "notImplemented"; answered tells whether one came. */
    Object answer;
    boolean answered;

    public void success(Object result) { answer = result; answered = true; }
    public void error(String code, String message, Object details) { answer = code + ": " + message; answered = true; }
    public void notImplemented() { answer = "notImplemented"; answered = true; }

    /** Sends the call and idles the main looper until it is answered or waitMillis have passed, sleeping in between. */
    static ChannelCalls send(MethodChannel.MethodCallHandler handler, long waitMillis, String method, Object... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        ChannelCalls call = new ChannelCalls();
        handler.onMethodCall(new MethodCall(method, args), call);
        shadowOf(Looper.getMainLooper()).idle();
        for (long end = System.currentTimeMillis() + waitMillis; !call.answered && System.currentTimeMillis() < end; ) {
            LockSupport.parkNanos(5_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return call;
    }

    /** The answer, or null without one in 120 s. */
    static Object call(MethodChannel.MethodCallHandler handler, String method, Object... keysAndValues) {
        return send(handler, 120_000, method, keysAndValues).answer;
    }
}
