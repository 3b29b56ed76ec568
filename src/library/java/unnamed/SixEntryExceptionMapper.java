/*
 * Encoder whose encode never returns normally: it converts the given value to a runtime exception
 * and throws it. When the class loads, after INSTANCE is created, six ErrorKind mappings numbered
 * 1 to 6 are registered, each with the default error flag.
 */
package unnamed;

public final class SixEntryExceptionMapper implements ObjectEncoder {
    public static final SixEntryExceptionMapper INSTANCE = new SixEntryExceptionMapper();

    static {
        Class<ErrorKind> cls = ErrorKind.class;
        ErrorFlag errorFlag = ErrorFlag.DEFAULT;
        ExceptionUtils.register(ExceptionUtils.mapping(cls, new Config(1, errorFlag)));
        ExceptionUtils.register(ExceptionUtils.mapping(cls, new Config(2, errorFlag)));
        ExceptionUtils.register(ExceptionUtils.mapping(cls, new Config(3, errorFlag)));
        ExceptionUtils.register(ExceptionUtils.mapping(cls, new Config(4, errorFlag)));
        ExceptionUtils.register(ExceptionUtils.mapping(cls, new Config(5, errorFlag)));
        ExceptionUtils.register(ExceptionUtils.mapping(cls, new Config(6, errorFlag)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.toRuntime(value);
    }
}
