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
    public static void writePdf(final PdfDocument pdfDocument, final ReportOptions paperFormat, final Route route) {
        final RoadmapPdfWriter roadmapPdfWriter = new RoadmapPdfWriter(pdfDocument, paperFormat);
        try {
            roadmapPdfWriter.writeHeading("");
            final HikeProfile profile = route.profile;
            final double totalDuration = route.totalDuration;
            final StringBuilder sb = new StringBuilder();
            sb.append("Start: ");
            sb.append(route.waypoints.get(0).name);
            sb.append("");
            sb.append(formatCoordinate(route.waypoints.get(0)));
            roadmapPdfWriter.writeBody(sb.toString());
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("Gesamtstrecke ");
            sb2.append(RouteUtils.formatDistance(route.distance));
            sb2.append("");
            sb2.append(RouteUtils.formatDuration(route.walkDuration));
            sb2.append("   \u00b7   Gesamtdauer ");
            sb2.append(RouteUtils.formatDuration(totalDuration));
            roadmapPdfWriter.writeBody(sb2.toString());
            final int departureMinutes = profile.departureMinutes;
            if (departureMinutes >= 0) {
                final StringBuilder sb3 = new StringBuilder();
                sb3.append("Abmarsch ");
                sb3.append(RouteUtils.formatTimeOfDay(departureMinutes, 0.0));
                sb3.append("   \u00b7   Zielankunft ca. ");
                sb3.append(RouteUtils.formatTimeOfDay(departureMinutes, totalDuration));
                roadmapPdfWriter.writeBody(sb3.toString());
            }
            roadmapPdfWriter.writeNote(routeNote(route));
            roadmapPdfWriter.writeNote("\u00a9 \u00d6sterreichisches Adressregister, Stichtagsdaten vom 01.10.2026 \u00b7 CC BY 4.0");
            roadmapPdfWriter.writeHeading("H\u00f6henprofil");
            if (route.hasElevation) {
                roadmapPdfWriter.ensureSpace(170.0f);
                final float cursorY = roadmapPdfWriter.cursorY;
                drawElevationChart(roadmapPdfWriter.page.getCanvas(), route, new RectF(38.0f, cursorY + 6.0f, roadmapPdfWriter.contentRight, cursorY + 146.0f), 1.0f);
                roadmapPdfWriter.cursorY += 151.0f;
                roadmapPdfWriter.writeBody(ascentSummary(route));
            }
            else {
                roadmapPdfWriter.writeNote("F\u00fcr diese Route sind keine H\u00f6henwerte im aktiven Gel\u00e4ndepaket vorhanden.");
            }
            roadmapPdfWriter.writeNote("Gel\u00e4ndemodell \u00a9 BEV \u00b7 25 m \u00b7 CC BY 4.0 | ESA WorldCover 2021 | Wegenetz \u00a9 OpenStreetMap-Mitwirkende (ODbL)");
            roadmapPdfWriter.writeHeading("Gep\u00e4ck- und Gehzeitprofil");
            final StringBuilder sb4 = new StringBuilder();
            sb4.append(RouteUtils.packNames[profile.packIndex]);
            sb4.append("");
            sb4.append(profile.useNightValues ? "Nacht" : "Tag");
            roadmapPdfWriter.writeBody(sb4.toString());
            for (int i = 0; i < RouteUtils.trackNames.length; ++i) {
                final StringBuilder sb5 = new StringBuilder();
                sb5.append(RouteUtils.trackNames[i]);
                sb5.append("   \u00b7   Tag ");
                final double walkHours = profile.daySpeeds[i];
                String walkText;
                if (walkHours > 0.0) {
                    walkText = String.format(RouteUtils.locale, "", walkHours);
                }
                else {
                    walkText = "";
                }
                sb5.append(walkText);
                sb5.append("");
                final double restHours = profile.darkSpeeds[i];
                String restText;
                if (restHours > 0.0) {
                    restText = String.format(RouteUtils.locale, "", restHours);
                }
                else {
                    restText = "";
                }
                sb5.append(restText);
                sb5.append("");
                roadmapPdfWriter.writeBody(sb5.toString());
            }
            final StringBuilder sb6 = new StringBuilder();
            sb6.append("Aufstieg ");
            sb6.append(Math.round(profile.ascentPerHour));
            sb6.append(" m/h \u00b7 Abstieg ");
            sb6.append(Math.round(profile.descentPerHour));
            sb6.append(" m/h \u00b7 Pause je Etappe ");
            sb6.append(RouteUtils.formatDuration(profile.pausePerStage));
            sb6.append(" \u00b7 Pause pro Stunde ");
            sb6.append(RouteUtils.formatDuration(profile.pausePerHour));
            roadmapPdfWriter.writeNote(sb6.toString());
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
                if (!radioChannel.showInPdf) {
                    continue;
                }
                anyChannel = true;
                roadmapPdfWriter.ensureSpace(55.0f);
                final StringBuilder sb7 = new StringBuilder();
                sb7.append(radioChannel.name);
                sb7.append("   \u00b7   Kanal ");
                final String channel = radioChannel.channel;
                String channelText;
                if (channel.isEmpty()) {
                    channelText = "";
                }
                else {
                    channelText = channel;
                }
                sb7.append(channelText);
                sb7.append("   \u00b7   Subkanal ");
                final String subchannel = radioChannel.subchannel;
                String subchannelText;
                if (subchannel.isEmpty()) {
                    subchannelText = "";
                }
                else {
                    subchannelText = subchannel;
                }
                sb7.append(subchannelText);
                roadmapPdfWriter.writeWrapped(sb7.toString(), 10.0f, -15386576, true);
                final StringBuilder sb8 = new StringBuilder();
                sb8.append("Frequenz ");
                final String frequency = radioChannel.frequency;
                String frequencyText;
                if (frequency.isEmpty()) {
                    frequencyText = "";
                }
                else {
                    frequencyText = frequency;
                }
                sb8.append(frequencyText);
                sb8.append("");
                final String frequencyUnit = radioChannel.tone;
                String unitText;
                if (frequencyUnit.isEmpty()) {
                    unitText = "";
                }
                else {
                    unitText = frequencyUnit;
                }
                sb8.append(unitText);
                sb8.append("");
                roadmapPdfWriter.writeBody(sb8.toString());
                if (!note.isEmpty()) {
                    roadmapPdfWriter.writeNote(note);
                }
                roadmapPdfWriter.drawRule();
            }
            if (!anyChannel) {
                roadmapPdfWriter.writeNote("F\u00fcr dieses PDF sind keine Funkkan\u00e4le ausgew\u00e4hlt.");
            }
        }
        finally {
            if (roadmapPdfWriter.page != null) {
                roadmapPdfWriter.document.finishPage(roadmapPdfWriter.page);
                roadmapPdfWriter.page = null;
            }
        }
    }

    public static String formatCoordinate(final RoutePoint routePoint) {
        final String mgrs = MgrsConverter.toMgrs(routePoint.latitude, routePoint.longitude);
        if (mgrs == null) {
            return String.format(Locale.GERMANY, "", routePoint.latitude, routePoint.longitude);
        }
        return mgrs;
    }

    public static void drawElevationChart(final Canvas canvas, final Route route, final RectF rectF, final float scale) {
        final ArrayList<ElevationPoint> elevationPoints = route.elevationPoints;
        final Paint paint = new Paint(1);
        paint.setTypeface(Typeface.create("sans-serif", 0));
        paint.setTextSize(scale * 10.0f);
        final RectF plot = new RectF(rectF.left + 44.0f * scale, rectF.top + 13.0f * scale, rectF.right - 16.0f * scale, rectF.bottom - 21.0f * scale);
        if (plot.width() <= 0.0f || plot.height() <= 0.0f) {
            return;
        }
        final double distance = route.distance;
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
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
        if (distance <= 0.0) {
            return;
        }
        // Axis bounds rounded to whole 10 m steps, spanning at least 10 m.
        final double lowerBound = Math.floor(min / 10.0) * 10.0;
        final double upperBound = Math.max(lowerBound + 10.0, Math.ceil(max / 10.0) * 10.0);
        paint.setColor(-985617);
        canvas.drawRect(plot, paint);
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
        canvas.save();
        canvas.clipRect(plot);
        paint.setColor(-8149357);
        paint.setStrokeWidth(scale * 0.55f);
        double legEnd = 0.0;
        for (final RouteLeg routeLeg : route.legs) {
            legEnd += routeLeg.distance;
            final float legX = plot.left + plot.width() * (float)(legEnd / distance);
            canvas.drawLine(legX, plot.top, legX, plot.bottom, paint);
        }
        final Path path = new Path();
        boolean startSegment = true;
        for (final ElevationPoint elevationPoint : elevationPoints) {
            final double elevation2 = elevationPoint.elevation;
            if (!Double.isFinite(elevation2)) {
                startSegment = true;
            }
            else {
                final float x = plot.left + plot.width() * (float)(elevationPoint.distance / distance);
                final float y = plot.bottom - plot.height() * (float)((elevation2 - lowerBound) / (upperBound - lowerBound));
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
