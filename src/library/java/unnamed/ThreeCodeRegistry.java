/*
 * Stores three bindings for Message2, numbered 1 to 3 with the default Policy2, at class load;
 * encode always throws via Support.encodeFailure.
 */
package unnamed;

public final class ThreeCodeRegistry implements ObjectEncoder {
   public static final ThreeCodeRegistry INSTANCE = new ThreeCodeRegistry();

   static {
      Support.store(Support.bindingProperty(Message2.class, new Binding(1, Policy2.DEFAULT)));
      Support.store(Support.bindingProperty(Message2.class, new Binding(2, Policy2.DEFAULT)));
      Support.store(Support.bindingProperty(Message2.class, new Binding(3, Policy2.DEFAULT)));
   }

   @Override
   public void encode(Object value, Object context) {
      throw Support.encodeFailure(value);
   }
}
