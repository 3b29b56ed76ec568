package unnamed;

import java.util.function.Function;

/** A waypoint's name, for the order line and the waypoint spinners. */
public final class WaypointNameMapper implements Function<RoutePoint, String> {
    @Override
    public final String apply(RoutePoint point) {
        return point.name;
    }
}
