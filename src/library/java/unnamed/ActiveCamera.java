/*
 * Wraps a camera-access object with a use counter and the currently active session.
 * acquireReference hands out wd0 leases from the UseCounter and returns null once the counter is
 * closed. The first lease cancels any pending release job. close() closes the counter and then
 * calls cameraAccess.a(). setActiveSession installs a new a31 and calls a(null) on the previous
 * one. It then either calls lease.b() at once when the new session's f flag is set, or starts a
 * coroutine in the session's scope and stores that job and the lease on the session. The
 * constructor builds the counter around a b1 callback and launches a d1 coroutine in the given
 * scope.
 */
package unnamed;

import java.util.Set;

public final class ActiveCamera {
    public a31 currentSession;
    public final j2 cameraAccess;
    public final Set listeners;
    public final UseCounter useCount;

    public ActiveCamera(j2 cameraAccess, Set listeners, CoroutineScope scope, g block) {
        // The getClass() calls make a null cameraAccess or scope throw NullPointerException before
        // any field is set.
        cameraAccess.getClass();
        scope.getClass();
        this.cameraAccess = cameraAccess;
        this.listeners = listeners;
        this.useCount = new UseCounter(scope, new b1(0, block, this));
        zb1.b(scope, null, new d1(this, null, 0), 3);
    }

    // Returns null once the counter is closed; the first reference cancels any pending release job.
    public final wd0 acquireReference() {
        UseCounter useCount = this.useCount;
        synchronized (useCount.lock) {
            if (useCount.closed) {
                return null;
            }
            if (++useCount.count == 1) {
                s60 pendingJob = (ht0) useCount.releaseJob;
                if (pendingJob != null) {
                    pendingJob.b(null);
                }
                useCount.releaseJob = null;
            }
        }
        return new wd0(useCount);
    }

    /**
     * Returns either the suspension marker or Unit.INSTANCE. Any other result collapses to Unit.INSTANCE.
     */
    public final Object awaitReady(Continuation continuation) {
        Object result = hr1.c(this.cameraAccess.u, new c1(2, null, 1), continuation);
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        if (result != suspended) {
            result = unit;
        }
        // Passes the suspension marker through while suspended.
        if (result == suspended) {
            return result;
        }
        return unit;
    }

    public final void close() {
        // The counter is closed first, so acquireReference already returns null by the time
        // cameraAccess.a() runs.
        this.useCount.close();
        this.cameraAccess.a();
    }

    public final Unit setActiveSession(a31 session, wd0 lease) {
        Unit unit = Unit.INSTANCE;
        a31 previousSession = this.currentSession;
        this.currentSession = session;
        if (previousSession != null) {
            previousSession.a(null);
        }
        rt0 state = this.cameraAccess.u;
        // The f check and the writes of k and l happen under session.e. If f is already set, the
        // lease is released through b() and nothing is stored on the session.
        synchronized (session.e) {
            if (session.f) {
                lease.b();
            } else {
                session.k = zb1.b(session.c, null, new i9(state, session, null, 11), 3);
                session.l = lease;
            }
        }
        return unit;
    }

    @Override
    public final String toString() {
        String id = String.valueOf(ud.b(this.cameraAccess.a));
        int hashcode = hashCode();
        fe1.a(16);
        String hex = Integer.toString(hashcode, 16);
        return "ActiveCamera(cameraId=" + id + ")@" + hex;
    }
}
