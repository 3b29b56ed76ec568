package unnamed;

/**
 * Registers Config descriptions 1 to 3 for ErrorKind when the class loads; encode always
 * throws the unsupported exception.
 */
public final class ConfigRegistrar implements ObjectEncoder {
    public static final ConfigRegistrar INSTANCE = new ConfigRegistrar();

    static {
        Config spec1 = new Config(1, ErrorFlag.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeConfig(ErrorKind.class, spec1));
        Config spec2 = new Config(2, ErrorFlag.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeConfig(ErrorKind.class, spec2));
        Config spec3 = new Config(3, ErrorFlag.DEFAULT);
        ExceptionUtils.register(ExceptionUtils.describeConfig(ErrorKind.class, spec3));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw ExceptionUtils.unsupported(value);
    }
}
