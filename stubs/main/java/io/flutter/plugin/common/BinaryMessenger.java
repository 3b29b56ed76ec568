// Stand-in for Flutter's BinaryMessenger: messages travel as objects here, not as encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, Object handler);

    void send(String channel, MethodCall message);
}
