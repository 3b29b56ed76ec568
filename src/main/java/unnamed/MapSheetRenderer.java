/*
 * Draws one map sheet onto a Canvas. Header text comes first, then a raster image clipped to the
 * map frame and rotated about its centre, red 1 km grid lines with small upright labels, and grid
 * numbers in the margins where the rotated lines cross the frame. World positions are UTM metres,
 * scaled by pointsPerMetre, with y measured downward from bounds.north. rotatePoint repeats the
 * canvas rotation so that label positions can be tested against the frame. If the raster cannot be
 * read, only the header is drawn and an error is reported.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public abstract class MapSheetRenderer {

    public static void drawMapSheet(
            Canvas c,
            File renderFolder,
            MapArea bounds,
            MapArea gridBounds,
            PaperFormat options,
            float rotationDegrees,
            float calibrationScale
    ) throws IOException {
        List<RoutePoint> routePoints = Collections.emptyList();

        // At calibrationScale 1, bounds 4000 m wide give w = 4000 × 0.11338583 ≈ 453.5 canvas
        // units; mapLeft, mapTop and font sizes do not scale.
        float pointsPerMetre = 0.11338583f * calibrationScale;
        float mapLeft = 22.677166f;
        float mapTop = 45.354332f;

        float w = (float) (bounds.east - bounds.west) * pointsPerMetre;
        float h = (float) (bounds.north - bounds.south) * pointsPerMetre;

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        p.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        p.setColor(0xFF153830);
        p.setTextSize(10f);
        c.drawText("NEXUS MOBILE · " + options.title + " · 1:25 000", mapLeft, 14f, p);

        p.setTextSize(8f);
        p.setColor(0xFF98152A);
        // For calibrationScale 1.02 this reads "Printer calibration +2.00% · target 40 mm";
        // Locale.ROOT keeps the decimal point the same on every device locale.
        String calibrationLabel = calibrationScale == 1f
                ? "40 mm per grid kilometre"
                : String.format(Locale.ROOT, "Printer calibration %+,.2f%% · target 40 mm", (calibrationScale - 1f) * 100f);
        StringBuilder mgrs = new StringBuilder();
        TreeSet<String> cornerRefs = new TreeSet<>();
        // Samples nine points (west, middle and east × south, middle and north), converts each to
        // MGRS and keeps its first six characters; null results are skipped, and the TreeSet sorts
        // and removes duplicates.
        for (double e : new double[]{bounds.west, (bounds.west + bounds.east) / 2, bounds.east}) {
            for (double n : new double[]{bounds.south, (bounds.south + bounds.north) / 2, bounds.north}) {
                LatLng ref = MgrsConverter.toLatLng(e, n, bounds.zone);
                String full = MgrsConverter.toMgrs(ref.latitude, ref.longitude);
                if (full != null) cornerRefs.add(full.substring(0, 6));
            }
        }
        StringBuilder joinedRefs = new StringBuilder();
        Iterator<String> refIterator = cornerRefs.iterator();
        while (refIterator.hasNext()) {
            joinedRefs.append(refIterator.next());
            if (refIterator.hasNext()) joinedRefs.append(" / ");
        }
        mgrs.append("UTM ").append(bounds.zone).append("N · MGRS ")
                .append(joinedRefs.toString());
        c.drawText(mgrs + " · " + calibrationLabel, mapLeft, 24f, p);
        p.setColor(0xFF153830);
        LatLng center = bounds.center();
        String mapSheetRef = MgrsConverter.toMgrs(center.latitude, center.longitude);
        if (mapSheetRef != null) {
            c.drawText("Map centre: " + mapSheetRef, mapLeft, 34f, p);
        }

        // Both the raster branch and the failure branch restore this save, so the translate and
        // clip never reach the caller.
        c.save();
        c.translate(mapLeft, mapTop);
        c.clipRect(0, 0, w, h);
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, which sends
        // drawing to the else branch.
        Bitmap raster = BitmapFactory.decodeFile(new File(renderFolder, "oek.jpg").getPath());
        if (raster != null) {
            // The clip was set before this rotation, so it stays the axis-aligned frame while the
            // raster and grid turn about the frame centre.
            c.rotate(rotationDegrees, w / 2f, h / 2f);
            PixelRect mapPixels = gridBounds.toPixelRect();
            // A null source rect draws the whole bitmap, scaled into the gridBounds pixel rect
            // converted like world metres.
            c.drawBitmap(raster, null, new RectF(
                            (float) (mapPixels.left - bounds.west) * pointsPerMetre,
                            (float) (bounds.north - mapPixels.bottom) * pointsPerMetre,
                            (float) (mapPixels.right - bounds.west) * pointsPerMetre,
                            (float) (bounds.north - mapPixels.top) * pointsPerMetre),
                    p);
            // draw 1 km grid
            p.setColor(0xFF98152A);
            p.setStrokeWidth(0.88f);
            List<GridLine> gridLines = gridBounds.gridLines();
            for (GridLine g : gridLines) {
                // Kilometre 512 becomes 512000 m; vertical lines span gridBounds north to south at
                // that easting, and horizontal ones span west to east at that northing.
                double coordinate = g.kilometre * 1000.0;
                if (g.vertical) {
                    float x = (float) (coordinate - bounds.west) * pointsPerMetre;
                    c.drawLine(x, (float) (bounds.north - gridBounds.north) * pointsPerMetre, x, (float) (bounds.north - gridBounds.south) * pointsPerMetre, p);
                } else {
                    float y = (float) (bounds.north - coordinate) * pointsPerMetre;
                    c.drawLine((float) (gridBounds.west - bounds.west) * pointsPerMetre, y, (float) (gridBounds.east - bounds.west) * pointsPerMetre, y, p);
                }
            }
            // label every other segment
            p.setTextSize(8f);
            List<GridLabel> kmLabels = new ArrayList<>();
            for (GridLine g : gridBounds.gridLines()) {
                double lo = g.vertical ? gridBounds.south : gridBounds.west;
                double hi = g.vertical ? gridBounds.north : gridBounds.east;
                // m runs over the 1 km segments whose midpoint m*1000+500 lies in [lo, hi]; for lo
                // 512300 and hi 515800, m goes from ceil(511.8)=512 to floor(515.3)=515.
                for (int m = (int) Math.ceil(lo / 1000 - 0.5); m <= Math.floor(hi / 1000 - 0.5); m++) {
                    if (((g.kilometre + m) % 2) != 0) continue;
                    double s = g.kilometre * 1000.0;
                    double along = m * 1000 + 500;
                    // The text is the kilometre's last two digits (5347 gives "47"); on vertical
                    // lines x is the line and y the segment midpoint, and horizontal lines swap
                    // the two.
                    kmLabels.add(new GridLabel(String.format(Locale.ROOT, "%02d", g.kilometre % 100),
                            g.vertical ? s : along, g.vertical ? along : s));
                }
            }
            for (GridLabel gridLabel : kmLabels) {
                    float bx = (float) (gridLabel.x - bounds.west) * pointsPerMetre;
                    float by = (float) (bounds.north - gridLabel.y) * pointsPerMetre;
                    // rotatePoint gives where the rotated canvas really draws this point; labels
                    // within 6 units of any frame edge are skipped.
                    float[] edge = rotatePoint(bx, by, w, h, rotationDegrees);
                    if (edge[0] < 6f || edge[0] > w - 6f || edge[1] < 6f || edge[1] > h - 6f) continue;
                    c.save();
                    // Counter-rotating about the label point keeps the text upright while its
                    // position follows the grid; the nested save/restore limits this to one label.
                    c.rotate(-rotationDegrees, bx, by);
                    String label = gridLabel.text;
                    float ty = by + 2.7f;
                    p.setTextAlign(Paint.Align.CENTER);
                    p.setColor(0xFFFFFFFF);
                    // The white stroke is drawn first and the red fill over it, so each label gets
                    // a halo; the paint is left with FILL style and CENTER alignment.
                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeWidth(1.6f);
                    c.drawText(label, bx, ty, p);
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(0xFF98152A);
                    c.drawText(label, bx, ty, p);
                    c.restore();
            }
            if (!routePoints.isEmpty()) {
                ArrayList<EastingNorthing> poly = new ArrayList<>(routePoints.size());
                for (RoutePoint point : routePoints) {
                    poly.add(MgrsConverter.projectUtm(point.latitude, point.longitude, bounds.zone));
                }
                Path path = new Path();
                for (int si = 0; si < poly.size(); si++) {
                    EastingNorthing en = poly.get(si);
                    float x = (float) (en.easting - bounds.west) * pointsPerMetre;
                    float y = (float) (bounds.north - en.northing) * pointsPerMetre;
                    if (si == 0) path.moveTo(x, y); else path.lineTo(x, y);
                }
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeCap(Paint.Cap.ROUND);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setColor(0xFFFFFFFF);
                p.setStrokeWidth(4f);
                c.drawPath(path, p);
                p.setColor(0xFF161616);
                p.setStrokeWidth(1.8f);
                c.drawPath(path, p);
                p.setStyle(Paint.Style.FILL);
                p.setTextAlign(Paint.Align.CENTER);
                p.setTextSize(8f);
                for (int si = 0; si < poly.size(); si++) {
                    EastingNorthing en = poly.get(si);
                    float x = (float) (en.easting - bounds.west) * pointsPerMetre;
                    float y = (float) (bounds.north - en.northing) * pointsPerMetre;
                    p.setColor(0xFFFFFFFF);
                    c.drawCircle(x, y, 7.5f, p);
                    p.setColor(0xFF161616);
                    c.drawCircle(x, y, 6.6f, p);
                    p.setColor(0xFFFFFFFF);
                    c.drawText(Integer.toString(si + 1), x, y + 2.7f, p);
                }
            }
            // Removes the rotation, clip and translate, so the margin labels below use page
            // coordinates outside the frame.
            c.restore();
            p.setColor(0xFF98152A);
            p.setTextSize(8f);
            p.setTextAlign(Paint.Align.CENTER);
            p.setStrokeWidth(0.7f);
            for (GridLine g : gridLines) {
                // intersect the rotated grid line with the frame edges and put its label in the margin there
                boolean vertical = g.vertical;
                String label = String.format(Locale.ROOT, "%03d", g.kilometre % 1000);
                double coordinate = g.kilometre * 1000.0;
                // The anchor is where the unrotated line meets the top edge (vertical) or left
                // edge (horizontal), and the tangent is one unit along the line; rotating both
                // gives the drawn line's point and direction (dx, dy).
                float ax = vertical ? (float) (coordinate - bounds.west) * pointsPerMetre : 0f;
                float ay = vertical ? 0f : (float) (bounds.north - coordinate) * pointsPerMetre;
                float[] anchor = rotatePoint(ax, ay, w, h, rotationDegrees);
                float[] tangent = rotatePoint(ax + (vertical ? 0 : 1), ay + (vertical ? 1 : 0), w, h, rotationDegrees);
                float dx = tangent[0] - anchor[0], dy = tangent[1] - anchor[1];
                // Solves the drawn line for y = 0 and y = h; a near-horizontal direction gives
                // NaN, and since every NaN comparison is false, no label is drawn. At 0°, a
                // vertical line at x 100 has dx 0 and dy 1, so topX = bottomX = 100 and it gets no
                // side labels.
                float topX = Math.abs(dy) > 1e-4f ? anchor[0] - anchor[1] * dx / dy : Float.NaN;
                float bottomX = Math.abs(dy) > 1e-4f ? anchor[0] + (h - anchor[1]) * dx / dy : Float.NaN;
                // A label is drawn only for crossings more than 1 unit inside the frame width,
                // placed 3 above the top edge or 10 below the bottom.
                if (topX > 1f && topX < w - 1f) c.drawText(label, mapLeft + topX, mapTop - 3f, p);
                if (bottomX > 1f && bottomX < w - 1f) c.drawText(label, mapLeft + bottomX, mapTop + h + 10f, p);
                float leftY = Math.abs(dx) > 1e-4f ? anchor[1] - anchor[0] * dy / dx : Float.NaN;
                float rightY = Math.abs(dx) > 1e-4f ? anchor[1] + (w - anchor[0]) * dy / dx : Float.NaN;
                if (leftY > 1f && leftY < h - 1f) c.drawText(label, mapLeft - 11.338583f, mapTop + leftY + 2.7f, p);
                if (rightY > 1f && rightY < h - 1f) c.drawText(label, mapLeft + w + 11.338583f, mapTop + rightY + 2.7f, p);
            }

            p.setTextAlign(Paint.Align.LEFT);
            p.setTextSize(6.7f);
            p.setColor(0xFF153830);
            c.drawText("© BEV · KM50-R 01.07.2021 · CC BY 4.0 · 1:25 000 extract with HBC grid", mapLeft, options.height - 3, p);
        } else {
            c.restore();
            ErrorReporter.report("ÖK-Raster konnte für das PDF nicht gelesen werden.");
        }
    }

    /**
     * Rotates (x, y) about the frame centre with the same matrix form Canvas.rotate uses; for w
     * 200, h 100 and 90°, (200, 50) becomes (100, 150).
     */
    public static float[] rotatePoint(float x, float y, float w, float h, float degrees) {
        double radians = Math.toRadians(degrees);
        double cos = Math.cos(radians), sin = Math.sin(radians);
        float cx = w / 2f, cy = h / 2f;
        double dx = x - cx, dy = y - cy;
        return new float[]{(float) (cx + dx * cos - dy * sin), (float) (cy + dx * sin + dy * cos)};
    }
}
