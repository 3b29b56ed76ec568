/*
 * Writes an InferenceStats object into an ObjectEncoderContext as three described fields,
 * logEventKey, eventCount and inferenceDurationStats, tagged 1 to 3 through frozen ConverterSpec
 * maps. The shared INSTANCE serves every call, since the encoder keeps no state.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

/** Encoder for InferenceStats. */
public final class InferenceStatsEncoder implements ObjectEncoder {
    public static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();
    /**
     * Each descriptor pairs a field name with a frozen annotation map whose ConverterSpec number
     * is that field's tag, so the three numbers must stay distinct.
     */
    public static final FieldDescriptor logEventKey = new FieldDescriptor("logEventKey", ExceptionUtils.freezeMap(
            ExceptionUtils.specMap(ConverterTarget.class, new ConverterSpec(1, ConverterMode.DEFAULT))));
    public static final FieldDescriptor eventCount = new FieldDescriptor("eventCount", ExceptionUtils.freezeMap(
            ExceptionUtils.specMap(ConverterTarget.class, new ConverterSpec(2, ConverterMode.DEFAULT))));
    public static final FieldDescriptor inferenceDurationStats = new FieldDescriptor("inferenceDurationStats",
            ExceptionUtils.freezeMap(ExceptionUtils.specMap(ConverterTarget.class,
                    new ConverterSpec(3, ConverterMode.DEFAULT))));

    @Override
    public final void encode(Object obj, Object ctx) throws IOException {
        // Passing any other types makes these casts throw ClassCastException before anything is
        // added.
        InferenceStats stats = (InferenceStats) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) ctx;
        context.add(logEventKey, stats.logEventKey);
        context.add(eventCount, stats.eventCount);
        context.add(inferenceDurationStats, stats.inferenceDurationStats);
    }
}
