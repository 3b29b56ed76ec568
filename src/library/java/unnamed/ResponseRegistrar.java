package unnamed;

/**
 * encode never returns normally. Loading the class registers three ErrorKind enum bindings,
 * configs 1 to 3, with ErrorFlag.DEFAULT.
 */
public final class ResponseRegistrar implements ObjectEncoder {
    public static final ResponseRegistrar INSTANCE = new ResponseRegistrar();

    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.wrap(value);
    }

    static {
        ExceptionUtils.register(ExceptionUtils.newBindingForEnum(ErrorKind.class, new Config(1, ErrorFlag.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.newBindingForEnum(ErrorKind.class, new Config(2, ErrorFlag.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.newBindingForEnum(ErrorKind.class, new Config(3, ErrorFlag.DEFAULT)));
    }
}
