/*
 * Acts as an ObjectEncoder that never encodes: every call throws the exception ExceptionUtils.wrap
 * builds from the value, and loading the class also registers ErrorKind bindings.
 */
package unnamed;

public final class ErrorHandlerHolder implements ObjectEncoder {

    /**
     * Built before the static block runs, as static initialisers execute in textual order.
     */
    public static final ErrorHandlerHolder INSTANCE = new ErrorHandlerHolder();

    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.wrap(value);
    }

    static {
        // Runs once on class initialisation, binding codes 1 to 5 to ErrorKind.
        ExceptionUtils.register(ExceptionUtils.bind(ErrorKind.class, new Config(1, ErrorFlag.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.bind(ErrorKind.class, new Config(2, ErrorFlag.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.bind(ErrorKind.class, new Config(3, ErrorFlag.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.bind(ErrorKind.class, new Config(4, ErrorFlag.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.bind(ErrorKind.class, new Config(5, ErrorFlag.DEFAULT)));
    }
}
