/*
 * Wraps a platform WindowInsets for the compat insets layer. Consumption and the consumed check go
 * straight to the wrapped platform object, while stable insets are converted once and cached.
 */
package unnamed;

import android.view.WindowInsets;

public class ApiWindowInsets extends PlatformInsetsImpl {
    /**
     * Lazy cache for getStableInsets; null means not yet built, and setStableInsets can replace it
     * at any time.
     */
    public InsetValues stableInsets = null;

    public ApiWindowInsets(InsetsCompat insetsCompat, WindowInsets windowInsets) {
        super(insetsCompat, windowInsets);
    }

    @Override
    public InsetsCompat consumeStableInsetsCompat() {
        return InsetsCompat.wrap(null, this.platformInsets.consumeStableInsets());
    }

    @Override
    public InsetsCompat consumeSystemWindowInsetsCompat() {
        return InsetsCompat.wrap(null, this.platformInsets.consumeSystemWindowInsets());
    }

    @Override
    public final InsetValues getStableInsets() {
        // Built on first use from the platform's stable insets in left, top, right, bottom order,
        // then reused until set again.
        if (this.stableInsets == null) {
            WindowInsets windowInsets = this.platformInsets;
            this.stableInsets = InsetValues.of(windowInsets.getStableInsetLeft(), windowInsets.getStableInsetTop(), windowInsets.getStableInsetRight(), windowInsets.getStableInsetBottom());
        }
        return this.stableInsets;
    }

    @Override
    public boolean isConsumed() {
        return this.platformInsets.isConsumed();
    }

    @Override
    public void setStableInsets(InsetValues insets) {
        this.stableInsets = insets;
    }
}
