/*
 * Immutable holder that copies five values from a SessionBuilder, casting each one to its typed
 * field. A value of the wrong type fails with ClassCastException during construction.
 */
package unnamed;

public final class SessionData {
    public final RequestQueue requestQueue;
    public final CacheStore cacheStore;
    public final Gate primaryGate;
    public final Gate secondaryGate;
    public final TimeoutConfig timeouts;

    public SessionData(SessionBuilder builder) {
        this.requestQueue = (RequestQueue)builder.requestQueue;
        this.cacheStore = (CacheStore)builder.cacheStore;
        this.primaryGate = (Gate)builder.primaryGate;
        this.secondaryGate = (Gate)builder.secondaryGate;
        this.timeouts = (TimeoutConfig)builder.timeouts;
    }
}
