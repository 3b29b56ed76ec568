/*
 * Another refusing encoder: encode ignores the context and throws the exception that
 * ExceptionUtils.unsupported returns for the passed value.
 */
package unnamed;

public final class UnsupportedEncoderD implements ObjectEncoder {
    public static final UnsupportedEncoderD INSTANCE = new UnsupportedEncoderD();

    static {
        ExceptionUtils.register(ExceptionUtils.describe(ErrorKind.class,
                new Config(1, ErrorFlag.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.describe(ErrorKind.class,
                new Config(2, ErrorFlag.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // No path returns normally, so every caller gets an exception, even for null.
        throw ExceptionUtils.unsupported(value);
    }
}
