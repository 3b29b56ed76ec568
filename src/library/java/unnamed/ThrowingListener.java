/*
 * Singleton encoder whose static initializer registers ErrorKind with ConverterUtil through bind,
 * using a Config built from 1 and the default error flag; encode itself never encodes and always
 * throws the failure built for the value.
 */
package unnamed;

//---------------------------------------------------------------------------------------------

public final class ThrowingListener implements ObjectEncoder
{
	public static final ThrowingListener INSTANCE;
	static 
	{
		INSTANCE = new ThrowingListener();

		final Config config1;
		config1 = new Config(1, ErrorFlag.DEFAULT);
		ConverterUtil.register(ConverterUtil.bind(ErrorKind.class, config1));
	}

	// -----------------------------------------------------------------------------------------
	@Override
	public final void encode(final Object value, final Object context)
	{
		throw ConverterUtil.failure(value);
	}

}
//---------------------------------------------------------------------------------------------
