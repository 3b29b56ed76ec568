/*
 * Stores five default-mode converter specs for ConverterTarget at class load, numbered 1, 2, 4, 5
 * and 6, and exposes one shared instance.
 */
package unnamed;

public final class SixCodeRegistry implements ObjectEncoder {
   public static final SixCodeRegistry INSTANCE = new SixCodeRegistry();

   static {
      Support.store(Support.converterProperty(ConverterTarget.class, new ConverterSpec(1, ConverterMode.DEFAULT)));
      Support.store(Support.converterProperty(ConverterTarget.class, new ConverterSpec(2, ConverterMode.DEFAULT)));
      // The sequence jumps from 2 to 4, so this class stores no spec numbered 3.
      Support.store(Support.converterProperty(ConverterTarget.class, new ConverterSpec(4, ConverterMode.DEFAULT)));
      Support.store(Support.converterProperty(ConverterTarget.class, new ConverterSpec(5, ConverterMode.DEFAULT)));
      Support.store(Support.converterProperty(ConverterTarget.class, new ConverterSpec(6, ConverterMode.DEFAULT)));
   }

   /**
    * Like the other registries, encode always throws the exception from Support.encodeFailure.
    */
   @Override
   public void encode(Object value, Object context) {
      throw Support.encodeFailure(value);
   }
}
