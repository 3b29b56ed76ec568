/*
 * Carries one mutable StateSnapshot in a public field, null until something assigns it.
 */
package unnamed;

public final class StateHolder {
    public StateSnapshot state;
}
