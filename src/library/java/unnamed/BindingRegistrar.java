package unnamed;

public final class BindingRegistrar implements ObjectEncoder {

    public static final BindingRegistrar INSTANCE = new BindingRegistrar();

    static {
        // Three registrations, with 1, 2 and 3, run once when the class loads.
        km.B(km.t(xm1.class, new em1(1, um1.DEFAULT)));
        km.B(km.t(xm1.class, new em1(2, um1.DEFAULT)));
        km.B(km.t(xm1.class, new em1(3, um1.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Never returns normally. It throws whatever km.g builds from value.
        throw km.g(value);
    }
}
