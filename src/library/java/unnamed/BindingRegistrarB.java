package unnamed;

/**
 * Registers Binding descriptions 1 and 2 for Message2 at class load; any value handed in is
 * rethrown.
 */
public final class BindingRegistrarB implements ObjectEncoder {
    public static final BindingRegistrarB INSTANCE = new BindingRegistrarB();

    static {
        Binding spec1 = new Binding(1, Policy2.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeBinding(Message2.class, spec1));
        Binding spec2 = new Binding(2, Policy2.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeBinding(Message2.class, spec2));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.unsupported(value);
    }
}
