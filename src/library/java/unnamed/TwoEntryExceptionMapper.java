/*
 * Same pattern as the six-entry mapper, but only mappings 1 and 2 for ErrorKind are registered at
 * class load; encode always throws the value converted to a runtime exception.
 */
package unnamed;

public final class TwoEntryExceptionMapper implements ObjectEncoder {
    public static final TwoEntryExceptionMapper INSTANCE = new TwoEntryExceptionMapper();

    static {
        Class<ErrorKind> cls = ErrorKind.class;
        ErrorFlag errorFlag = ErrorFlag.DEFAULT;
        ExceptionUtils.register(ExceptionUtils.mapping(cls, new Config(1, errorFlag)));
        ExceptionUtils.register(ExceptionUtils.mapping(cls, new Config(2, errorFlag)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.toRuntime(value);
    }
}
