package unnamed;

public final class TripleTypeEncoderConfig implements ObjectEncoder {
    public static final TripleTypeEncoderConfig INSTANCE = new TripleTypeEncoderConfig();

    static {
        // Registers three o61 entries numbered 1 to 3; encode below throws for every value
        // regardless.
        ul.C(ul.u(h71.class, new o61(1, e71.DEFAULT)));
        ul.C(ul.u(h71.class, new o61(2, e71.DEFAULT)));
        ul.C(ul.u(h71.class, new o61(3, e71.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ul.i(value);
    }
}
