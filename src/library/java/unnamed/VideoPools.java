/*
 * Holds one shared video usage Counter obtained through ObjectPools.acquire(0).
 */
package unnamed;

public abstract class VideoPools {
    public final static Counter videoUsageCounter = ObjectPools.acquire(0);
}
