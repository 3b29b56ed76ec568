/*
 * Reacts to accessibility being turned on or off. It switches semantics in the Flutter engine
 * through the bridge's channel and then decides whether the FlutterView draws. A released bridge
 * ignores the event.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

import io.flutter.embedding.engine.FlutterJNI;

public final class FlutterAccessibilityListener implements AccessibilityManager.AccessibilityStateChangeListener {
    public final io.flutter.view.AccessibilityBridge bridge;

    public FlutterAccessibilityListener(io.flutter.view.AccessibilityBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onAccessibilityStateChanged(boolean enabled) {
        io.flutter.view.AccessibilityBridge bridge = this.bridge;
        i4 channel = bridge.accessibilityChannel;
        // Nothing changes while isReleased is set.
        if (!bridge.isReleased) {
            if (enabled) {
                ((FlutterJNI) channel.T).setSemanticsEnabled(true);
            } else {
                // When disabling, setAccessibleNavigation(false) runs before semantics are switched off in the engine.
                bridge.setAccessibleNavigation(false);
                ((FlutterJNI) channel.T).setSemanticsEnabled(false);
            }

            // Without a change listener, only the engine's semantics flag is updated.
            bo0 listener = bridge.onAccessibilityChangeListener;
            if (listener != null) {
                boolean touchExplorationEnabled = bridge.accessibilityManager.isTouchExplorationEnabled();
                FlutterView flutterView = (FlutterView) listener.S;
                // With software rendering the view always draws. Otherwise it skips drawing only
                // when accessibility and touch exploration are both off. For example,
                // enabled=false with touch exploration on gives willNotDraw false.
                if (!flutterView.i.b.a.getIsSoftwareRenderingEnabled()) {
                    boolean willNotDraw = true;
                    if (enabled || touchExplorationEnabled) {
                        willNotDraw = false;
                    }

                    flutterView.setWillNotDraw(willNotDraw);
                } else {
                    flutterView.setWillNotDraw(false);
                }
            }

        }
    }
}
