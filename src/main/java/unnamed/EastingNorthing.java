/*
 * Pairs an easting and a northing, the two plane coordinates of a projected grid position.
 */
package unnamed;

public final class EastingNorthing {
    public final double easting;
    public final double northing;

    public EastingNorthing(double easting, double northing) {
        this.easting = easting;
        this.northing = northing;
    }
}
