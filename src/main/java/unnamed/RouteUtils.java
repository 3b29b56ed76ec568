/*
 * Plans a hiking route from waypoints. For each consecutive pair, buildRoute measures the
 * ellipsoidal distance and bearing, samples heights every 25 m or less along a straight UTM line,
 * and matches the steps to nearby mapped ways or land-cover cells to get surface codes. It then
 * turns surface speed and climb into effort and walking minutes with fatigue pauses. Totals, the
 * elevation profile and a fatigue-hour counter carry from leg to leg, so legs are processed
 * strictly in order. The other static helpers name cover codes, format distances, durations and
 * clock times in the German locale, and build the HikeProfile whose speeds and rates buildRoute
 * reads.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Holds only static members; being abstract, it is not instantiated directly.
 */
public abstract class RouteUtils {
    public static final Locale locale = Locale.GERMANY;

    /**
     * Five names, as many as the grade values 0 to 4 that buildRoute computes and the entries of
     * each speed array built in createProfile.
     */
    public static final String[] trackNames =
            {"Basistempo", "Befestigter Weg", "Schotter / Forstweg", "Wanderpfad", "Unwegsamer Untergrund"};
    /**
     * Three entries, matching the pack indices 0, 1 and 2 that createProfile distinguishes.
     */
    public static final String[] packNames =
            {"Standard", "Bug-Out-Bag (~12 kg)", "Expeditionsgepäck (>24 kg)"};
    /**
     * Indexed by cover code minus 101, so codes 101 to 117 map to these 17 names.
     */
    public static final String[] surfaceNames =
            {"Asphalt", "Beton", "Pflaster", "befestigter Weg", "Schotterweg", "verdichteter Weg",
                    "Erdweg", "Grasweg", "sandiger Weg", "felsiger oder steiniger Weg", "matschiger Weg",
                    "unbefestigter Weg", "Treppen", "Straße (Belag geschätzt)", "Forst- oder Feldweg (Belag geschätzt)",
                    "Fuß- oder Wanderweg (Belag offen)", "Holzsteg"};
    /**
     * Parallel to surfaceNames: the grade for code c is surfaceGrades[c - 101]. For example, code
     * 109 (sandy way) gives index 8 and grade 4.
     */
    public static final int[] surfaceGrades =
            {1, 1, 1, 1, 2, 2, 3, 2, 4, 4, 4, 3, 4, 1, 2, 3, 1};

    /**
     * Builds one leg per consecutive pair of waypoints. Fewer than two waypoints give no legs and
     * zero totals. Throws IllegalArgumentException when the route is too long for one elevation profile.
     */
    public static Route buildRoute(ArrayList<RoutePoint> waypoints, HikeProfile profile,
                                   ArrayList radioChannels, TerrainPackage terrain) throws IOException {
        ArrayList<RouteLeg> legs = new ArrayList<>();
        ArrayList<ElevationPoint> points = new ArrayList<>();
        double totalDistance = 0;
        double totalEffort = 0;
        double totalMinutes = 0;
        double ascent = 0;
        double descent = 0;
        // Starts true and is ANDed with each leg's completeness, so a route without legs reports
        // full coverage.
        boolean fullElevationCoverage = true;
        // Becomes true as soon as any sample anywhere yields a finite height.
        boolean partialElevationCoverage = false;
        boolean unmappedSurface = false;
        // Fatigue hours already charged, carried across legs so each leg only adds the hours newly
        // crossed.
        int completedFatigueHours = 0;

        // Starting at 1 pairs each waypoint with its predecessor; with fewer than two waypoints
        // the loop never runs and all totals stay zero.
        for (int index = 1; index < waypoints.size(); index++) {
            RoutePoint from = waypoints.get(index - 1);
            RoutePoint to = waypoints.get(index);

            // Vincenty inverse formula on the WGS84 ellipsoid
            double U1 = Math.atan(Math.tan(Math.toRadians(from.latitude)) * 0.9966471893352525);
            double U2 = Math.atan(Math.tan(Math.toRadians(to.latitude)) * 0.9966471893352525);
            double sinU1 = Math.sin(U1), cosU1 = Math.cos(U1);
            double sinU2 = Math.sin(U2), cosU2 = Math.cos(U2);
            // Normalises the longitude difference into [-180, 180) degrees. From 179 to -179:
            // (-358 + 540) % 360 - 180 = 2 degrees, the short way across the antimeridian.
            double L = Math.toRadians((to.longitude - from.longitude + 540.0) % 360.0 - 180.0);
            double lambda = L, sinSigma = 0, cosSigma = 0, sigma = 0, sinAlpha = 0;
            double cosSqAlpha = 0, cos2SigmaMRaw = 0;
            boolean coincident = false;
            boolean converged = false;

            // Refines lambda for at most 100 rounds, stopping once it changes by less than 1e-12
            // radians.
            for (int iteration = 0; iteration < 100; iteration++) {
                sinSigma = Math.hypot(Math.sin(lambda) * cosU2, cosU1 * sinU2 - Math.cos(lambda) * (sinU1 * cosU2));
                // Points that coincide (or nearly) leave sinSigma near zero; the loop stops before
                // dividing by it.
                if (sinSigma < 1e-15) {
                    coincident = true;
                    break;
                }

                double cosU1CosU2 = cosU1 * cosU2;
                cosSigma = Math.cos(lambda) * cosU1CosU2 + sinU1 * sinU2;
                sigma = Math.atan2(sinSigma, cosSigma);
                sinAlpha = Math.sin(lambda) * cosU1CosU2 / sinSigma;
                cosSqAlpha = 1.0 - sinAlpha * sinAlpha;
                // cosSqAlpha near zero means a geodesic along the equator; the term is set to 0 to
                // avoid dividing by zero.
                cos2SigmaMRaw = cosSqAlpha < 1e-15 ? 0.0 : cosSigma - sinU1 * 2.0 * sinU2 / cosSqAlpha;
                double C = ((4.0 - cosSqAlpha * 3.0) * 0.0033528106647474805 + 4.0)
                        * (0.00020955066654671753 * cosSqAlpha);
                double lambdaNext = (((cos2SigmaMRaw * 2.0 * cos2SigmaMRaw - 1.0) * (C * cosSigma) + cos2SigmaMRaw)
                        * (C * sinSigma) + sigma) * ((1.0 - C) * 0.0033528106647474805 * sinAlpha) + L;
                if (Math.abs(lambdaNext - lambda) < 1e-12) {
                    converged = true;
                    break;
                }
                lambda = lambdaNext;
            }

            double meters;
            double azimuth;
            if (coincident) {
                meters = 0;
                azimuth = 0;
            } else if (!converged) {
                // The fallback for no convergence gives ceil(20,000,000 / 25) = 800,000
                // subdivisions, which the length check below always rejects.
                meters = 20_000_000;
                azimuth = 0;
            } else {
                double usq = cosSqAlpha * 2.723316061075547E11 / 4.0408299984661445E13;
                double B = (((74.0 - 47.0 * usq) * usq - 128.0) * usq + 256.0) * (usq / 1024.0);
                double A = (((320.0 - 175.0 * usq) * usq - 768.0) * usq + 4096.0) * (usq / 16384.0) + 1.0;
                double deltaSigma = (((cos2SigmaMRaw * 2.0 * cos2SigmaMRaw - 1.0) * cosSigma
                        - (4.0 * cos2SigmaMRaw * cos2SigmaMRaw - 3.0)
                        * ((sinSigma * 4.0 * sinSigma - 3.0) * (B / 6.0 * cos2SigmaMRaw)))
                        * (B / 4.0) + cos2SigmaMRaw) * (B * sinSigma);
                // semi-minor axis of WGS84 in metres
                meters = (sigma - deltaSigma) * (6.356752314245179E06 * A);
                // Forward bearing at the start point, shifted by 360 and reduced modulo 360 into
                // [0, 360) degrees.
                azimuth = (Math.toDegrees(Math.atan2(Math.sin(lambda) * cosU2,
                        cosU1 * sinU2 - Math.cos(lambda) * (sinU1 * cosU2))) + 360.0) % 360.0;
            }

            // Steps are at most 25 m long: a 1010 m leg gives ceil(40.4) = 41 steps of about 24.63
            // m. A zero-length leg still gets one step.
            int subdivisions = Math.max(1, (int) Math.ceil(meters / 25.0));
            // A leg is limited to 16,000 steps (400 km), and the whole profile to 40,000 points.
            // Too long a route throws IllegalArgumentException with the message.
            if (subdivisions > 16000 || points.size() + subdivisions > 40000) {
                // On rejection, a warning is shown through UiMessages and the whole build returns
                // null, dropping any legs already computed.
                UiMessages.warn("Die Route ist für ein einzelnes Höhenprofil zu lang.");
                return null;
            }
            // The zone comes from the first waypoint only, so every leg projects into the same
            // grid: 32 when that longitude is below 12 degrees, otherwise 33.
            int utmZone = waypoints.get(0).longitude < 12.0 ? 32 : 33;
            EastingNorthing fromUtm = MgrsConverter.projectUtm(from.latitude, from.longitude, utmZone);
            double fromEasting = fromUtm.easting;
            double fromNorthing = fromUtm.northing;
            EastingNorthing toUtm = MgrsConverter.projectUtm(to.latitude, to.longitude, utmZone);
            double toEasting = toUtm.easting;
            double toNorthing = toUtm.northing;
            LatLng[] samples = new LatLng[subdivisions + 1];
            double[] segmentElevations = new double[subdivisions + 1];
            boolean segmentComplete = true;
            double segmentAscent = 0;
            double segmentDescent = 0;

            // Runs subdivisions + 1 times, so both leg endpoints are sampled. Positions are
            // interpolated linearly in UTM, not along the geodesic.
            for (int step = 0; step <= subdivisions; step++) {
                double fraction = step / (double) subdivisions;
                LatLng latLng = MgrsConverter.toLatLng(
                        fromEasting + (toEasting - fromEasting) * fraction,
                        fromNorthing + (toNorthing - fromNorthing) * fraction,
                        utmZone);
                samples[step] = latLng;
                double sampledElevation = Double.NaN;
                GridInfo heightGrid = terrain.heightGrid;
                // Samples outside the terrain package keep NaN as their height.
                if (terrain.contains(latLng.latitude, latLng.longitude)) {
                    double latitudeRadians = Math.toRadians(latLng.latitude);
                    double longitudeRadians = Math.toRadians(latLng.longitude);
                    // WGS84 geodetic to cartesian, then Helmert transformation into the MGI datum
                    double primeVerticalRadius = 6.378137E06
                            / Math.sqrt(1.0 - Math.pow(Math.sin(latitudeRadians), 2.0) * 0.0066943799901413165);
                    double x = (Math.cos(longitudeRadians) * (Math.cos(latitudeRadians) * primeVerticalRadius)
                            - 577.326) / 1.0000024232;
                    double y = (Math.sin(longitudeRadians) * (Math.cos(latitudeRadians) * primeVerticalRadius)
                            - 90.129) / 1.0000024232;
                    double z = (Math.sin(latitudeRadians) * (0.9933056200098587 * primeVerticalRadius)
                            - 463.919) / 1.0000024232;
                    double rotationDot = z * 2.568058068837212e-05
                            + (y * 7.14615365955456e-06 + x * 2.490487879859686e-05);
                    double mgiX = (rotationDot * 2.490487879859686e-05
                            + (y * 2.568058068837212e-05 + (x - z * 7.14615365955456e-06))) / 1.0000000013308128;
                    double mgiY = (rotationDot * 7.14615365955456e-06
                            + (z * 2.490487879859686e-05 + (y - x * 2.568058068837212e-05))) / 1.0000000013308128;
                    double mgiZ = (rotationDot * 2.568058068837212e-05
                            + (x * 7.14615365955456e-06 + (z - y * 2.490487879859686e-05))) / 1.0000000013308128;
                    double equatorialDistance = Math.hypot(mgiX, mgiY);
                    // iterative latitude on the Bessel ellipsoid
                    double mgiLatitude = Math.atan2(mgiZ, (1.0 - 0.006674372231802145) * equatorialDistance);
                    for (int iteration = 0; iteration < 5; iteration++) {
                        double sinLatitude = Math.sin(mgiLatitude);
                        mgiLatitude = Math.atan2(6.377397155E06
                                / Math.sqrt(1.0 - 0.006674372231802145 * sinLatitude * sinLatitude)
                                * 0.006674372231802145 * sinLatitude + mgiZ, equatorialDistance);
                    }
                    // Lambert conformal conic projection with central meridian 13°20'
                    double coneConstant = LambertProjection.coneConstant;
                    // theta is the angle from the central meridian scaled by the cone constant;
                    // radius below is the distance from the cone apex for this latitude.
                    double theta = (Math.atan2(mgiY, mgiX) - Math.toRadians(13.333333333333334)) * coneConstant;
                    double radiusScale = LambertProjection.scaleFactor * 6.377397155E06;
                    double radius = Math.pow(LambertProjection.isometricFactor(mgiLatitude), coneConstant)
                            * radiusScale;
                    double easting = Math.sin(theta) * radius + 400000.0;
                    double northing = LambertProjection.originRadius + 400000.0 - Math.cos(theta) * radius;
                    // Fractional grid coordinates: rows grow downward because northing is
                    // subtracted from the grid's top edge.
                    double column = (easting - heightGrid.originX) / heightGrid.cellWidth;
                    double row = (heightGrid.originY - northing) / heightGrid.cellHeight;
                    int column0 = (int) Math.floor(column);
                    int row0 = (int) Math.floor(row);
                    // Bilinear interpolation needs the cell and its lower-right neighbour, so both
                    // corners must lie in the grid.
                    if (heightGrid.contains(column0, row0)
                            && heightGrid.contains(column0 + 1, row0 + 1)) {
                        float[] upperRow = terrain.readHeightRow(row0);
                        float[] lowerRow = terrain.readHeightRow(row0 + 1);
                        double columnWeight = column - column0;
                        // Bilinear blend. With columnWeight 0.25, row fraction 0.5, upper heights
                        // 100/104 and lower 110/114: upper 101, lower 111, result 106.
                        sampledElevation = (upperRow[column0] * (1 - columnWeight) + upperRow[column0 + 1] * columnWeight) * (1 - (row - row0))
                                + (lowerRow[column0] * (1 - columnWeight) + lowerRow[column0 + 1] * columnWeight) * (row - row0);
                    }
                }
                segmentElevations[step] = sampledElevation;
                if (!Double.isFinite(sampledElevation)) {
                    segmentComplete = false;
                } else {
                    partialElevationCoverage = true;
                }
                // A leg's first sample is the previous leg's last, so only the first leg adds step
                // 0. Profile distances are cumulative across the route.
                if (index == 1 || step > 0) {
                    points.add(new ElevationPoint(totalDistance + meters * fraction, sampledElevation));
                }
                // Climb is only summed between two finite neighbours. A leg with gaps still adds
                // its partial sums to the route totals below, though the leg itself reports NaN.
                if (step > 0 && Double.isFinite(sampledElevation)
                        && Double.isFinite(segmentElevations[step - 1])) {
                    double slope = sampledElevation - segmentElevations[step - 1];
                    segmentAscent += Math.max(0.0, slope);
                    segmentDescent += Math.max(0.0, -slope);
                }
            }

            ascent += segmentAscent;
            descent += segmentDescent;
            fullElevationCoverage &= segmentComplete;
            // For a zero-length leg this is 0, which the vertical description checks for.
            double metersPerStep = meters / (double) subdivisions;

            // surface codes of mapped ways the route follows, per step
            int[] covers = new int[subdivisions];
            // Legs under 1 cm skip way matching, surface costs and effort entirely.
            if (meters >= 0.01) {
                SnapCandidate[] bestSnaps = new SnapCandidate[subdivisions];
                // Groups steps in blocks of 24 so that one spatial query covers the bounding box
                // of the block's 25 samples. samples has subdivisions + 1 entries, so
                // samples[last] is valid.
                for (int first = 0; first < subdivisions; first += 24) {
                    int last = Math.min(first + 24, subdivisions);
                    double minLongitude = 180;
                    double maxLongitude = -180;
                    double minLatitude = 90;
                    double maxLatitude = -90;
                    for (int sample = first; sample <= last; sample++) {
                        minLongitude = Math.min(minLongitude, samples[sample].longitude);
                        maxLongitude = Math.max(maxLongitude, samples[sample].longitude);
                        minLatitude = Math.min(minLatitude, samples[sample].latitude);
                        maxLatitude = Math.max(maxLatitude, samples[sample].latitude);
                    }
                    // The box is padded by 0.0004 degrees of longitude and 0.0003 of latitude so
                    // that ways just beside the line are found.
                    List<TrackEdge> nearbyEdges = terrain.queryWays(
                            minLongitude - 0.0004, minLatitude - 0.0003,
                            maxLongitude + 0.0004, maxLatitude + 0.0003);
                    for (int step = first; step < last; step++) {
                        LatLng startSample = samples[step];
                        LatLng endSample = samples[step + 1];
                        // midpoint in microdegrees
                        double midLongitude = (startSample.longitude + endSample.longitude) * 500000.0;
                        double midLatitude = (startSample.latitude + endSample.latitude) * 500000.0;
                        double cosLatitude = Math.cos(Math.toRadians(midLatitude / 1000000.0));
                        double directionX = (samples[step + 1].longitude - samples[step].longitude) * 1000000.0
                                * cosLatitude;
                        double directionY = (endSample.latitude - startSample.latitude) * 1000000.0;
                        double sampleLength = Math.hypot(directionX, directionY);
                        // A zero-length step has no direction, so its snap stays null.
                        if (sampleLength == 0) {
                            continue;
                        }
                        SnapCandidate bestSingleSnap = null;
                        for (TrackEdge edge : nearbyEdges) {
                            int startX = edge.startX;
                            int endX = edge.endX;
                            int startY = edge.startY;
                            int endY = edge.endY;
                            // Quick reject: the step midpoint must lie within the edge's bounding
                            // box grown by 310 microdegrees of longitude and 220 of latitude.
                            if (midLongitude < Math.min(startX, endX) - 310
                                    || midLongitude > Math.max(startX, endX) + 310
                                    || midLatitude < Math.min(startY, endY) - 220
                                    || midLatitude > Math.max(startY, endY) + 220) {
                                continue;
                            }
                            double edgeX = (endX - startX) * cosLatitude;
                            double edgeY = endY - startY;
                            double edgeLength = Math.hypot(edgeX, edgeY);
                            if (edgeLength == 0) {
                                continue;
                            }
                            // The absolute cosine of the angle between step and edge, so walking a
                            // way in either direction counts. Below 0.8, roughly 37 degrees off,
                            // the edge is skipped.
                            double directionAlignment = Math.abs(directionY * edgeY + directionX * edgeX)
                                    / (edgeLength * sampleLength);
                            if (directionAlignment < 0.8) {
                                continue;
                            }
                            double relativeX = (midLongitude - startX) * cosLatitude;
                            double relativeY = midLatitude - startY;
                            // Clamping to [0, 1] measures the distance to the edge segment itself
                            // rather than to its infinite line.
                            double projection = Math.max(0.0, Math.min(1.0,
                                    (relativeY * edgeY + relativeX * edgeX) / (edgeLength * edgeLength)));
                            double nearestX = relativeX - edgeX * projection;
                            double nearestY = relativeY - projection * edgeY;
                            // microdegrees to metres
                            double distanceMeters = Math.hypot(nearestX, nearestY) * 0.1112;
                            if (distanceMeters > 20.0) {
                                continue;
                            }
                            // Each point of misalignment costs like 10 m of distance: alignment
                            // 0.95 at 6 m scores 0.5 + 6 = 6.5. Only a strictly lower penalty
                            // replaces the best, so ties keep the earlier edge.
                            double penalty = (1.0 - directionAlignment) * 10.0 + distanceMeters;
                            if (bestSingleSnap == null || penalty < bestSingleSnap.penalty) {
                                bestSingleSnap = new SnapCandidate(penalty, edge.wayId, edge.surface);
                            }
                        }
                        bestSnaps[step] = bestSingleSnap;
                    }
                }

                // bridge single gaps between snaps onto the same way
                for (int step = 1; step < subdivisions - 1; step++) {
                    SnapCandidate previous = bestSnaps[step - 1];
                    SnapCandidate next = bestSnaps[step + 1];
                    if (bestSnaps[step] == null && previous != null && next != null
                            && previous.wayId == next.wayId && previous.surface == next.surface) {
                        bestSnaps[step] = previous;
                    }
                }

                // only runs of at least two steps and 35 m count
                for (int step = 0; step < subdivisions;) {
                    if (bestSnaps[step] == null) {
                        step++;
                        continue;
                    }
                    int runStart = step;
                    while (step < subdivisions && bestSnaps[step] != null) {
                        step++;
                    }
                    if (step - runStart >= 2 && (step - runStart) * metersPerStep >= 35) {
                        for (int current = runStart; current < step; current++) {
                            covers[current] = bestSnaps[current].surface;
                        }
                    }
                }
            }

            // Metres per cover code, in the order codes first appear along the leg.
            LinkedHashMap<Integer, Double> surfaceShares = new LinkedHashMap<>();
            double costSum = 0;
            for (int step = 0; step < subdivisions && meters >= 0.01; step++) {
                int selectedCover = covers[step];
                // Samples the middle of the step, recomputed from the UTM endpoints.
                double position = step + 0.5;
                LatLng sample = MgrsConverter.toLatLng(
                        (toEasting - fromEasting) * position / subdivisions + fromEasting,
                        (toNorthing - fromNorthing) * position / subdivisions + fromNorthing,
                        utmZone);

                boolean inTerrain = terrain.contains(sample.latitude, sample.longitude);
                // Outside the terrain package, even a matched way is discarded and the step counts
                // as unmapped.
                if (!inTerrain) {
                    selectedCover = 0;
                } else if (selectedCover == 0) {
                    GridInfo coverGrid = terrain.coverGrid;
                    if (terrain.contains(sample.latitude, sample.longitude)) {
                        // The cover grid is indexed directly in degrees, with rows counted down
                        // from originY.
                        int column = (int) Math.floor((sample.longitude - coverGrid.originX) / coverGrid.cellWidth);
                        int row = (int) Math.floor((coverGrid.originY - sample.latitude) / coverGrid.cellHeight);
                        selectedCover = terrain.coverAt(column, row);
                        if (!isKnownCover(selectedCover)) {
                            // majority vote of the eight neighbouring cells
                            int bestCover = 0;
                            int knownNeighbours = 0;
                            // isKnownCover only accepts codes up to 117, so every index into this
                            // table is in range.
                            int[] votes = new int[256];
                            for (int columnOffset = -1; columnOffset <= 1; columnOffset++) {
                                for (int rowOffset = -1; rowOffset <= 1; rowOffset++) {
                                    if (columnOffset == 0 && rowOffset == 0) {
                                        continue;
                                    }
                                    int neighbourCover = terrain.coverAt(column + columnOffset, row + rowOffset);
                                    if (!isKnownCover(neighbourCover)) {
                                        continue;
                                    }
                                    votes[neighbourCover]++;
                                    knownNeighbours++;
                                    // Ties between codes with equal votes go to the larger code.
                                    if (votes[neighbourCover] > votes[bestCover]
                                            || votes[neighbourCover] == votes[bestCover]
                                            && neighbourCover > bestCover) {
                                        bestCover = neighbourCover;
                                    }
                                }
                            }
                            // The winner needs at least 3 votes and more than half of the known
                            // neighbours. With 8 known neighbours split 4/3/1, 4 * 2 = 8 is not
                            // above 8, so the result is 0.
                            if (votes[bestCover] < 3 || votes[bestCover] * 2 <= knownNeighbours) {
                                bestCover = 0;
                            }
                            selectedCover = bestCover;
                        }
                    } else {
                        selectedCover = 0;
                    }
                }

                // Every step adds its length, so the shares of a leg sum to its length.
                surfaceShares.merge(selectedCover, metersPerStep, Double::sum);
                int surfaceGrade = 0;
                // Codes not listed here, such as farmland (40), snow (70) or water (80), keep
                // grade 0 and the base speed.
                if (selectedCover >= 101 && selectedCover <= 117) {
                    surfaceGrade = surfaceGrades[selectedCover - 101];
                } else if (selectedCover == 10) {
                    surfaceGrade = 3;
                } else if (selectedCover == 20) {
                    surfaceGrade = 4;
                } else if (selectedCover == 30) {
                    surfaceGrade = 2;
                } else if (selectedCover == 50) {
                    surfaceGrade = 1;
                } else if (selectedCover == 60 || selectedCover == 90) {
                    surfaceGrade = 4;
                }
                double speed = profile.speedOf(surfaceGrade, profile.speedOf(0, 4.5));
                // Speeds are in km/h, so 0.06 * metres / speed gives minutes: 25 m at 4.5 km/h
                // costs 0.333 min.
                costSum += 0.06 * metersPerStep / speed;
                if (selectedCover == 0) {
                    unmappedSurface = true;
                }
            }

            double segmentEffort = 0;
            double segmentMinutes = 0;
            if (meters >= 0.01) {
                // Grade-based effort is used when the elevation data is complete or at least one
                // step has a nonzero cover.
                boolean useGradeEffort = segmentComplete || surfaceShares.keySet().stream()
                        .anyMatch(cover -> cover != 0);
                if (!profile.includeTerrainAndBreaks || !useGradeEffort) {
                    // Plain time: the whole length at the grade-0 speed, with no climb, stage or
                    // fatigue pauses.
                    segmentEffort = 0.06 * meters / profile.speedOf(0, 4.5);
                    segmentMinutes = segmentEffort;
                } else {
                    double elevationEffort = 0;
                    if (segmentComplete) {
                        elevationEffort = (segmentDescent / profile.descentPerHour
                                + segmentAscent / profile.ascentPerHour) * 60.0;
                    }
                    // The larger of surface time and climb time plus half the smaller: costSum 30
                    // and elevationEffort 20 give 30 + 10 = 40 minutes.
                    double distributedEffort = Math.min(costSum, elevationEffort) * 0.5
                            + Math.max(costSum, elevationEffort);
                    double cumulativeEffort = totalEffort + distributedEffort;
                    // Each fatigue hour is charged once the cumulative effort crosses a multiple
                    // of (60 - pausePerHour). With pausePerHour 10, 120 effort minutes give
                    // ceil(2.4) - 1 = 2. completedFatigueHours carries over between legs, so only
                    // newly crossed hours are added to this leg.
                    int targetFatigueHour = profile.pausePerHour <= 0 ? 0
                            : Math.max(0, (int) Math.ceil(cumulativeEffort / (60.0 - profile.pausePerHour)) - 1);
                    segmentEffort = distributedEffort;
                    // Minutes are effort plus one stage pause plus a pause for each fatigue hour
                    // newly crossed during this leg.
                    segmentMinutes = (targetFatigueHour - completedFatigueHours) * profile.pausePerHour
                            + (profile.pausePerStage + segmentEffort);
                    completedFatigueHours = targetFatigueHour;
                }
            }

            totalDistance += meters;
            totalEffort += segmentEffort;
            totalMinutes += segmentMinutes;
            double segmentLength = meters;

            // Incomplete legs report NaN climb so that partial sums are not shown as real values.
            double ascentValue = segmentComplete ? segmentAscent : Double.NaN;
            double descentValue = segmentComplete ? segmentDescent : Double.NaN;
            double slope;
            double peakAscent = 0;
            double peakDescent = 0;
            String verticalDescription;
            if (!segmentComplete) {
                verticalDescription = "Höhendaten lückenhaft";
            } else if (metersPerStep == 0) {
                verticalDescription = "Keine Höhendifferenz";
            } else {
                // steepest gradient over a window of about 100 m
                int slopeWindow = Math.min(subdivisions,
                        (int) Math.ceil(99.99999999 / metersPerStep));
                for (int sample = 0; sample + slopeWindow < segmentElevations.length; sample++) {
                    double windowDistance = slopeWindow * metersPerStep;
                    // Grade in percent over the window; a 12 m rise over 100 m gives 12, reported
                    // as "kräftige Steigung (+12 %)".
                    slope = (segmentElevations[sample + slopeWindow] - segmentElevations[sample]) * 100.0 / windowDistance;
                    peakAscent = Math.max(peakAscent, slope);
                    peakDescent = Math.max(peakDescent, -slope);
                }
                StringJoiner verticalParts = new StringJoiner(" · ");
                // Peaks under 3 % are not mentioned; 8 % and 15 % separate the three wording
                // levels.
                if (peakAscent >= 3) {
                    verticalParts.add((peakAscent >= 15 ? "steiler Anstieg"
                            : peakAscent >= 8 ? "kräftige Steigung" : "leichte Steigung")
                            + " (+" + Math.round(peakAscent) + " %)");
                }
                if (peakDescent >= 3) {
                    verticalParts.add((peakDescent >= 15 ? "steiler Abstieg"
                            : peakDescent >= 8 ? "kräftiges Gefälle" : "leichtes Gefälle")
                            + " (−" + Math.round(peakDescent) + " %)");
                }
                verticalDescription = verticalParts.length() == 0 ? "weitgehend eben" : verticalParts.toString();
            }

            // totalMinutes here is the elapsed time at the end of this leg, including all earlier
            // legs.
            RouteLeg leg = new RouteLeg(from, to, segmentLength, azimuth, ascentValue, descentValue, surfaceShares,
                    verticalDescription, segmentMinutes, segmentEffort, totalMinutes);
            legs.add(leg);
        }

        // The Route receives the waypoint list, the profile and the radio channels as passed in.
        return new Route(waypoints, legs, points, profile, radioChannels, totalDistance, totalMinutes, totalEffort,
                ascent, descent, fullElevationCoverage, partialElevationCoverage, unmappedSurface);
    }

    /**
     * Builds the surface text for a leg from its cover shares. Legs under 1 cm get a fixed text.
     */
    public static String describeSurfaces(RouteLeg leg) {
        if (leg.distance < 0.01) {
            return "Keine Teilstrecke";
        }
        List<Map.Entry<Integer, Double>> entries = new ArrayList<>(leg.cover.entrySet());
        // Code 0 marks unmapped steps; these only reappear in the "prüfen" share below. The rest
        // are sorted by metres, largest first.
        entries.removeIf(entry -> entry.getKey() == 0);
        entries.sort(Map.Entry.<Integer, Double>comparingByValue().reversed());
        if (entries.isEmpty()) {
            return "Untergrund auf der Karte prüfen";
        }

        StringJoiner description = new StringJoiner(" / ");
        double describedMeters = 0;
        double mappedMeters = 0;
        int namedSurfaces = 0;
        for (Map.Entry<Integer, Double> entry : entries) {
            mappedMeters += entry.getValue();
            double share = entry.getValue() / leg.distance;
            // At most three surfaces are named. The first is always named; later ones need at
            // least 10 %. Skipped entries still count toward mappedMeters. For 1000 m with 600 m
            // of code 101, 300 m of 105, 50 m of 30 and 50 m unmapped, the result is "Asphalt 60 %
            // / Schotterweg 30 % / 5 % prüfen".
            if (namedSurfaces >= 3 || namedSurfaces > 0 && share < 0.1) {
                continue;
            }
            description.add(coverName(entry.getKey()) + " " + Math.round(share * 100) + " %");
            describedMeters += entry.getValue();
            namedSurfaces++;
        }
        double otherMeters = mappedMeters - describedMeters;
        // Mapped but unnamed metres are shown only from 12.5 % of the leg.
        if (otherMeters >= leg.distance * 0.125) {
            description.add("übrige " + Math.round(otherMeters / leg.distance * 100) + " %");
        }
        double missingMeters = leg.distance - mappedMeters;
        // Metres with no mapped cover are shown from 0.5 % of the leg.
        if (missingMeters >= leg.distance * 0.005) {
            description.add(Math.round(missingMeters / leg.distance * 100) + " % prüfen");
        }
        return description.toString();
    }

    public static boolean isKnownCover(int code) {
        // True only for codes that coverName knows: 10 to 100 from the switch and 101 to 117.
        return code != 0 && !coverName(code).equals("Unbekannt");
    }

    /**
     * Codes 101 to 117 are way surfaces; the round codes below are land-cover classes. Anything
     * else is "Unbekannt".
     */
    public static String coverName(int code) {
        if (code >= 101 && code <= 117) {
            return surfaceNames[code - 101];
        }
        return switch (code) {
            case 10 -> "Wald / Baumbestand";
            case 20 -> "Buschland";
            case 30 -> "Grasland";
            case 40 -> "Ackerflächen";
            case 50 -> "bebautes Gelände";
            case 60 -> "offener / karger Boden";
            case 70 -> "Schnee / Eis";
            case 80 -> "Gewässer";
            case 90 -> "Feuchtgebiet";
            case 95 -> "Mangroven";
            case 100 -> "Moos / Flechten";
            default -> "Unbekannt";
        };
    }

    /**
     * Below 1000, rounded metres; otherwise kilometres with two decimals and the German decimal
     * comma, for example 1234.5 gives "1,23 km".
     */
    public static String formatDistance(double meters) {
        if (meters < 1000) {
            return Math.round(meters) + " m";
        }
        return String.format(locale, "%.2f km", meters / 1000);
    }

    /**
     * Values strictly between 0 and 1 show "< 1 min". Otherwise minutes are rounded: 125.6 gives
     * 126, shown as "2 h 06 min".
     */
    public static String formatDuration(double minutes) {
        if (minutes > 0 && minutes < 1) {
            return "< 1 min";
        }
        long rounded = Math.round(minutes);
        if (rounded >= 60) {
            return String.format(locale, "%d h %02d min", rounded / 60, rounded % 60);
        }
        return rounded + " min";
    }

    /**
     * A negative start minute means no departure time is set. Start 1380 (23:00) plus 150 minutes
     * gives minute 1530, shown as "01:30 +1 T" with a day counter.
     */
    public static String formatTimeOfDay(int startMinute, double elapsedMinutes) {
        if (startMinute < 0) {
            return "—";
        }

        long minute = Math.round(elapsedMinutes) + startMinute;
        String clockTime = String.format(locale, "%02d:%02d", minute / 60 % 24, minute % 60);
        return clockTime + (minute >= 24 * 60 ? " +" + minute / (24 * 60) + " T" : "");
    }

    public static HikeProfile createProfile(int packIndex, boolean useNightValues, boolean includeTerrainAndBreaks, int departureMinutes) {
        // Each array holds one speed per surface grade 0 to 4; buildRoute uses entry 0 as the base
        // speed.
        double[] daySpeeds = {4.5, 5.5, 4.0, 3.0, 1.5};
        double[] darkSpeeds = {0.0, 4.25, 2.75, 1.75, 0.75};
        double ascentRate;
        double descentRate;
        // Packs 1 and 2 replace the defaults. Every other pack keeps the default arrays with
        // rates 300 and 500.
        if (packIndex == 1) {
            daySpeeds = new double[]{4.5, 5.0, 3.75, 2.75, 1.5};
            ascentRate = 275;
            descentRate = 475;
        } else if (packIndex == 2) {
            daySpeeds = new double[]{4.5, 4.0, 3.0, 2.0, 0.0};
            darkSpeeds = new double[]{0.0, 0.0, 0.0, 0.0, 0.4};
            ascentRate = 205;
            descentRate = 350;
        } else {
            ascentRate = 300;
            descentRate = 500;
        }
        // The pack index and both flags pass through unchanged. The two constants are the same for
        // every pack.
        return new HikeProfile(packIndex, daySpeeds, darkSpeeds, ascentRate, descentRate, 0.0, 10.0, useNightValues, includeTerrainAndBreaks, departureMinutes);
    }
}
