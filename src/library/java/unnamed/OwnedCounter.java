/*
 * Ties an owner to a mutable counter starting at zero and to its own pending list. sharedDefault
 * is one instance shared by all.
 */
package unnamed;

public final class OwnedCounter {
    public static final DefaultState sharedDefault = new DefaultState();
    public final CounterOwner owner;
    public int counter = 0;
    public final PendingList pending = new PendingList();

    public OwnedCounter(CounterOwner owner) { this.owner = owner; }
}
