/*
 * Builds field descriptors for tags 1 through 6, each in default mode, when the class loads. Its
 * encode method adds nothing to the target and throws the failure that EncoderSupport builds for
 * the value.
 */
package unnamed;

public final class MessageEncoderRegistry implements ObjectEncoder {
    public static final MessageEncoderRegistry INSTANCE = new MessageEncoderRegistry();

    static {
        EncoderSupport.buildDescriptor(EncoderSupport.descriptorFor(FieldTag.class, new FieldTagImpl(1, DefaultMode.DEFAULT)));
        EncoderSupport.buildDescriptor(EncoderSupport.descriptorFor(FieldTag.class, new FieldTagImpl(2, DefaultMode.DEFAULT)));
        EncoderSupport.buildDescriptor(EncoderSupport.descriptorFor(FieldTag.class, new FieldTagImpl(3, DefaultMode.DEFAULT)));
        EncoderSupport.buildDescriptor(EncoderSupport.descriptorFor(FieldTag.class, new FieldTagImpl(4, DefaultMode.DEFAULT)));
        EncoderSupport.buildDescriptor(EncoderSupport.descriptorFor(FieldTag.class, new FieldTagImpl(5, DefaultMode.DEFAULT)));
        EncoderSupport.buildDescriptor(EncoderSupport.descriptorFor(FieldTag.class, new FieldTagImpl(6, DefaultMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object target) {
        // Every call ends by throwing whatever encoderFailure returns, so no field is ever written
        // to target.
        throw EncoderSupport.encoderFailure(value);
    }
}
