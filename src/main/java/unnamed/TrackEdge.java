package unnamed;

/** One row of the segments table of ways.sqlite; coordinates in integer micro-degrees, x = longitude. */
public final class TrackEdge {
    public final long wayId;
    public final int surface;
    public final int startX;
    public final int startY;
    public final int endX;
    public final int endY;

    public TrackEdge(long wayId, int surface, int startX, int startY, int endX, int endY) {
        this.wayId = wayId;
        this.surface = surface;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }
}
