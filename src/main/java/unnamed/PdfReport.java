/*
 * Lays out a hiking route as a multi-section PDF report: start and totals, an elevation chart, the
 * pace profile, one block per leg, and radio channels. writePdf drives a RoadmapPdfWriter that
 * holds the current page and a vertical cursor; sections are written in a fixed order and the last
 * page is finished in the finally block. The static helpers build single lines of text or draw the
 * chart onto a canvas at a given scale.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import java.util.ArrayList;
import java.util.Locale;

public abstract class PdfReport {
    public static void writePdf(final PdfDocument pdfDocument, final PaperFormat paperFormat, final Route route) {
        // The writer holds the current page and cursorY; every section below appends through it in
        // order.
        final RoadmapPdfWriter roadmapPdfWriter = new RoadmapPdfWriter(pdfDocument, paperFormat);
        try {
            roadmapPdfWriter.writeHeading("");
            final HikeProfile profile = route.profile;
            final double totalDuration = route.totalDuration;
            final StringBuilder start = new StringBuilder();
            start.append("Start: ");
            // An empty waypoint list makes get(0) throw before any start line is written.
            start.append(route.waypoints.get(0).name);
            start.append("");
            start.append(formatCoordinate(route.waypoints.get(0)));
            roadmapPdfWriter.writeBody(start.toString());
            final StringBuilder totals = new StringBuilder();
            totals.append("Gesamtstrecke ");
            totals.append(RouteUtils.formatDistance(route.distance));
            totals.append("");
            totals.append(RouteUtils.formatDuration(route.walkDuration));
            totals.append("   \u00b7   Gesamtdauer ");
            totals.append(RouteUtils.formatDuration(totalDuration));
            roadmapPdfWriter.writeBody(totals.toString());
            final int departureMinutes = profile.departureMinutes;
            // Negative departure minutes skip the departure and arrival line; arrival is formatted
            // from the same departure minutes with the total duration passed in.
            if (departureMinutes >= 0) {
                final StringBuilder times = new StringBuilder();
                times.append("Abmarsch ");
                times.append(RouteUtils.formatTimeOfDay(departureMinutes, 0.0));
                times.append("   \u00b7   Zielankunft ca. ");
                times.append(RouteUtils.formatTimeOfDay(departureMinutes, totalDuration));
                roadmapPdfWriter.writeBody(times.toString());
            }
            roadmapPdfWriter.writeNote(routeNote(route));
            roadmapPdfWriter.writeNote("\u00a9 \u00d6sterreichisches Adressregister, Stichtagsdaten vom 01.10.2026 \u00b7 CC BY 4.0");
            roadmapPdfWriter.writeHeading("H\u00f6henprofil");
            if (route.hasElevation) {
                // The chart needs 170 points of room: it starts 6 below the cursor, the box is 140
                // high, and the cursor then moves 151 so it sits 5 below the box.
                roadmapPdfWriter.ensureSpace(170.0f);
                final float cursorY = roadmapPdfWriter.cursorY;
                // Drawn straight onto the current page's canvas at scale 1, from x 38 to the
                // writer's right content edge.
                drawElevationChart(roadmapPdfWriter.page.getCanvas(), route, new RectF(38.0f, cursorY + 6.0f, roadmapPdfWriter.contentRight, cursorY + 146.0f), 1.0f);
                roadmapPdfWriter.cursorY += 151.0f;
                roadmapPdfWriter.writeBody(ascentSummary(route));
            }
            else {
                roadmapPdfWriter.writeNote("F\u00fcr diese Route sind keine H\u00f6henwerte im aktiven Gel\u00e4ndepaket vorhanden.");
            }
            roadmapPdfWriter.writeNote("Gel\u00e4ndemodell \u00a9 BEV \u00b7 25 m \u00b7 CC BY 4.0 | ESA WorldCover 2021 | Wegenetz \u00a9 OpenStreetMap-Mitwirkende (ODbL)");
            roadmapPdfWriter.writeHeading("Gep\u00e4ck- und Gehzeitprofil");
            final StringBuilder pack = new StringBuilder();
            // packIndex indexes packNames directly, so it must be within that array's range.
            pack.append(RouteUtils.packNames[profile.packIndex]);
            pack.append("");
            pack.append(profile.useNightValues ? "Nacht" : "Tag");
            roadmapPdfWriter.writeBody(pack.toString());
            // One line per track type; daySpeeds and darkSpeeds are read at the same index, so
            // both must be at least as long as trackNames. A speed of zero or below yields empty
            // text instead of a number.
            for (int i = 0; i < RouteUtils.trackNames.length; ++i) {
                final StringBuilder speeds = new StringBuilder();
                speeds.append(RouteUtils.trackNames[i]);
                speeds.append("   \u00b7   Tag ");
                final double daySpeed = profile.daySpeeds[i];
                String dayText;
                if (daySpeed > 0.0) {
                    dayText = String.format(RouteUtils.locale, "", daySpeed);
                }
                else {
                    dayText = "";
                }
                speeds.append(dayText);
                speeds.append("");
                final double nightSpeed = profile.darkSpeeds[i];
                String nightText;
                if (nightSpeed > 0.0) {
                    nightText = String.format(RouteUtils.locale, "", nightSpeed);
                }
                else {
                    nightText = "";
                }
                speeds.append(nightText);
                speeds.append("");
                roadmapPdfWriter.writeBody(speeds.toString());
            }
            final StringBuilder rates = new StringBuilder();
            rates.append("Aufstieg ");
            rates.append(Math.round(profile.ascentPerHour));
            rates.append(" m/h \u00b7 Abstieg ");
            rates.append(Math.round(profile.descentPerHour));
            rates.append(" m/h \u00b7 Pause je Etappe ");
            rates.append(RouteUtils.formatDuration(profile.pausePerStage));
            rates.append(" \u00b7 Pause pro Stunde ");
            rates.append(RouteUtils.formatDuration(profile.pausePerHour));
            roadmapPdfWriter.writeNote(rates.toString());
            roadmapPdfWriter.writeHeading("Etappen");
            int legNumber = 1;
            for (final RouteLeg leg : route.legs) {
                roadmapPdfWriter.writeLeg(legNumber, leg, profile);
                ++legNumber;
            }
            roadmapPdfWriter.writeHeading("Funkkan\u00e4le");
            boolean anyChannel = false;
            for (final RadioChannel radioChannel : route.radioChannels) {
                final String note = radioChannel.comment;
                // Channels not flagged for the PDF are skipped and do not count toward anyChannel.
                if (!radioChannel.showInPdf) {
                    continue;
                }
                anyChannel = true;
                roadmapPdfWriter.ensureSpace(55.0f);
                final StringBuilder channelLine = new StringBuilder();
                channelLine.append(radioChannel.name);
                channelLine.append("   \u00b7   Kanal ");
                final String channel = radioChannel.channel;
                String channelText;
                if (channel.isEmpty()) {
                    channelText = "";
                }
                else {
                    channelText = channel;
                }
                channelLine.append(channelText);
                channelLine.append("   \u00b7   Subkanal ");
                final String subchannel = radioChannel.subchannel;
                String subchannelText;
                if (subchannel.isEmpty()) {
                    subchannelText = "";
                }
                else {
                    subchannelText = subchannel;
                }
                channelLine.append(subchannelText);
                // -15386576 is the same ARGB color used for the elevation chart's line.
                roadmapPdfWriter.writeWrapped(channelLine.toString(), 10.0f, -15386576, true);
                final StringBuilder frequencyLine = new StringBuilder();
                frequencyLine.append("Frequenz ");
                final String frequency = radioChannel.frequency;
                String frequencyText;
                if (frequency.isEmpty()) {
                    frequencyText = "";
                }
                else {
                    frequencyText = frequency;
                }
                frequencyLine.append(frequencyText);
                frequencyLine.append("");
                final String tone = radioChannel.tone;
                String toneText;
                if (tone.isEmpty()) {
                    toneText = "";
                }
                else {
                    toneText = tone;
                }
                frequencyLine.append(toneText);
                frequencyLine.append("");
                roadmapPdfWriter.writeBody(frequencyLine.toString());
                if (!note.isEmpty()) {
                    roadmapPdfWriter.writeNote(note);
                }
                roadmapPdfWriter.drawRule();
            }
            // If no channel was flagged, a note says none were selected, so the section is never
            // left empty.
            if (!anyChannel) {
                roadmapPdfWriter.writeNote("F\u00fcr dieses PDF sind keine Funkkan\u00e4le ausgew\u00e4hlt.");
            }
        }
        finally {
            // finishPage runs even when writing throws, and page is set to null so the same page
            // cannot be finished twice.
            if (roadmapPdfWriter.page != null) {
                roadmapPdfWriter.document.finishPage(roadmapPdfWriter.page);
                roadmapPdfWriter.page = null;
            }
        }
    }

    public static String formatCoordinate(final RoutePoint routePoint) {
        // Prefers MgrsConverter's result; only when it returns null does it fall back to a
        // formatted latitude and longitude pair.
        final String mgrs = MgrsConverter.toMgrs(routePoint.latitude, routePoint.longitude);
        if (mgrs == null) {
            return String.format(Locale.GERMANY, "", routePoint.latitude, routePoint.longitude);
        }
        return mgrs;
    }

    public static void drawElevationChart(final Canvas canvas, final Route route, final RectF bounds, final float scale) {
        final ArrayList<ElevationPoint> elevationPoints = route.elevationPoints;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        paint.setTextSize(scale * 10.0f);
        // The plot box is inset from bounds by scaled margins: 44 left for the elevation labels,
        // 13 top, 16 right and 21 bottom for the distance labels; a box with no width or height
        // draws nothing.
        final RectF plot = new RectF(bounds.left + 44.0f * scale, bounds.top + 13.0f * scale, bounds.right - 16.0f * scale, bounds.bottom - 21.0f * scale);
        if (plot.width() <= 0.0f || plot.height() <= 0.0f) {
            return;
        }
        final double distance = route.distance;
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        // Min and max ignore non-finite elevations; if none are finite, min stays infinite and
        // nothing is drawn.
        for (final ElevationPoint point : elevationPoints) {
            final double elevation = point.elevation;
            if (Double.isFinite(elevation)) {
                min = Math.min(min, elevation);
                max = Math.max(max, elevation);
            }
        }
        if (!Double.isFinite(min)) {
            return;
        }
        // A zero route distance would divide by zero in the x mapping below, so the chart is
        // skipped.
        if (distance <= 0.0) {
            return;
        }
        // Axis bounds rounded to whole 10 m steps, spanning at least 10 m.
        final double lowerBound = Math.floor(min / 10.0) * 10.0;
        // Example: elevations 512 to 538 give bounds 510 and 540; a flat 500 gives 500 and 510
        // through the minimum span, which also keeps the divisor in the y mapping nonzero.
        final double upperBound = Math.max(lowerBound + 10.0, Math.ceil(max / 10.0) * 10.0);
        paint.setColor(-985617);
        canvas.drawRect(plot, paint);
        // Three gridlines at bottom, middle and top, each labelled with the rounded elevation at
        // that height; with bounds 510 and 540 the labels are 510, 525 and 540.
        for (int i = 0; i <= 2; ++i) {
            final float lineY = plot.bottom - plot.height() * i / 2.0f;
            paint.setColor(-4271675);
            paint.setStrokeWidth(scale * 0.65f);
            canvas.drawLine(plot.left, lineY, plot.right, lineY, paint);
            paint.setColor(-11507879);
            paint.setTextAlign(Paint.Align.RIGHT);
            final StringBuilder sb = new StringBuilder();
            sb.append(Math.round(lowerBound + (upperBound - lowerBound) * i / 2.0));
            sb.append("");
            canvas.drawText(sb.toString(), plot.left - 5.0f * scale, 3.0f * scale + lineY, paint);
        }
        paint.setColor(-11507879);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("", plot.left, scale * 15.0f + plot.bottom, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(RouteUtils.formatDistance(distance), plot.right, scale * 15.0f + plot.bottom, paint);
        // Clipping to the plot keeps leg lines and the elevation path inside the box; restore
        // removes the clip at the end.
        canvas.save();
        canvas.clipRect(plot);
        paint.setColor(-8149357);
        paint.setStrokeWidth(scale * 0.55f);
        double legEnd = 0.0;
        // Each leg boundary is drawn at its cumulative distance as a fraction of the route
        // distance; legs of 2 km and 3 km on a 5 km route put lines at 40% and 100% of the width.
        for (final RouteLeg routeLeg : route.legs) {
            legEnd += routeLeg.distance;
            final float legX = plot.left + plot.width() * (float)(legEnd / distance);
            canvas.drawLine(legX, plot.top, legX, plot.bottom, paint);
        }
        final Path path = new Path();
        // A non-finite elevation breaks the line: the next finite point starts a new subpath with
        // moveTo instead of joining across the gap.
        boolean startSegment = true;
        for (final ElevationPoint elevationPoint : elevationPoints) {
            final double elevation = elevationPoint.elevation;
            if (!Double.isFinite(elevation)) {
                startSegment = true;
            }
            else {
                final float x = plot.left + plot.width() * (float)(elevationPoint.distance / distance);
                // y maps lowerBound to plot.bottom and upperBound to plot.top; 525 between 510 and
                // 540 lands halfway up.
                final float y = plot.bottom - plot.height() * (float)((elevation - lowerBound) / (upperBound - lowerBound));
                if (startSegment) {
                    path.moveTo(x, y);
                }
                else {
                    path.lineTo(x, y);
                }
                startSegment = false;
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(-15386576);
        paint.setStrokeWidth(scale * 1.7f);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    public static String ascentSummary(final Route route) {
        final StringBuilder sb = new StringBuilder();
        sb.append("Aufstieg ca. ");
        sb.append(Math.round(route.ascent));
        sb.append(" m \u00b7 Abstieg ca. ");
        sb.append(Math.round(route.descent));
        sb.append("");
        String suffix;
        // Incomplete routes get a suffix saying the totals cover only the sections that exist.
        if (route.complete) {
            suffix = "";
        }
        else {
            suffix = " \u00b7 nur vorhandene Abschnitte";
        }
        sb.append(suffix);
        return sb.toString();
    }

    public static String formatElevationGain(final RouteLeg routeLeg) {
        final double ascentMeters = routeLeg.ascentMeters;
        final String slopeNote = routeLeg.slopeNote;
        // A non-finite ascent skips the numbers entirely and returns the slope note with a remark
        // that time was estimated without the missing height meters.
        if (!Double.isFinite(ascentMeters)) {
            return slopeNote + " \u00b7 Zeit ohne fehlende H\u00f6henmeter gesch\u00e4tzt";
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("+");
        sb.append(Math.round(routeLeg.ascentMeters));
        sb.append("");
        sb.append(Math.round(routeLeg.descentMeters));
        sb.append("");
        sb.append(slopeNote);
        return sb.toString();
    }

    public static String routeNote(final Route route) {
        final HikeProfile profile = route.profile;
        final boolean hasEstimates = route.hasEstimates;
        // Three cases, checked in order: without terrain and breaks, a plain base-pace note; with
        // no elevation but estimates, a note that gaps used base pace; otherwise the full note,
        // plus a gap warning unless the route is complete and has no estimates.
        if (!profile.includeTerrainAndBreaks) {
            return "Direkte Teilstrecken \u00b7 Basistempo ohne Gel\u00e4nde und Pausen.";
        }
        if (!route.hasElevation && hasEstimates) {
            return "Direkte Teilstrecken \u00b7 fehlende Daten mit Basistempo gesch\u00e4tzt.";
        }
        final StringBuilder sb = new StringBuilder("Direkte Teilstrecken \u00b7 Gehzeit aus Wegbelag, Gel\u00e4nde, H\u00f6henmetern und Pausen.");
        String suffix;
        if (route.complete && !hasEstimates) {
            suffix = "";
        }
        else {
            suffix = " L\u00fccken sind als Sch\u00e4tzung markiert.";
        }
        sb.append(suffix);
        return sb.toString();
    }
}
