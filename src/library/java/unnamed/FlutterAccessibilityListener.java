package unnamed;

import android.view.accessibility.AccessibilityManager;

import io.flutter.embedding.engine.FlutterJNI;

public final class FlutterAccessibilityListener implements AccessibilityManager.AccessibilityStateChangeListener {
    public final io.flutter.view.e view;

    public FlutterAccessibilityListener(io.flutter.view.e view) {
        this.view = view;
    }

    @Override
    public final void onAccessibilityStateChanged(boolean enabled) {
        io.flutter.view.e bridge = this.view;
        i4 channel = bridge.b_2;
        // Nothing changes while t is set.
        if (!bridge.t) {
            if (enabled) {
                ((FlutterJNI) channel.T).setSemanticsEnabled(true);
            } else {
                // When disabling, j(false) runs before semantics are switched off in the engine.
                bridge.j(false);
                ((FlutterJNI) channel.T).setSemanticsEnabled(false);
            }

            bo0 listener = bridge.r;
            if (listener != null) {
                boolean touchExplorationEnabled = bridge.c_2.isTouchExplorationEnabled();
                yx flutterView = (yx) listener.S;
                // With software rendering the view always draws. Otherwise it skips drawing only
                // when both accessibility and touch exploration are off.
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
