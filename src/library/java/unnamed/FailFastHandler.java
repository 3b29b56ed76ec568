package unnamed;

public final class FailFastHandler implements ObjectEncoder {
    public static final FailFastHandler INSTANCE = new FailFastHandler();

    static {
        Class<fk1> propertyType = fk1.class;
        ck1 mode = ck1.DEFAULT;
        ul.C(ul.v(propertyType, new mj1(1, mode)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ul.i(value);
    }
}
