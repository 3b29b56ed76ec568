/*
 * Fans each listener event out to every registered listener, each callback running on the executor
 * registered with that listener. Registration and removal change the LinkedHashMap under its own
 * monitor and then republish an immutable copy into the volatile snapshot. Each event method reads
 * that snapshot once and iterates it without locking, so a registration during a dispatch affects
 * only later events. Because callbacks are queued on executors rather than run inline, a task
 * queued just before removeListener can still reach the removed listener.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class ListenerRegistry implements Listener
{

	/**
	 * Registered listeners and the executors their callbacks run on.
	 * Guarded by its own monitor.
	 */
	public final LinkedHashMap<Listener, ExecutorAdapter> listeners = new LinkedHashMap<>();

	/**
	 * Copy of [listeners] that is read without locking.
	 * <p>Volatile is used for safe publishing, reads do not require locking.
	 */
	public volatile Map<Listener, ExecutorAdapter> snapshot = EmptyMaps.INSTANCE;

	// -------------------------------------------------------------------------------------
	/**
	 * Registers a listener; its callbacks are run on the given executor.
	 * 
	 * @param listener The listener to be notified.
	 * @param executor The {@link Executor} used to process the callbacks.
	 */
	public final void addListener(final Listener listener, final ExecutorAdapter executor)
	{
		// The executor must be non-null because every dispatch method calls execute on it.
		Objects.requireNonNull(executor);

		// Check, insert and republish share one lock, so the published snapshot matches the map
		// after each call and two concurrent changes can't publish their copies out of order.
		synchronized (listeners)
		{
			// A listener that is already registered is rejected rather than having its executor
			// replaced; checked under the lock, so two concurrent registrations can't both pass.
			if (listeners.containsKey(listener))
				throw new IllegalStateException(listener + " was already registered!");

			// 1. Mutate the map
			listeners.put(listener, executor);

			// 2. Mutate the snapshot -> safe publication
			snapshot = ImmutableMaps.copyOf(listeners);
		}
	}

	// -------------------------------------------------------------------------------------
	/**
	 * Removes a previously registered listener.
	 * 
	 * @param listener The listener instance to remove.
	 */
	public final void removeListener(final Listener listener)
	{
		// Removing a listener that isn't registered leaves the map unchanged but still publishes a
		// fresh copy.
		Objects.requireNonNull(listener);

		synchronized (listeners)
		{
			// 1. Mutate the map
			listeners.remove(listener);

			// 2. Mutate the snapshot -> safe publication
			snapshot = ImmutableMaps.copyOf(listeners);

		}
	}

	// -------------------------------------------------------------------------------------
	@Override
	public final void onFrameCompleted(final Event slot, final long id, final Frame state)
	{
		// Unlike the event-only callbacks, this one does not null-check slot before queueing
		// tasks.
		for (Map.Entry<Listener, ExecutorAdapter> msg : snapshot.entrySet())
		{
			final Listener listener;
			listener = msg.getKey();

			final Executor executor;
			executor = msg.getValue();

			// NotifyWithFrame is shared with onFrameStarted, which passes 0 where this passes 1.
			executor.execute(new NotifyWithFrame(listener, slot, id, state, 1));
		}
	}

	// -------------------------------------------------------------------------------------
	@Override
	public final void onEventPosition(final Event slot, final long id, final int x, final int y)
	{
		for (Map.Entry<Listener, ExecutorAdapter> msg : snapshot.entrySet())
		{
			final Listener listener;
			listener = msg.getKey();

			final Executor executor;
			executor = msg.getValue();

			// The lambda captures listener and all arguments; it runs later on the executor's
			// thread, not on the caller's.
			executor.execute(() -> listener.onEventPosition(slot, id, x, y));
		}
	}

	// -------------------------------------------------------------------------------------
	@Override
	public final void onEventSubmitted(final Event slot)
	{
		// A null slot fails here on the caller's thread before any task is queued, instead of
		// inside an executor.
		Objects.requireNonNull(slot);

		for (Map.Entry<Listener, ExecutorAdapter> msg : snapshot.entrySet())
		{
			final Listener listener;
			listener = msg.getKey();

			final Executor executor;
			executor = msg.getValue();

			// NotifyEvent is shared by onEventCreated (0), onEventSubmitted (1) and
			// onEventCompleted (2); only that number differs between them.
			executor.execute(new NotifyEvent(listener, slot, 1));
		}
	}

	// -------------------------------------------------------------------------------------
	@Override
	public final void onEventProgress(final Event slot, final long id)
	{
		Objects.requireNonNull(slot);

		for (Map.Entry<Listener, ExecutorAdapter> msg : snapshot.entrySet())
		{
			final Listener listener;
			listener = msg.getKey();

			final Executor executor;
			executor = msg.getValue();

			// The id is passed along with the slot; NotifyTimed is used only by this callback.
			executor.execute(new NotifyTimed(listener, slot, id, 1));
		}
	}

	// -------------------------------------------------------------------------------------
	@Override
	public final void onEventCompleted(final Event slot)
	{
		Objects.requireNonNull(slot);

		for (Map.Entry<Listener, ExecutorAdapter> msg : snapshot.entrySet())
		{
			final Listener listener;
			listener = msg.getKey();

			final Executor executor;
			executor = msg.getValue();

			executor.execute(new NotifyEvent(listener, slot, 2));
		}
	}

	// -------------------------------------------------------------------------------------
	@Override
	public final void onEventCreated(final Event slot)
	{
		Objects.requireNonNull(slot);

		for (Map.Entry<Listener, ExecutorAdapter> msg : snapshot.entrySet())
		{
			final Listener listener;
			listener = msg.getKey();

			final Executor executor;
			executor = msg.getValue();

			executor.execute(new NotifyEvent(listener, slot, 0));
		}
	}

	// -------------------------------------------------------------------------------------
	@Override
	public final void onEventTiming(final Event slot, final long id, final long sequence)
	{
		Objects.requireNonNull(slot);

		for (Map.Entry<Listener, ExecutorAdapter> msg : snapshot.entrySet())
		{
			final Listener listener;
			listener = msg.getKey();

			final Executor executor;
			executor = msg.getValue();

			// Same lambda pattern as onEventPosition, capturing id and sequence for the later
			// call.
			executor.execute(() -> listener.onEventTiming(slot, id, sequence));
		}

	}

	// -------------------------------------------------------------------------------------
	@Override
	public final void onPayload(final Event slot, final long id, final Payload data)
	{
		Objects.requireNonNull(slot);

		for (Map.Entry<Listener, ExecutorAdapter> msg : snapshot.entrySet())
		{
			final Listener listener;
			listener = msg.getKey();

			final Executor executor;
			executor = msg.getValue();

			// NotifyTimedPayload is shared with onError, which passes an ErrorCode and 0 where
			// this passes a Payload and 1.
			executor.execute(new NotifyTimedPayload(listener, slot, id, data, 1));
		}
	}

	// -------------------------------------------------------------------------------------
	@Override
	public final void onError(final Event slot, final long id, final ErrorCode error)
	{
		// No null check on slot here, so a null slot is handed on to each queued task.
		for (Map.Entry<Listener, ExecutorAdapter> msg : snapshot.entrySet())
		{
			final Listener listener;
			listener = msg.getKey();

			final Executor executor;
			executor = msg.getValue();

			executor.execute(new NotifyTimedPayload(listener, slot, id, error, 0));
		}

	}

	// -------------------------------------------------------------------------------------
	@Override
	public final void onFrameStarted(final Event slot, final long id, final Frame data)
	{
		for (Map.Entry<Listener, ExecutorAdapter> msg : snapshot.entrySet())
		{
			final Listener listener;
			listener = msg.getKey();

			final Executor executor;
			executor = msg.getValue();

			executor.execute(new NotifyWithFrame(listener, slot, id, data, 0));
		}

	}

	// -------------------------------------------------------------------------------------
	@Override
	public final void onMessage(final Message message)
	{
		// The message is checked once, before any listener task is queued.
		Objects.requireNonNull(message);

		// 1. iterate without locking
		for (Map.Entry<Listener, ExecutorAdapter> msg : snapshot.entrySet())
		{
			final Listener listener;
			listener = msg.getKey();

			final Executor executor;
			executor = msg.getValue();

			// One NotifyCallback task per listener, each carrying the same message instance.
			executor.execute(new NotifyCallback(12, listener, message));
		}
	}
}
