/*
 * Runnable that picks one small job by kind and runs it on target. Kind 5 drains a
 * SequentialExecutor queue through drainQueue, keeping the worker state consistent even when an
 * Error escapes. The other kinds cancel a future, remove a pending Handler callback, clear fields,
 * flush LiveData's pending value, or reset auto zoom.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayDeque;
import java.util.concurrent.Future;

public final class TaskRunner implements Runnable {
   public final int kind;
   public final Object target;

   /**
    * owner is not stored. This constructor always sets kind 10, with task as the target.
    */
   public TaskRunner(c51 owner, kd task) {
      this.kind = 10;
      this.target = task;
   }

   // Runs queued tasks until the queue is empty; returns at once if a worker is already running.
   public void drainQueue() {
      boolean hasSetRunning = false;
      boolean interrupted = false;
      SequentialExecutor executor = (SequentialExecutor) this.target;
      try {
         while (true) {
            Runnable task;
            ArrayDeque queue = executor.queue;
            synchronized (queue) {
               // Only the first pass claims the worker. If another drain is RUNNING it returns at
               // once. Otherwise it bumps workerRunCount and marks RUNNING.
               if (!hasSetRunning) {
                  if (executor.workerRunningState == WorkerRunningState.RUNNING) {
                     return;
                  }
                  // workerRunCount rises once per drain that claims the worker, not once per task.
                  executor.workerRunCount += 1L;
                  executor.workerRunningState = WorkerRunningState.RUNNING;
                  hasSetRunning = true;
               }
               task = (Runnable) executor.queue.poll();
               if (task == null) {
                  // An empty queue sets IDLE while the lock is still held, so the state change and
                  // the empty check happen together.
                  executor.workerRunningState = WorkerRunningState.IDLE;
                  return;
               }
            }
            // Thread.interrupted() clears the flag before each task, so tasks don't see a stale
            // interrupt. The OR keeps whether any interrupt was seen.
            interrupted |= Thread.interrupted();
            try {
               task.run();
            } catch (RuntimeException e) {
               pu1.c("SequentialExecutor", "Exception while executing runnable " + task, e);
            }
         }
      } finally {
         // Restores an interrupt that was cleared while running tasks.
         if (interrupted) {
            Thread.currentThread().interrupt();
         }
      }
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            // This kind always throws, whatever the target.
            throw new IllegalStateException("FragmentManager has not been attached to a host.");
         case 1:
            ((ListenableFuture) this.target).cancel(true);
            return;
         case 2: {
            i4 holder = (i4) this.target;
            f30 pending = (f30) holder.U;
            // getAndSet(null) lets only the first run remove the callback. A second run finds null
            // and does nothing.
            if (pending.R.getAndSet(null) != null) {
               ((Handler) holder.S).removeCallbacks(pending);
            }
            return;
         }
         case 3: {
            h90 holder = (h90) this.target;
            holder.S = null;
            holder.R = null;
            return;
         }
         case 4: {
            LiveData data = (LiveData) this.target;
            Object pendingValue;
            // The value is taken and replaced by LiveData.NOT_SET under the lock, then delivered by setValue outside
            // it.
            synchronized (data.dataLock) {
               pendingValue = data.pendingData;
               data.pendingData = LiveData.NOT_SET;
            }
            data.setValue(pendingValue);
            return;
         }
         case 5:
            try {
               this.drainQueue();
               return;
            } catch (Error e) {
               synchronized (((SequentialExecutor) this.target).queue) {
                  ((SequentialExecutor) this.target).workerRunningState = WorkerRunningState.IDLE;
               }
               throw e;
            }
         case 6: {
            v0 source = (v0) this.target;
            ((ko0) source.U).h(new nh0(18, source));
            return;
         }
         case 7:
            ((g51) this.target).h();
            return;
         case 8: {
            m3 client = ((g51) ((qh0) this.target).S).c;
            client.c(client.getClass().getName().concat(" disconnecting because it was signed out."));
            return;
         }
         case 9:
            ((r51) this.target).i.a(new ol(4));
            return;
         case 10:
            // Always fails with a NullPointerException.
            throw null;
         case 11:
            synchronized (((jm1) this.target).T) {
               ((ff0) ((jm1) this.target).U).b();
            }
            return;
         default: {
            dr2 zoom = (dr2) this.target;
            Object lock = zoom.c;
            synchronized (lock) {
               // The reset to zoom 1 happens only when q is 2, b is false, future n exists and is
               // not cancelled, j is above 1.0 and a() is at least a.h. For example, j=1.5 with
               // a() equal to a.h resets.
               if (zoom.q == 2 && !zoom.b.get()) {
                  Future pendingFuture = zoom.n;
                  if (pendingFuture != null && !pendingFuture.isCancelled() && (zoom.j > 1.0F && zoom.a() >= zoom.a.h)) {
                     dr2.s.d("AutoZoom", "Reset zoom = 1");
                     zoom.b(1.0F, gk2.SCANNER_AUTO_ZOOM_AUTO_RESET, null);
                  }
               }
            }
            return;
         }
      }
   }

   /**
    * General constructor. The kind selects the case in run, and target must have the type that
    * case casts to.
    */
   public TaskRunner(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }
}
