/*
 * Registers two converter descriptions for ConverterTarget when the class loads and offers one
 * shared instance.
 */
package unnamed;

/**
 * Registers two converter descriptions for ConverterTarget when the class loads; encode
 * never returns normally.
 */
public final class DualConverterRegistrar implements ObjectEncoder {
    /**
     * Created before the static block below runs, since static initializers run in the order
     * written.
     */
    public static final DualConverterRegistrar INSTANCE = new DualConverterRegistrar();

    static {
        ConverterSpec spec1 = new ConverterSpec(1, ConverterMode.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeConverter(ConverterTarget.class, spec1));
        ConverterSpec spec2 = new ConverterSpec(2, ConverterMode.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeConverter(ConverterTarget.class, spec2));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.unsupported(value);
    }
}
