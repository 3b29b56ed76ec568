/*
 * Abstract context wrapper whose constructor gives ContextWrapper no base context.
 */
package unnamed;

import android.content.ContextWrapper;

public abstract class ContextWrapperBase extends ContextWrapper {
    public static final Object PLACEHOLDER = null;

    protected ContextWrapperBase() {
        super(null);
    }
}
