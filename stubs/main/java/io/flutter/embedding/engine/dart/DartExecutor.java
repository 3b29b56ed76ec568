// Stand-in for the Flutter DartExecutor: no Dart runs here. It maps each channel name to the handler the app
// registered, so that whoever plays the Dart side (the start console, a test) can call it, and hands the
// messages that the app sends to Dart to the listener that side sets.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();
    public BiConsumer<String, MethodCall> dartSide = (channel, call) -> { };

    @Override
    public void setMessageHandler(String channel, Object handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall message) {
        dartSide.accept(channel, message);
    }

    public Object handler(String channel) {
        return handlers.get(channel);
    }
}
