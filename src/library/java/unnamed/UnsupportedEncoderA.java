package unnamed;

public final class UnsupportedEncoderA implements ObjectEncoder {
    public static final UnsupportedEncoderA INSTANCE = new UnsupportedEncoderA();

    static {
        ExceptionUtils.register(ExceptionUtils.describe(ErrorKind.class,
                new Config(1, ErrorFlag.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object ctx) {
        // Every call throws, whatever obj and ctx are; this handler never encodes anything.
        throw ExceptionUtils.unsupported(obj);
    }
}
