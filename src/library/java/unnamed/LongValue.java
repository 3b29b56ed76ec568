/*
 * Serializable mutable long box; toString prints only the number, so 42 gives "42".
 */
package unnamed;

import java.io.Serializable;

/**
 * Mutable holder of a long value.
 */
public final class LongValue implements Serializable
{
	public long value;

	// -------------------------------------------------------------------------------------
	@Override
	public final String toString()
	{
		return String.valueOf(value);
	}
}
