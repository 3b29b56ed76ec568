/*
 * Immutable value pairing a penalty with the way id and surface it belongs to.
 */
package unnamed;

public final class SnapCandidate {
    public final double penalty;
    public final long wayId;
    public final int surface;

    public SnapCandidate(double penalty, long wayId, int surface) {
        this.penalty = penalty;
        this.wayId = wayId;
        this.surface = surface;
    }
}
