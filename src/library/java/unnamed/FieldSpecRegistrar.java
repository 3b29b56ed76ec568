/*
 * Exposes a singleton encoder whose encode never completes normally, and whose class
 * initialization runs the descriptor-building calls for three field specs once per class load.
 */
package unnamed;

public final class FieldSpecRegistrar implements ObjectEncoder {
   /**
    * Static initializers run in textual order, so INSTANCE exists before the descriptor calls
    * below run.
    */
   public static final FieldSpecRegistrar INSTANCE = new FieldSpecRegistrar();

   static {
      // Builds descriptors for fields 1 to 3; the results are not kept.
      Bindings.descriptor(Bindings.fieldSpec(FieldSpec.class, new FieldSpecImpl(1, FieldEncoding.DEFAULT)));
      Bindings.descriptor(Bindings.fieldSpec(FieldSpec.class, new FieldSpecImpl(2, FieldEncoding.DEFAULT)));
      Bindings.descriptor(Bindings.fieldSpec(FieldSpec.class, new FieldSpecImpl(3, FieldEncoding.DEFAULT)));
   }

   @Override
   public final void encode(Object value, Object context) {
      // Always throws the error Bindings builds for the value.
      throw Bindings.errorFor(value);
   }
}
