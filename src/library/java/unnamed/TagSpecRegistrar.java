/*
 * Exposes a singleton encoder whose encode never completes normally, and whose class
 * initialization runs the descriptor-building calls for four tag specs once per class load.
 */
package unnamed;

public final class TagSpecRegistrar implements ObjectEncoder {
   public static final TagSpecRegistrar INSTANCE = new TagSpecRegistrar();

   static {
      // Builds descriptors for tags 1 to 4; the results are not kept.
      Bindings.descriptor(Bindings.tagSpec(TagSpec.class, new TagSpecImpl(1, TagEncoding.DEFAULT)));
      // Tags 2 to 4 repeat the tag 1 call with only the tag number changed.
      Bindings.descriptor(Bindings.tagSpec(TagSpec.class, new TagSpecImpl(2, TagEncoding.DEFAULT)));
      Bindings.descriptor(Bindings.tagSpec(TagSpec.class, new TagSpecImpl(3, TagEncoding.DEFAULT)));
      Bindings.descriptor(Bindings.tagSpec(TagSpec.class, new TagSpecImpl(4, TagEncoding.DEFAULT)));
   }

   @Override
   public final void encode(Object value, Object context) {
      // Never returns; every value, including null, is turned into the error Bindings builds for
      // it.
      throw Bindings.errorFor(value);
   }
}
