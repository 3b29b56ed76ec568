/*
 * Encoder that rejects every value: encode always throws an exception built from the value alone.
 */
package unnamed;

public final class FailFastHandler implements ObjectEncoder {
    public static final FailFastHandler INSTANCE = new FailFastHandler();

    static {
        ul.C(ul.v(fk1.class, new mj1(1, ck1.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // The context argument is never read.
        throw ul.i(value);
    }
}
