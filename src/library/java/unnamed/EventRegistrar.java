package unnamed;

/**
 * encode never returns normally; it throws the wrapped first argument and ignores the
 * second.
 */
public final class EventRegistrar implements ObjectEncoder {
    public static final EventRegistrar INSTANCE = new EventRegistrar();

    @Override
    public final void encode(Object object, Object object2) {
        throw ExceptionUtils.wrap(object);
    }

    static {
        Class<Message2> event = Message2.class;
        Policy2 policy = Policy2.DEFAULT;
        // Loading the class registers nine Message2 bindings, numbered 1 through 9 in this order,
        // all with Policy2.DEFAULT. Each registration runs once per class load.
        ExceptionUtils.register(ExceptionUtils.newBinding(event, new Binding(1, policy)));
        Class<Message2> eventType = Message2.class;
        policy = Policy2.DEFAULT;
        ExceptionUtils.register(ExceptionUtils.newBinding(eventType, new Binding(2, policy)));
        Class<Message2> eventType2 = Message2.class;
        policy = Policy2.DEFAULT;
        ExceptionUtils.register(ExceptionUtils.newBinding(eventType2, new Binding(3, policy)));
        Class<Message2> eventType3 = Message2.class;
        policy = Policy2.DEFAULT;
        ExceptionUtils.register(ExceptionUtils.newBinding(eventType3, new Binding(4, policy)));
        Class<Message2> eventType4 = Message2.class;
        policy = Policy2.DEFAULT;
        ExceptionUtils.register(ExceptionUtils.newBinding(eventType4, new Binding(5, policy)));
        Class<Message2> eventType5 = Message2.class;
        policy = Policy2.DEFAULT;
        ExceptionUtils.register(ExceptionUtils.newBinding(eventType5, new Binding(6, policy)));
        Class<Message2> eventType6 = Message2.class;
        policy = Policy2.DEFAULT;
        ExceptionUtils.register(ExceptionUtils.newBinding(eventType6, new Binding(7, policy)));
        Class<Message2> eventType7 = Message2.class;
        policy = Policy2.DEFAULT;
        ExceptionUtils.register(ExceptionUtils.newBinding(eventType7, new Binding(8, policy)));
        Class<Message2> eventType8 = Message2.class;
        policy = Policy2.DEFAULT;
        ExceptionUtils.register(ExceptionUtils.newBinding(eventType8, new Binding(9, policy)));
    }
}
