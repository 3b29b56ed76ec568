package unnamed;

/**
 * encode never returns normally. Loading the class registers Message2 bindings 1 and 2 with
 * Policy2.DEFAULT.
 */
public final class ShortEventRegistrar implements ObjectEncoder {
    public static final ShortEventRegistrar INSTANCE = new ShortEventRegistrar();

    @Override
    public final void encode(Object object, Object object2) {
        throw ExceptionUtils.wrap(object);
    }

    static {
        Class<Message2> event = Message2.class;
        Policy2 policy = Policy2.DEFAULT;
        ExceptionUtils.register(ExceptionUtils.newBinding(event, new Binding(1, policy)));
        Class<Message2> eventType = Message2.class;
        policy = Policy2.DEFAULT;
        ExceptionUtils.register(ExceptionUtils.newBinding(eventType, new Binding(2, policy)));
    }
}
