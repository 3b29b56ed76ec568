/*
 * Holds one shared encoder whose encode always throws ConverterUtil's unsupported-value error.
 * Loading the class registers a single ConverterTarget spec, number 1, with default encoding.
 */
package unnamed;

public final class SingleConverterTargetRegistrar
  implements ObjectEncoder
{
  public static final SingleConverterTargetRegistrar instance = new SingleConverterTargetRegistrar();
  
  @Override
  public final void encode(Object value, Object context)
  {
    throw ConverterUtil.unsupportedValue(value);
  }

  static
  {
    ConverterUtil.register(ConverterUtil.annotate(ConverterTarget.class, new ConverterSpec(1, ConverterEncoding.DEFAULT)));
  }
}
