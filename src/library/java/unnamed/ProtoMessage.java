/*
 * Message type with two string fields that start empty and a bit field. It answers requests for
 * its default instance, a builder, a new instance and a field adapter through one numeric code in
 * dynamicMethod.
 */
package unnamed;

public final class ProtoMessage extends xj1 implements xn1
{
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private String name_;
    private String description_;

    public ProtoMessage() {
        this.name_ = "";
        this.description_ = "";
    }

    @Override
    public final Object dynamicMethod(int n, final xj1 message) {
        // Codes are shifted down by one: code 1 returns byte 1, 3 the field adapter, 4 a fresh
        // instance, 5 a builder over the default, and 6 the shared default; any other code returns
        // null.
        switch (n - 1) {
            default: {
                return null;
            }
            case 0: {
                return (byte)1;
            }
            case 5: {
                return ProtoMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                return new MessageBuilder(ProtoMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoMessage();
            }
            case 2: {
                return new Adapter(ProtoMessage.DEFAULT_INSTANCE, "", new Object[] { "", "", "" });
            }
        }
    }

    static {
        // The default instance is created and stored in the field within the same registration
        // call, so it is set before dynamicMethod can return it.
        xj1.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE = new ProtoMessage());
    }
}
