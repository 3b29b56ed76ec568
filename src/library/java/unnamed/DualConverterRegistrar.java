package unnamed;

/**
 * Registers two converter descriptions for ConverterTarget when the class loads; handleFailure
 * never returns normally.
 */
public final class DualConverterRegistrar implements ErrorHandler {
    public static final DualConverterRegistrar INSTANCE = new DualConverterRegistrar();

    static {
        ConverterSpec spec1 = new ConverterSpec(1, ConverterMode.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeConverter(ConverterTarget.class, spec1));
        ConverterSpec spec2 = new ConverterSpec(2, ConverterMode.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeConverter(ConverterTarget.class, spec2));
    }

    @Override
    public final void handleFailure(Object failure, Object context) {
        throw ExceptionUtils.unsupported(failure);
    }
}
