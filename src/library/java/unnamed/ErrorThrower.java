package unnamed;

public final class ErrorThrower implements ue0 {

    public static final ErrorThrower INSTANCE = new ErrorThrower();

    static {
        // This registration runs once, when the class is first loaded.
        km.B(km.s(z91.class, new g91(1, w91.DEFAULT)));
    }

    @Override
    public final void a(Object obj, Object obj2) {
        throw km.g(obj);
    }
}
