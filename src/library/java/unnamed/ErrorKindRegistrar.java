/*
 * Holds one shared encoder whose encode throws ConverterUtil's unsupported-value error for every
 * value. Its static block registers four ErrorKind configs, numbered 1 to 4, with default
 * encoding, when the class first loads.
 */
package unnamed;

public final class ErrorKindRegistrar
  implements ObjectEncoder
{
  public static final ErrorKindRegistrar instance = new ErrorKindRegistrar();
  
  @Override
  public final void encode(Object value, Object context)
  {
    throw ConverterUtil.unsupportedValue(value);
  }

  static
  {
    ConverterUtil.register(ConverterUtil.annotateConfig(ErrorKind.class, new Config(1, ConfigEncoding.DEFAULT)));
    ConverterUtil.register(ConverterUtil.annotateConfig(ErrorKind.class, new Config(2, ConfigEncoding.DEFAULT)));
    ConverterUtil.register(ConverterUtil.annotateConfig(ErrorKind.class, new Config(3, ConfigEncoding.DEFAULT)));
    ConverterUtil.register(ConverterUtil.annotateConfig(ErrorKind.class, new Config(4, ConfigEncoding.DEFAULT)));
  }
}
