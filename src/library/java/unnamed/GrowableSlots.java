package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Index-addressed slots that grow on demand.
 */
public final class GrowableSlots
{
	/**
	 * mapping from index to value
	 */
    private volatile AtomicReferenceArray<Object> array;

	// -----------------------------------------------------------------------------------------
	/**
	 * @param capacity the initial number of slots
	 */
    public GrowableSlots(final int capacity)
    {
    	// A negative capacity throws; zero is allowed, and growth is then sized by the index.
    	this.array = new AtomicReferenceArray<Object>(capacity);
    }

    // -----------------------------------------------------------------------------------------
    public final int size()
    {
    	return this.array.length();
    }

	/**
	 * @param index the slot index
	 * @return the stored value, or null if the index is beyond the current capacity
	 */
	public final Object getSlot(final int index) 
	{
		///////////////////////////// 1. Snapshot
		final AtomicReferenceArray<Object> current;
		current = this.array;

		///////////////////////////// 2. validate index, range check
		if (index >= current.length())
			return null;

		// A negative index is not caught above and throws IndexOutOfBoundsException.
		return current.get(index); /////////////////// AtomicReferenceArray.get is Acquire/Volatile semantics
	}

	// -----------------------------------------------------------------------------------------
	/**
	 * Stores the value, growing the array when the index is beyond the current capacity.
	 */
	public final void setSlot(final int index,final Value value)
	{
		///////////////////////////// 1. snapshot
		final AtomicReferenceArray<Object> current;
		current = this.array;

		final int capacity;
		capacity = current.length();

		///////////////////////////// 2. DECIDE on path
		if (index < capacity)
		{
			current.set(index, value); /////// AtomicReferenceArray.set is Release/Volatile semantics
		}
		else
		{
			// grow to the larger of double the capacity and index + 1
			final int doubled;
			// Example: capacity 4 with index 5 gives 8, with index 20 gives 21; capacity 0 with
			// index 3 gives 4.
			doubled = capacity * 2;
			final int newCapacity;
			newCapacity = (index + 1) < doubled ? doubled : index + 1;
			final AtomicReferenceArray<Object> newArray;
			newArray = new AtomicReferenceArray<Object>(newCapacity);

			for (var i = 0; i < capacity; i++)
				newArray.set(i, current.get(i));

			newArray.set(index, value);

			// Published after the copy and the new value are in, so a reader that gets the new
			// array sees both.
			this.array = newArray;
		}
	}
}
