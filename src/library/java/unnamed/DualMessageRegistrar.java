package unnamed;

/**
 * Registers Message2 bindings 1 and 2 when the class loads. encode always throws value and ignores
 * context.
 */
public final class DualMessageRegistrar implements ObjectEncoder {
    public static final DualMessageRegistrar INSTANCE = new DualMessageRegistrar();
    static {
        ExceptionUtils.register(ExceptionUtils.describeBinding(Message2.class, new Binding(1, Policy2.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.describeBinding(Message2.class, new Binding(2, Policy2.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.asThrowable(value);
    }
}
