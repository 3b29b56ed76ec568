/*
 * Singleton encoder. Its static initializer runs five ExceptionUtils describe/build calls for
 * Message2, with bindings numbered 1 to 5 under the default policy. encode itself produces no
 * output and instead throws whatever ExceptionUtils.failure returns for the value.
 */
package unnamed;

public final class ModelRegistrar implements ObjectEncoder {
    public static final ModelRegistrar INSTANCE = new ModelRegistrar();

    static {
        ExceptionUtils.build(ExceptionUtils.describe(Message2.class, new Binding(1, Policy2.DEFAULT)));
        ExceptionUtils.build(ExceptionUtils.describe(Message2.class, new Binding(2, Policy2.DEFAULT)));
        ExceptionUtils.build(ExceptionUtils.describe(Message2.class, new Binding(3, Policy2.DEFAULT)));
        ExceptionUtils.build(ExceptionUtils.describe(Message2.class, new Binding(4, Policy2.DEFAULT)));
        ExceptionUtils.build(ExceptionUtils.describe(Message2.class, new Binding(5, Policy2.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.failure(value);
    }
}
