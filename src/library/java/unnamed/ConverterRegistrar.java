/*
 * Loading this class registers three converter bindings for ConverterTarget, with ids 1, 2 and 3,
 * all in DEFAULT mode. INSTANCE is created after them, and its encode rejects every value.
 */
package unnamed;

public final class ConverterRegistrar implements ObjectEncoder {
  static {
    ExceptionUtils.register(ExceptionUtils.bind(ConverterTarget.class, new ConverterSpec(1, ConverterMode.DEFAULT)));
    ExceptionUtils.register(ExceptionUtils.bind(ConverterTarget.class, new ConverterSpec(2, ConverterMode.DEFAULT)));
    ExceptionUtils.register(ExceptionUtils.bind(ConverterTarget.class, new ConverterSpec(3, ConverterMode.DEFAULT)));
  }

  public static final ConverterRegistrar INSTANCE = new ConverterRegistrar();

  /**
   * Always throws for any value.
   */
  @Override
  public final void encode(Object value, Object context) {
    throw ExceptionUtils.unsupported(value);
  }
}
