/*
 * Singleton encoder whose static initializer registers two scheduled Message2 bindings with
 * ConverterUtil, built from TypeBinding values 1 and 2 under the default policy.
 */
package unnamed;

public final class DualRegistrar implements ObjectEncoder {
	public static final DualRegistrar INSTANCE;
	static 
	{
		INSTANCE = new DualRegistrar();

		final TypeBinding bind1;
		bind1 = new TypeBinding(1, Policy2.DEFAULT);
		ConverterUtil.register(ConverterUtil.schedule(Message2.class, bind1));

		final TypeBinding bind2;
		bind2 = new TypeBinding(2, Policy2.DEFAULT);
		ConverterUtil.register(ConverterUtil.schedule(Message2.class, bind2));
	}

	// -----------------------------------------------------------------------------------------
	@Override
	public final void encode(final Object value, final Object context)
	{
		// Encoding is never performed: every value ends in the exception ConverterUtil.failure
		// builds for it.
		throw ConverterUtil.failure(value);
	}

}
