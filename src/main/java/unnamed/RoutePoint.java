/*
 * A named route point, stored as latitude and longitude; RouteLeg uses two of them as its ends.
 */
package unnamed;

public final class RoutePoint {
    public final String name;
    public final double latitude;
    public final double longitude;

    public RoutePoint(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
