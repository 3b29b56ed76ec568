/*
 * Singleton ObjectEncoder that registers one g91 entry through km when the class loads, and whose
 * encode always throws what km.g builds.
 */
package unnamed;

public final class ErrorThrower implements ObjectEncoder {

    public static final ErrorThrower INSTANCE = new ErrorThrower();

    static {
        km.B(km.s(z91.class, new g91(1, w91.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw km.g(value);
    }
}
