package unnamed;

/**
 * Registers ErrorKind field descriptions 1 to 4 when the class loads. encode never returns
 * normally: it throws value as a throwable and ignores context.
 */
public final class QuadErrorKindRegistrar implements ObjectEncoder {
    public static final QuadErrorKindRegistrar INSTANCE = new QuadErrorKindRegistrar();
    static {
        ExceptionUtils.register(ExceptionUtils.describeField(ErrorKind.class, new Config(1, ErrorFlag.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.describeField(ErrorKind.class, new Config(2, ErrorFlag.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.describeField(ErrorKind.class, new Config(3, ErrorFlag.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.describeField(ErrorKind.class, new Config(4, ErrorFlag.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.asThrowable(value);
    }
}
