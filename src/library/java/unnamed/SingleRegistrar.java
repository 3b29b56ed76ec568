/*
 * Singleton encoder that, during class initialization, registers one scheduled Message2 binding
 * (TypeBinding 1, default policy) with ConverterUtil; encode always throws.
 */
package unnamed;

public final class SingleRegistrar implements ObjectEncoder 
{
	public static final SingleRegistrar INSTANCE;
	static 
	{
		INSTANCE = new SingleRegistrar();

		final TypeBinding bind1;
		bind1 = new TypeBinding(1,Policy2.DEFAULT);
		ConverterUtil.register(ConverterUtil.schedule(Message2.class, bind1));

	}

	// -----------------------------------------------------------------------------------------
	@Override
	public final void encode(final Object value, final Object context)
	{
		// Every value ends in the exception ConverterUtil.failure builds for it.
		throw ConverterUtil.failure(value);
	}
}
