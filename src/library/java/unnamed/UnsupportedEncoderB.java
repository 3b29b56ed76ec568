/*
 * Encoder whose encode always throws the exception that ExceptionUtils.unsupported builds for the
 * given value.
 */
package unnamed;

public final class UnsupportedEncoderB implements ObjectEncoder {
    public static final UnsupportedEncoderB INSTANCE = new UnsupportedEncoderB();

    static {
        // Loading the class registers two ErrorKind descriptions, numbered 1 and 2.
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
