package unnamed;

/**
 * Registers ErrorKind field descriptions 1 to 4 when the class loads. encode never returns
 * normally: it throws obj as a throwable and ignores obj2.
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
    public final void encode(Object obj, Object obj2) {
        throw ExceptionUtils.asThrowable(obj);
    }
}
