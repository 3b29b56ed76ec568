/*
 * Two session states, active and inactive, with no attached behavior.
 */
package unnamed;

public enum SessionState {
    ACTIVE,
    INACTIVE
}
