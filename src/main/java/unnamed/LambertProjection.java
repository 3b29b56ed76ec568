package unnamed;

/**
 * Constants of the Lambert conformal conic grid "MGI / Austria Lambert" (EPSG 31287) on the Bessel ellipsoid:
 * standard parallels 49° and 46°, latitude of origin 47.5°. RouteUtils applies the central meridian 13°20′, the
 * semi-major axis and the false easting/northing itself.
 */
public final class LambertProjection {
    public static final int epsgCode = 31287;
    public static final double originLatitude = 47.5;
    /** First eccentricity of the Bessel ellipsoid. */
    static final double E = Math.sqrt(0.006674372231802145);
    public static final double coneConstant;
    /** In units of the semi-major axis. */
    public static final double scaleFactor;
    /** Metres. */
    public static final double originRadius;

    static {
        double phi1 = Math.toRadians(49), phi2 = Math.toRadians(46);
        coneConstant = (Math.log(m(phi1)) - Math.log(m(phi2)))
                / (Math.log(isometricFactor(phi1)) - Math.log(isometricFactor(phi2)));
        scaleFactor = m(phi1) / (coneConstant * Math.pow(isometricFactor(phi1), coneConstant));
        originRadius = 6.377397155E06 * scaleFactor
                * Math.pow(isometricFactor(Math.toRadians(originLatitude)), coneConstant);
    }

    static double m(double phi) {
        double s = E * Math.sin(phi);
        return Math.cos(phi) / Math.sqrt(1 - s * s);
    }

    public static double isometricFactor(double latitudeRadians) {
        double s = E * Math.sin(latitudeRadians);
        return Math.tan(Math.PI / 4 - latitudeRadians / 2) / Math.pow((1 - s) / (1 + s), E / 2);
    }
}
