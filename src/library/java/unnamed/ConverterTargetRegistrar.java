/*
 * Holds one shared encoder whose encode throws the error built by ConverterUtil.unsupportedValue
 * for any value. Loading the class runs the static block, which registers three ConverterTarget
 * specs, numbered 1 to 3, all with default encoding.
 */
package unnamed;

public final class ConverterTargetRegistrar
  implements ObjectEncoder
{
  public static final ConverterTargetRegistrar instance = new ConverterTargetRegistrar();
  
  @Override
  public final void encode(Object value, Object context)
  {
    throw ConverterUtil.unsupportedValue(value);
  }

  static
  {
    ConverterUtil.register(ConverterUtil.annotate(ConverterTarget.class, new ConverterSpec(1, ConverterEncoding.DEFAULT)));
    ConverterUtil.register(ConverterUtil.annotate(ConverterTarget.class, new ConverterSpec(2, ConverterEncoding.DEFAULT)));
    ConverterUtil.register(ConverterUtil.annotate(ConverterTarget.class, new ConverterSpec(3, ConverterEncoding.DEFAULT)));
  }
}
