package unnamed;

public final class ThrowingCallback implements ObjectEncoder
{
   public static final ThrowingCallback INSTANCE = new ThrowingCallback();

   // Builds the descriptors for entries 1 and 2
   static
   {
      Flags.buildDescriptor( Flags.propertyOf( ProtectedDataException.class, new FlagEntry( 1, ErrorFlag.DEFAULT ) ) );
      Flags.buildDescriptor( Flags.propertyOf( ProtectedDataException.class, new FlagEntry( 2, ErrorFlag.DEFAULT ) ) );
   }

   // Always fails
   @Override
   public void encode( Object kHat, Object passHat )
   {
      // Never returns normally; passHat is ignored, and the exception comes from kHat.
      throw Flags.failureFor( kHat );
   }

}
