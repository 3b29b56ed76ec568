/*
 * Wraps a view's platform root insets in an InsetsSnapshot and links the snapshot's implementation
 * to itself as root insets and to the root view's bounds.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper {

    public static InsetsSnapshot getRootInsets(View rootView) {
        WindowInsets insets = rootView.getRootWindowInsets();
        // The platform returns null for a view that is not attached to a window. Callers then get
        // null as well.
        if (insets == null) {
            return null;
        }

        InsetsSnapshot windowInsetsCompat = InsetsSnapshot.fromPlatform(null, insets);

        InsetsImpl impl = windowInsetsCompat.impl;
        impl.setRootInsets(windowInsetsCompat);
        impl.copyRootViewBounds(rootView.getRootView());
        return windowInsetsCompat;
    }

}
