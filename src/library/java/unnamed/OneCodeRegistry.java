/*
 * Stores one default-mode converter spec, number 1, for ConverterTarget at class load; encode
 * always throws via Support.encodeFailure.
 */
package unnamed;

public final class OneCodeRegistry implements ObjectEncoder {
   public static final OneCodeRegistry INSTANCE = new OneCodeRegistry();

   static {
      Support.store(Support.converterProperty(ConverterTarget.class, new ConverterSpec(1, ConverterMode.DEFAULT)));
   }

   @Override
   public void encode(Object value, Object context) {
      throw Support.encodeFailure(value);
   }
}
