/*
 * A singleton encoder that rejects every value by throwing the failure ConverterUtil builds from
 * it, so any encoding sent here fails.
 */
package unnamed;

public final class FailingHandler implements ObjectEncoder {

    public static final FailingHandler INSTANCE;

    @Override
    public void encode(Object value, Object context) {
        // Every call throws the failure built from value; context is not read.
        throw ConverterUtil.failure(value);
    }

    static {
        FailingHandler instance = new FailingHandler();
        INSTANCE = instance;
        // Both build results are discarded; the calls run once during class initialization, after
        // INSTANCE is assigned.
        ConverterUtil.build(
                ConverterUtil.tagged(
                        ConverterTag.class, new ConverterSpec(1, ConverterMode.DEFAULT)));
        ConverterUtil.build(
                ConverterUtil.tagged(
                        ConverterTag.class, new ConverterSpec(2, ConverterMode.DEFAULT)));
    }
}
