/*
 * Lite message for map style settings: two byte-sequence colors, label and description text, four
 * float values and a zoom level, with a bit field recording which colors were set. A default
 * instance is created and registered when the class loads. Builders are made from that instance,
 * and dynamicMethod returns the schema, a new message, a builder or the default, depending on the
 * operation number it gets.
 */
package unnamed;

public final class MapStyleConfig extends LiteMessage implements LiteMessageView {
    private static final MapStyleConfig DEFAULT_INSTANCE;
    /**
     * setPrimaryColor sets bit 2 and setAccentColor sets bit 8; no other code in this class sets
     * bits.
     */
    private int bitField0_;
    private ByteSequence primaryColor_;
    private String label_ = "";
    private String description_;
    private ByteSequence accentColor_;
    private float strokeWidth_;
    private float fillOpacity_;
    private float shadowOpacity_;
    private float labelOpacity_;
    private int zoomLevel_;

    public MapStyleConfig() {
        // Both colors start as the shared empty byte sequence; the cast needs ByteSequence.EMPTY
        // to be an ArrayByteSequence, or construction throws ClassCastException.
        ArrayByteSequence empty = (ArrayByteSequence) (this.primaryColor_ = ByteSequence.EMPTY);
        this.description_ = "";
        this.accentColor_ = empty;
        // These non-zero defaults are also what the registered default instance holds.
        this.strokeWidth_ = 0.25f;
        this.fillOpacity_ = 0.25f;
        this.shadowOpacity_ = 0.5f;
        this.labelOpacity_ = 0.85f;
        this.zoomLevel_ = 1;
    }

    static {
        MapStyleConfig mapStyleConfig = new MapStyleConfig();
        DEFAULT_INSTANCE = mapStyleConfig;
        LiteMessage.registerDefaultInstance(MapStyleConfig.class, mapStyleConfig);
    }

    public static MapStyleConfigBuilder newBuilder() {
        return (MapStyleConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setPrimaryColor(MapStyleConfig mapStyleConfig, ByteSequence value) {
        // Null throws NullPointerException before the bit or the field changes, so a rejected call
        // leaves the message as it was.
        if (value != null) {
            mapStyleConfig.bitField0_ |= 2;
            mapStyleConfig.primaryColor_ = value;
            return;
        }
        throw new NullPointerException();
    }

    public static void setAccentColor(MapStyleConfig mapStyleConfig, ByteSequence value) {
        if (value != null) {
            mapStyleConfig.bitField0_ |= 8;
            mapStyleConfig.accentColor_ = value;
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public final Object dynamicMethod(int i, LiteMessage message) {
        // Operation numbers start at one: 1 returns byte 1, 3 the schema, 4 a new empty message, 5
        // a builder over the default, 6 the default instance; 2 and any other number return null.
        int ordinal = i - 1;
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    Object obj = null;
                    if (ordinal != 4) {
                        if (ordinal == 5) {
                            obj = DEFAULT_INSTANCE;
                        }
                        return obj;
                    }
                    return new MapStyleConfigBuilder(DEFAULT_INSTANCE);
                }
                return new MapStyleConfig();
            }
            MapStyleConfig mapStyleConfig = DEFAULT_INSTANCE;
            return new RawMessageSchema(mapStyleConfig, "", new Object[]{"", "", "", "", "", "", "", "", "", ""});
        }
        return (byte) 1;
    }
}
