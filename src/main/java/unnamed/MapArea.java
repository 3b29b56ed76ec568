/*
 * A rectangular UTM frame in metres within one zone. From it come a string key, a rectangle in
 * whole metres, the geographic centre, and the kilometre grid lines inside it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A frame in metres of one UTM zone. */
public final class MapArea {
    public final int zone;
    public final double west;
    public final double south;
    public final double east;
    public final double north;

    public MapArea(int zone, double west, double south, double east, double north) {
        this.zone = zone;
        this.west = west;
        this.south = south;
        this.east = east;
        this.north = north;
    }

    public String cacheKey() {
        // Joins all five values, so two areas share a key only when the zone and every edge are
        // equal.
        return zone + "," + west + "," + south + "," + east + "," + north;
    }

    public PixelRect toPixelRect() {
        // floor on west/south and ceil on east/north widen the frame to whole metres and never cut
        // it: west 1200.4 and east 1899.6 give 1200 and 1900.
        return new PixelRect((int) Math.floor(west), (int) Math.floor(south), (int) Math.ceil(east), (int) Math.ceil(north));
    }

    public LatLng center() {
        return MgrsConverter.toLatLng((west + east) / 2, (south + north) / 2, zone);
    }

    public List<GridLine> gridLines() {
        List<GridLine> lines = new ArrayList<>();
        // Starts at the first whole kilometre at or east of west. For example, west 1200 and east
        // 3000 give k = 2 and 3, and a line that lies exactly on an edge is included.
        for (int k = (int) Math.ceil(west / 1000); k * 1000.0 <= east; k++) lines.add(new GridLine(k, true));
        for (int k = (int) Math.ceil(south / 1000); k * 1000.0 <= north; k++) lines.add(new GridLine(k, false));
        return lines;
    }
}
