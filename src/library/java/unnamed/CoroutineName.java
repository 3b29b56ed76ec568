/*
 * A context element identified only by its name: equals, hashCode and toString all read name
 * alone, and every instance passes the one shared static KEY to its superclass.
 */
package unnamed;

public final class CoroutineName extends AbstractCoroutineContextElement {
    public static final CameraSurfaceHelper KEY;
    public final String name;

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        return object instanceof CoroutineName
                && Intrinsics.areEqual(this.name, ((CoroutineName) object).name);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        return "CoroutineName(" + this.name + ')';
    }

    static {
        // KEY is built during class initialization, which runs before any constructor, so
        // super(KEY) never receives null.
        CameraSurfaceHelper co = new CameraSurfaceHelper(9);
        KEY = co;
    }

    public CoroutineName(String p0) {
        super(KEY);
        this.name = p0;
    }
}
