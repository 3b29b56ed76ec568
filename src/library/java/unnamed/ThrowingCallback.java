package unnamed;

public final class ThrowingCallback implements ObjectEncoder
{
   public static final ThrowingCallback INSTANCE = new ThrowingCallback();

   // Builds the descriptors for entries 1 and 2
   static
   {
      EncoderFlags.buildDescriptor( EncoderFlags.propertyOf( ProtectedDataException.class, new FlagEntry( 1, ErrorFlag.DEFAULT ) ) );
      EncoderFlags.buildDescriptor( EncoderFlags.propertyOf( ProtectedDataException.class, new FlagEntry( 2, ErrorFlag.DEFAULT ) ) );
   }

   // Always fails
   @Override
   public void encode( Object value, Object context )
   {
      // Never returns normally; context is ignored, and the exception comes from value.
      throw EncoderFlags.failureFor( value );
   }

}
