/*
 * An encoder whose encode call always throws. Loading the class also passes Bindings.C three fk1
 * bindings, made with mj1 values 1, 2 and 3 in DEFAULT mode.
 */
package unnamed;

public final class ThrowingDispatcher implements ObjectEncoder {
    public static final ThrowingDispatcher INSTANCE;

    static {
        ThrowingDispatcher throwingDispatcher = new ThrowingDispatcher();
        INSTANCE = throwingDispatcher;

        Bindings.C(
                Bindings.v(fk1.class, new mj1(1, DefaultMode.DEFAULT))
        );

        Bindings.C(
                Bindings.v(fk1.class, new mj1(2, DefaultMode.DEFAULT))
        );

        Bindings.C(
                Bindings.v(fk1.class, new mj1(3, DefaultMode.DEFAULT))
        );
    }

    @Override
    public final void encode(Object value, Object context) {
        // Every call throws the throwable that Bindings.i builds from value, so this encoder never
        // writes a value.
        throw Bindings.i(value);
    }
}
