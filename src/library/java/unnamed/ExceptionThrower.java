/*
 * Encoder whose encode never returns normally: it throws the failure ConverterUtil.toFailure
 * builds from the value; class loading also runs a ConverterUtil build step.
 */
package unnamed;

public final class ExceptionThrower implements ObjectEncoder {
    public static final ExceptionThrower INSTANCE = new ExceptionThrower();

    static {
        ConverterUtil.build(ConverterUtil.describe(FieldAnnotation.class, new FieldAnnotationValue(1, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ConverterUtil.toFailure(value);
    }
}
