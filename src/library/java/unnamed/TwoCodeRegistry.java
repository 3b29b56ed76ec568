/*
 * Stores two default-mode converter specs, numbered 1 and 2, for ConverterTarget during class
 * initialization; encode always throws via Support.encodeFailure.
 */
package unnamed;

public final class TwoCodeRegistry implements ObjectEncoder {
   public static final TwoCodeRegistry INSTANCE = new TwoCodeRegistry();

   static {
      Support.store(Support.converterProperty(ConverterTarget.class, new ConverterSpec(1, ConverterMode.DEFAULT)));
      Support.store(Support.converterProperty(ConverterTarget.class, new ConverterSpec(2, ConverterMode.DEFAULT)));
   }

   @Override
   public void encode(Object value, Object context) {
      throw Support.encodeFailure(value);
   }
}
