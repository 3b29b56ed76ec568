/*
 * An encoder whose static block registers one o61 entry numbered 1 at class load, and whose encode
 * always throws ul.i(value).
 */
package unnamed;

public final class ThrowingEncoderConfig implements ObjectEncoder {
    public static final ThrowingEncoderConfig INSTANCE = new ThrowingEncoderConfig();

    static {
        ul.C(ul.u(h71.class, new o61(1, e71.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ul.i(value);
    }
}
