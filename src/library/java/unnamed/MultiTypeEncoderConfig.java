package unnamed;

public final class MultiTypeEncoderConfig implements ObjectEncoder {
    public static final MultiTypeEncoderConfig INSTANCE = new MultiTypeEncoderConfig();

    static {
        // Registers six o61 entries numbered 1 to 6 with DEFAULT; encode below still throws for
        // every value.
        ul.C(ul.u(h71.class, new o61(1, e71.DEFAULT)));
        ul.C(ul.u(h71.class, new o61(2, e71.DEFAULT)));
        ul.C(ul.u(h71.class, new o61(3, e71.DEFAULT)));
        ul.C(ul.u(h71.class, new o61(4, e71.DEFAULT)));
        ul.C(ul.u(h71.class, new o61(5, e71.DEFAULT)));
        ul.C(ul.u(h71.class, new o61(6, e71.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ul.i(value);
    }
}
