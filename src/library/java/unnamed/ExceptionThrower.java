package unnamed;

public final class ExceptionThrower implements ObjectEncoder {
    public static final ExceptionThrower INSTANCE = new ExceptionThrower();

    static {
        Class<FieldAnnotation> annotationType = FieldAnnotation.class;
        EncodingMode mode = EncodingMode.DEFAULT;
        ConverterUtil.build(ConverterUtil.describe(annotationType, new FieldAnnotationValue(1, mode)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ConverterUtil.toFailure(value);
    }
}
