package unnamed;

/**
 * Singleton whose encode always throws; the static block registers descriptors for field tags 1,
 * 2 and 3.
 */
public final class RegistryInitializer implements unnamed.ObjectEncoder {
    public static final unnamed.RegistryInitializer INSTANCE = new unnamed.RegistryInitializer();

    @Override
    public final void encode(java.lang.Object value, java.lang.Object context) {
        // Every call throws what DescriptorSupport.unsupported builds from value; context is ignored.
        throw unnamed.DescriptorSupport.unsupported(value);
    }
    static {
        unnamed.DescriptorSupport.build(unnamed.DescriptorSupport.withProperty(unnamed.FieldTag.class, new unnamed.FieldTagValue(1, unnamed.DefaultMode.DEFAULT)));
        unnamed.DescriptorSupport.build(unnamed.DescriptorSupport.withProperty(unnamed.FieldTag.class, new unnamed.FieldTagValue(2, unnamed.DefaultMode.DEFAULT)));
        unnamed.DescriptorSupport.build(unnamed.DescriptorSupport.withProperty(unnamed.FieldTag.class, new unnamed.FieldTagValue(3, unnamed.DefaultMode.DEFAULT)));
    }
}
