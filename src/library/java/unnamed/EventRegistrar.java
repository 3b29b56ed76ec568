/*
 * Loading the class runs the static block, which registers nine Message2 bindings through
 * ExceptionUtils, numbered 1 to 9 and each with Policy2.DEFAULT.
 */
package unnamed;

/**
 * encode never returns normally; it throws the wrapped first argument and ignores the
 * second.
 */
public final class EventRegistrar implements ObjectEncoder {
    /**
     * A ready-made encoder; reading it is enough to trigger the registrations below.
     */
    public static final EventRegistrar INSTANCE = new EventRegistrar();

    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.wrap(value);
    }

    static {
        // Each call pairs Message2 with one number; the nine registrations differ only in that
        // number and run once, when the class is initialised.
        ExceptionUtils.register(ExceptionUtils.newBinding(Message2.class, new Binding(1, Policy2.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.newBinding(Message2.class, new Binding(2, Policy2.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.newBinding(Message2.class, new Binding(3, Policy2.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.newBinding(Message2.class, new Binding(4, Policy2.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.newBinding(Message2.class, new Binding(5, Policy2.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.newBinding(Message2.class, new Binding(6, Policy2.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.newBinding(Message2.class, new Binding(7, Policy2.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.newBinding(Message2.class, new Binding(8, Policy2.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.newBinding(Message2.class, new Binding(9, Policy2.DEFAULT)));
    }
}
