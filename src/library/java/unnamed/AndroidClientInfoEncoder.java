/*
 * Encodes a client-info value by adding its client type and its Android client info to an encoder
 * context, each under its own fixed field key.
 */
package unnamed;

import java.io.IOException;

public final class AndroidClientInfoEncoder implements ObjectEncoder {
    public static final AndroidClientInfoEncoder INSTANCE = new AndroidClientInfoEncoder();
    public static final FieldKey CLIENT_TYPE_KEY = FieldKey.of("clientType");
    public static final FieldKey ANDROID_CLIENT_INFO_KEY = FieldKey.of("androidClientInfo");

    @Override
    public final void encode(Object value, Object target) throws IOException {
        // Both casts throw ClassCastException if value or target is of another type; the two
        // fields are read straight from ClientInfoImpl.
        ClientInfo info = (ClientInfo) value;
        EncoderContext context = (EncoderContext) target;
        context.add(CLIENT_TYPE_KEY, ((ClientInfoImpl) info).clientType);
        context.add(ANDROID_CLIENT_INFO_KEY, ((ClientInfoImpl) info).androidClientInfo);
    }
}
