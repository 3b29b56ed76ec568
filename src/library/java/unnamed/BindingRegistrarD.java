package unnamed;

/**
 * Registers Binding descriptions 1 to 3 for Message2 when the class loads; every value passed in
 * is rethrown as unsupported.
 */
public final class BindingRegistrarD implements ObjectEncoder {
    public static final BindingRegistrarD INSTANCE = new BindingRegistrarD();

    static {
        Binding spec1 = new Binding(1, Policy2.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeBinding(Message2.class, spec1));
        Binding spec2 = new Binding(2, Policy2.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeBinding(Message2.class, spec2));
        Binding spec3 = new Binding(3, Policy2.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeBinding(Message2.class, spec3));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.unsupported(value);
    }
}
