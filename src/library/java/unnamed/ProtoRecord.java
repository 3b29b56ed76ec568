/*
 * Protocol-buffer message type with a status and a timestamp field, whose single default instance
 * is built and registered when the class loads. The message runtime asks dynamicMethod for
 * per-operation objects by a one-based numeric code.
 */
package unnamed;

public final class ProtoRecord extends GeneratedMessage implements MessageLiteOrBuilder {
    private static final ProtoRecord DEFAULT_INSTANCE;
    private int bitField0;
    private int status;
    private long timestamp;

    static {
        final ProtoRecord protoRecord = new ProtoRecord();
        DEFAULT_INSTANCE = protoRecord;
        GeneratedMessage.registerDefaultInstance(ProtoRecord.class, protoRecord);
    }

    @Override
    public final Object dynamicMethod(final int protoRecord, final GeneratedMessage generatedMessage) {
        // Codes are one-based: code 1 reaches case 0 and returns the byte 1, code 3 builds the
        // schema adapter, 4 a fresh instance, 5 the message-info wrapper, 6 the shared default;
        // code 2 and any unknown code return null.
        switch (protoRecord - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new Adapter(ProtoRecord.DEFAULT_INSTANCE, "", new Object[]{"", "", Syntax.PROTO3, ""});
            }
            case 3: {
                return new ProtoRecord();
            }
            case 4: {
                return new MessageInfoWrapper(23, ProtoRecord.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoRecord.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }
}
