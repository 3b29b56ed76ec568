/*
 * Builds event field descriptors for tags 1 and 2, both in default mode, when the class loads. Its
 * encode method writes nothing and throws the failure that EncoderSupport builds for the value.
 */
package unnamed;

public final class EventEncoderRegistry implements ObjectEncoder {
    public static final EventEncoderRegistry INSTANCE = new EventEncoderRegistry();

    static {
        EncoderSupport.buildDescriptor(EncoderSupport.eventDescriptorFor(EventFieldTag.class, new EventFieldTagImpl(1, EventDefaultMode.DEFAULT)));
        EncoderSupport.buildDescriptor(EncoderSupport.eventDescriptorFor(EventFieldTag.class, new EventFieldTagImpl(2, EventDefaultMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object target) {
        throw EncoderSupport.encoderFailure(value);
    }
}
