package unnamed;

/**
 * encode never returns normally. Loading the class registers Message2 bindings 1 and 2 with
 * Policy2.DEFAULT.
 */
public final class ShortEventRegistrar implements ObjectEncoder {
    public static final ShortEventRegistrar INSTANCE = new ShortEventRegistrar();

    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.wrap(value);
    }

    static {
        ExceptionUtils.register(ExceptionUtils.newBinding(Message2.class, new Binding(1, Policy2.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.newBinding(Message2.class, new Binding(2, Policy2.DEFAULT)));
    }
}
