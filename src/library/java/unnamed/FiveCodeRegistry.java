/*
 * Stores five default-mode converter specs for ConverterTarget during class initialization,
 * numbered 1 through 5, and exposes one shared instance.
 */
package unnamed;

public final class FiveCodeRegistry implements ObjectEncoder {
   public static final FiveCodeRegistry INSTANCE = new FiveCodeRegistry();

   static {
      // Runs once during class initialization, after INSTANCE is built, because static
      // initializers run in textual order.
      Support.store(Support.converterProperty(ConverterTarget.class, new ConverterSpec(1, ConverterMode.DEFAULT)));
      Support.store(Support.converterProperty(ConverterTarget.class, new ConverterSpec(2, ConverterMode.DEFAULT)));
      Support.store(Support.converterProperty(ConverterTarget.class, new ConverterSpec(3, ConverterMode.DEFAULT)));
      Support.store(Support.converterProperty(ConverterTarget.class, new ConverterSpec(4, ConverterMode.DEFAULT)));
      Support.store(Support.converterProperty(ConverterTarget.class, new ConverterSpec(5, ConverterMode.DEFAULT)));
   }

   /**
    * encode never returns normally: it ignores context and throws whatever Support.encodeFailure
    * builds for the value.
    */
   @Override
   public void encode(Object value, Object context) {
      throw Support.encodeFailure(value);
   }
}
