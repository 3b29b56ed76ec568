/*
 * One stage between two route points: its length and bearing, its height gain and loss, the metres
 * walked on each cover code, a slope note, and three times: the stage with breaks, walking only,
 * and the running total.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class RouteLeg {
    public final RoutePoint from;
    public final RoutePoint to;
    /** Metres. */
    public final double distance;
    /** Degrees. */
    public final double bearing;
    /** Metres, NaN when heights are missing. */
    public final double ascentMeters;
    public final double descentMeters;
    /** Metres per cover code (0 = unmapped). */
    public final LinkedHashMap<Integer, Double> cover;
    public final String slopeNote;
    /** Minutes of the stage, with breaks. */
    public final double stageTime;
    /**
     * Minutes without breaks; stageTime minus walkingTime is the stage's break time.
     */
    public final double walkingTime;
    public final double cumulativeTime;

    public RouteLeg(RoutePoint from, RoutePoint to, double distance, double bearing, double ascentMeters,
                    double descentMeters, LinkedHashMap<Integer, Double> cover, String slopeNote, double stageTime,
                    double walkingTime, double cumulativeTime) {
        this.from = from;
        this.to = to;
        this.distance = distance;
        this.bearing = bearing;
        this.ascentMeters = ascentMeters;
        this.descentMeters = descentMeters;
        this.cover = cover;
        this.slopeNote = slopeNote;
        this.stageTime = stageTime;
        this.walkingTime = walkingTime;
        this.cumulativeTime = cumulativeTime;
    }
}
