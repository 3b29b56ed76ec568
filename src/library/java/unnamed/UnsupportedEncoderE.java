/*
 * Encoder that rejects every value by throwing ExceptionUtils.unsupported; loading the class
 * registers three ConverterTarget spec maps numbered 1 to 3.
 */
package unnamed;

public final class UnsupportedEncoderE implements ObjectEncoder {
    public static final UnsupportedEncoderE INSTANCE = new UnsupportedEncoderE();

    static {
        ExceptionUtils.register(ExceptionUtils.specMap(ConverterTarget.class,
                new ConverterSpec(1, ConverterMode.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.specMap(ConverterTarget.class,
                new ConverterSpec(2, ConverterMode.DEFAULT)));
        ExceptionUtils.register(ExceptionUtils.specMap(ConverterTarget.class,
                new ConverterSpec(3, ConverterMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // The context is ignored, and nothing is written before the throw.
        throw ExceptionUtils.unsupported(value);
    }
}
