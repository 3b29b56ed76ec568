package unnamed;

/**
 * Registers ErrorKind field descriptions 1 and 2 when the class loads. encode always throws value
 * and ignores context.
 */
public final class DualErrorKindRegistrar implements ObjectEncoder {
    public static final DualErrorKindRegistrar INSTANCE = new DualErrorKindRegistrar();
    static {
        ExceptionUtils.register(ExceptionUtils.describeField(ErrorKind.class, new Config(1, ErrorFlag.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.describeField(ErrorKind.class, new Config(2, ErrorFlag.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.asThrowable(value);
    }
}
