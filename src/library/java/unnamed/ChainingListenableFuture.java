package unnamed;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future that maps the source result through mapper into a chained future; a cancel spreads both
 * to source and to chained.
 */
public final class ChainingListenableFuture extends FutureChain implements Runnable
{
	public volatile ListenableFuture chained;
	/**
	 * Capacity one. cancel() puts its interrupt flag after a successful cancel; run() takes it
	 * when it sees the cancellation after mapping.
	 */
	public final LinkedBlockingQueue<Boolean> resultQueue;
	public ListenableFuture source; 
	public AsyncTransform mapper;
	public final CountDownLatch doneLatch;

	// -------------------------------------------------------------------------------------
	/**
	 * Takes the next element from the queue, retrying when interrupted and
	 * restoring the interrupt flag afterwards.
	 */
	public static Object takeUninterruptibly(final LinkedBlockingQueue<?> queue)
	{
		boolean interrupted = false;
		try
		{
			while (true)
			{
				try
				{
					return queue.take();
				}
				catch (final InterruptedException e)
				{
					interrupted = true;
				}
			}
		}
		finally
		{
			// Restored only after the loop ends; setting it inside the loop would make the next
			// take() throw at once.
			if (interrupted)
				Thread.currentThread().interrupt();
		}
	}

	// -------------------------------------------------------------------------------------
	@Override
	public final boolean cancel(final boolean interruptFuture)
	{
		// 1. Try to cancel the delegate future
		final boolean cancelled;
		cancelled = delegate.cancel(interruptFuture);

		// 2. Handle success or ignore
		if (cancelled)
		{
			// Hand the interrupt flag over to run(), retrying when interrupted
			boolean interrupted = false;
			try
			{
				while (true)
				{
					try
					{
						resultQueue.put(Boolean.valueOf(interruptFuture));
						break;
					}
					catch (final InterruptedException e)
					{
						interrupted = true;
					}
				}
			}
			finally
			{
				if (interrupted)
					Thread.currentThread().interrupt();
			}

			// 3. Cancel dependencies (the chain backward and forward)
			final Future sourceFuture = source;
			// Read once into a local because run() clears source when it finishes.
			if (sourceFuture != null)
			{
				sourceFuture.cancel(interruptFuture);
			}
			final Future chainedFuture = chained;
			if (chainedFuture != null)
			{
				chainedFuture.cancel(interruptFuture);
			}
		}

		// 4. Return result
		return cancelled;
	}

	// -------------------------------------------------------------------------------------
	@Override
	public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException
	{
		// 1. Optimistic check: If we are already done, don't wait at all
		if (!delegate.isDone())
		{

			// 2. Normalize time to nanoseconds to ensure we can correctly subtract
			//    time spent waiting on the first dependency from the total timeout.
			if (unit != TimeUnit.NANOSECONDS)
			{
				// Example: 2 SECONDS becomes 2_000_000_000 ns; huge values saturate at
				// Long.MAX_VALUE instead of overflowing.
				timeout = TimeUnit.NANOSECONDS.convert(timeout, unit);
				unit = TimeUnit.NANOSECONDS;
			}

			// 3. Wait for Source (if it exists)
			final Future sourceFuture = source;
			if (sourceFuture != null)
			{
				final long start;
				start = System.nanoTime();

				// A source timeout or failure propagates from here. Example: with a 2 s budget and
				// 0.5 s spent here, the latch gets 1.5 s.
				sourceFuture.get(timeout, unit); 

				// Deduct time spent in source.get() from the remaining timeout;
				// the elapsed time is clamped at zero.
				timeout -= Math.max(0, System.nanoTime() - start);
			}

			// 4. Wait for the internal Runnable logic to finish
			final long start;
			// The budget may already be zero or negative; await then returns at once.
			start = System.nanoTime();

			// Wait for the latch. If false, latch did not open in time.
			if (!doneLatch.await(timeout, unit)) 
			{
				throw new TimeoutException();
			}

			// Deduct time spent waiting on the latch
			timeout -= Math.max(0, System.nanoTime() - start);

			// 5. Wait for Chained (if it was set during execution)
			final Future chainedFuture = chained;
			if (chainedFuture != null)
			{
				chainedFuture.get(timeout, unit);
			}
		}

		// 6. Retrieve the final result using the remaining time
		return delegate.get(timeout, unit);
	}

	// -------------------------------------------------------------------------------------
	public ChainingListenableFuture(final AsyncTransform mapper, ListenableFuture source)
	{
		this.resultQueue = new LinkedBlockingQueue<Boolean>(1);

		this.doneLatch = new CountDownLatch(1);
		this.mapper = mapper;

		this.source = Objects.requireNonNull(source);
	}

	// -------------------------------------------------------------------------------------
	@Override
	public final void run()
	{
		try
		{
			// 1. Obtain the result of the source future
			final Object input;
			try
			{
				input = FutureUtils.getResult(source);
			}
			catch (final CancellationException e)
			{
				this.cancel(false);
				return;
			}
			catch (final ExecutionException e)
			{
				final Throwable ex = e.getCause();
				final FutureResolver resolver = reporter;
				if (resolver != null)
					resolver.completeExceptionally(ex);
				return;
			}

			// 2. Apply the mapping function, obtain the chained future
			final ListenableFuture chainedFuture;
			// Published before the cancel check, so a racing cancel() either sees it and cancels
			// it, or run() cancels it below.
			chained = chainedFuture = mapper.apply(input);

			// 3. CHECK if we have been canceled in the meantime
			if (delegate.isCancelled())
			{
				// Blocks until cancel() has put its flag, so chained is cancelled with the same
				// interrupt choice.
				final Boolean mayInterruptIfRunning = (Boolean) takeUninterruptibly(resultQueue);
				chainedFuture.cancel(mayInterruptIfRunning.booleanValue());
				// Cleared so get() does not wait on it.
				chained = null;
			}
			else
			{
				// 4. Listen for completion of the chained future
				final CallbackRunnable forwardCallback = new CallbackRunnable(this, chainedFuture, 1, false);

				chainedFuture.addListener(od1.a(), forwardCallback);
			}
		}
		catch (final UndeclaredThrowableException e)
		{
			final Throwable ex = e.getCause();
			final FutureResolver resolver = reporter;
			if (resolver != null)
				resolver.completeExceptionally(ex);
			return;
		}
		catch (final Exception e)
		{
			final FutureResolver resolver = reporter;
			if (resolver != null)
				resolver.completeExceptionally(e);
			return;
		}
		catch (final Error e)
		{
			final FutureResolver resolver = reporter;
			if (resolver != null)
				resolver.completeExceptionally(e);
			return;
		}
		finally
		{
			// 5. CLEANUP - memory release
			mapper = null;
			source = null;
			// In finally, so waiting get() calls are released even when the source fails or the
			// mapper throws.
			this.doneLatch.countDown();
		}
	}

	// -------------------------------------------------------------------------------------
	@Override
	public final Object get()
	{
		try
		{
			// 1. Optimistic check: If we are already done, don't wait
			if (!delegate.isDone())
			{
				// 2. Wait for Source (if it exists)
				//    This propagates exceptions from [source] to [this] future
				final Future sourceFuture = source;
				if (sourceFuture != null)
				{
					sourceFuture.get();
				}

				// 3. Wait for the internal Runnable logic to finish
				//    doneLatch.countDown() is called at the end of run().
				doneLatch.await();

				// 4. Wait for Chained (if it exists)
				//    This propagates exceptions from [chained] to [this] future
				final Future chainedFuture = chained;
				if (chainedFuture != null) 
				{
					chainedFuture.get();
				}
			}

			// 5. Get the final result
			return delegate.get();
		}
		catch (final Throwable t)
		{
			// 6. Rethrow checked exceptions unchanged
			rethrow(t);			
			return null; //unreachable
		}
	}

	// -------------------------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
	{
		// The generic cast is erased, so checked exceptions leave get() without being declared or
		// wrapped.
		throw (T) thrown;
	}
}
