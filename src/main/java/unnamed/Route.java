/*
 * The finished roadmap: the waypoints, the legs, the elevation samples, and the profile and
 * channels it was computed with. It also holds the route totals and flags that say how complete
 * the height and surface data were.
 */
package unnamed;

import java.util.ArrayList;

public final class Route {
    public final ArrayList<RoutePoint> waypoints;
    public final ArrayList<RouteLeg> legs;
    public final ArrayList<ElevationPoint> elevationPoints;
    public final HikeProfile profile;
    public final ArrayList<RadioChannel> radioChannels;
    /** Metres. */
    public final double distance;
    /** Minutes with breaks. */
    public final double totalDuration;
    /** Walking minutes. */
    public final double walkDuration;
    public final double ascent;
    public final double descent;
    /** Heights for every sample. */
    public final boolean complete;
    /** Heights for some samples. */
    public final boolean hasElevation;
    /** Some length without a mapped surface. */
    public final boolean hasEstimates;

    /**
     * The lists are stored as the references that are passed in, so changes the caller makes later
     * also show in this route; Route does not make them read-only.
     */
    public Route(ArrayList<RoutePoint> waypoints, ArrayList<RouteLeg> legs, ArrayList<ElevationPoint> elevationPoints,
                 HikeProfile profile, ArrayList<RadioChannel> radioChannels, double distance, double totalDuration,
                 double walkDuration, double ascent, double descent, boolean complete, boolean hasElevation,
                 boolean hasEstimates) {
        this.waypoints = waypoints;
        this.legs = legs;
        this.elevationPoints = elevationPoints;
        this.profile = profile;
        this.radioChannels = radioChannels;
        this.distance = distance;
        this.totalDuration = totalDuration;
        this.walkDuration = walkDuration;
        this.ascent = ascent;
        this.descent = descent;
        this.complete = complete;
        this.hasElevation = hasElevation;
        this.hasEstimates = hasEstimates;
    }
}
