package unnamed;

/** One sample of the elevation profile: metres along the route, height in metres (NaN = unknown). */
public final class ElevationPoint {
    public final double distance;
    public final double elevation;

    public ElevationPoint(double distance, double elevation) {
        this.distance = distance;
        this.elevation = elevation;
    }
}
