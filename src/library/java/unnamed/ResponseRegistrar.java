package unnamed;

/**
 * encode never returns normally. Loading the class registers three ErrorKind enum bindings,
 * configs 1 to 3, with ErrorFlag.DEFAULT.
 */
public final class ResponseRegistrar implements ObjectEncoder {
    public static final ResponseRegistrar INSTANCE = new ResponseRegistrar();

    @Override
    public final void encode(Object object, Object object2) {
        throw ExceptionUtils.wrap(object);
    }

    static {
        Class<ErrorKind> responseKind = ErrorKind.class;
        ErrorFlag errorFlag = ErrorFlag.DEFAULT;
        ExceptionUtils.register(ExceptionUtils.newBindingForEnum(responseKind, new Config(1, errorFlag)));
        Class<ErrorKind> errorSource = ErrorKind.class;
        errorFlag = ErrorFlag.DEFAULT;
        ExceptionUtils.register(ExceptionUtils.newBindingForEnum(errorSource, new Config(2, errorFlag)));
        Class<ErrorKind> errorKindCode = ErrorKind.class;
        errorFlag = ErrorFlag.DEFAULT;
        ExceptionUtils.register(ExceptionUtils.newBindingForEnum(errorKindCode, new Config(3, errorFlag)));
    }
}
