/*
 * An encoder singleton that refuses every value: encode ignores the context and throws whatever
 * ExceptionUtils.unsupported builds from the value.
 */
package unnamed;

public final class UnsupportedEncoderC implements ObjectEncoder {
    public static final UnsupportedEncoderC INSTANCE = new UnsupportedEncoderC();

    static {
        // These two registrations run once, when the class first loads, not on each encode call.
        ExceptionUtils.register(ExceptionUtils.describe(ErrorKind.class,
                new Config(1, ErrorFlag.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.describe(ErrorKind.class,
                new Config(2, ErrorFlag.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.unsupported(value);
    }
}
