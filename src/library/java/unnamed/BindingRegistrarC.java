/*
 * Registers seven Binding descriptions for Message2, numbered 1 to 7 and all with Policy2.DEFAULT,
 * in the static initializer. They are registered once, when the class is first initialized, for
 * example on the first access to INSTANCE. The encoder itself takes no values: encode hands each
 * one to ExceptionUtils.unsupported and throws the result.
 */
package unnamed;

public final class BindingRegistrarC implements ObjectEncoder {
    public static final BindingRegistrarC INSTANCE = new BindingRegistrarC();

    static {
        // Each description pairs Message2.class with one Binding, and they are registered in
        // ascending number order.
        Binding spec1 = new Binding(1, Policy2.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeBinding(Message2.class, spec1));
        Binding spec2 = new Binding(2, Policy2.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeBinding(Message2.class, spec2));
        Binding spec3 = new Binding(3, Policy2.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeBinding(Message2.class, spec3));
        Binding spec4 = new Binding(4, Policy2.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeBinding(Message2.class, spec4));
        Binding spec5 = new Binding(5, Policy2.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeBinding(Message2.class, spec5));
        Binding spec6 = new Binding(6, Policy2.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeBinding(Message2.class, spec6));
        Binding spec7 = new Binding(7, Policy2.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeBinding(Message2.class, spec7));
    }

    /**
     * Never returns normally: every value is turned into the unsupported exception and thrown.
     */
    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.unsupported(value);
    }
}
