package unnamed;

public final class UnsupportedEncoderA implements ObjectEncoder {
    public static final UnsupportedEncoderA INSTANCE = new UnsupportedEncoderA();

    static {
        ExceptionUtils.register(ExceptionUtils.describe(ErrorKind.class,
                new Config(1, ErrorFlag.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Every call throws, whatever value and context are; this handler never encodes anything.
        throw ExceptionUtils.unsupported(value);
    }
}
