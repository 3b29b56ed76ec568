/*
 * Supplies an ObjectEncoder whose encode never produces output and instead throws whatever
 * ConverterUtil.failure builds from the given value. Callers share the one instance exposed as
 * INSTANCE. The static initializer sets INSTANCE, then runs seven ErrorKind configs through
 * ConverterUtil.build.
 */
package unnamed;

public final class UnsupportedHandler implements ObjectEncoder {

    public static final UnsupportedHandler INSTANCE;

    @Override
    public void encode(Object value, Object context) {
        // The context argument is ignored, so the outcome depends only on value.
        throw ConverterUtil.failure(value);
    }

    static {
        // Single shared instance, created before the configs below are built.
        UnsupportedHandler instance = new UnsupportedHandler();
        // If any build call below throws, static initialization fails and the class cannot be
        // used, so INSTANCE cannot be read.
        INSTANCE = instance;
        // Builds seven configs numbered 1 to 7, all with ErrorFlag.DEFAULT, once at class load;
        // the results are not stored here.
        ConverterUtil.build(
                ConverterUtil.configured(
                        ErrorKind.class, new Config(1, ErrorFlag.DEFAULT)));
        ConverterUtil.build(
                ConverterUtil.configured(
                        ErrorKind.class, new Config(2, ErrorFlag.DEFAULT)));
        ConverterUtil.build(
                ConverterUtil.configured(
                        ErrorKind.class, new Config(3, ErrorFlag.DEFAULT)));
        ConverterUtil.build(
                ConverterUtil.configured(
                        ErrorKind.class, new Config(4, ErrorFlag.DEFAULT)));
        ConverterUtil.build(
                ConverterUtil.configured(
                        ErrorKind.class, new Config(5, ErrorFlag.DEFAULT)));
        ConverterUtil.build(
                ConverterUtil.configured(
                        ErrorKind.class, new Config(6, ErrorFlag.DEFAULT)));
        ConverterUtil.build(
                ConverterUtil.configured(
                        ErrorKind.class, new Config(7, ErrorFlag.DEFAULT)));
    }
}
