/*
 * Lays out a paginated roadmap report on a PdfDocument, tracking a vertical cursor down the
 * current page. The write methods reserve room through ensureSpace, which closes the page and
 * opens a new one with header and footer when content would cross the bottom margin. writeWrapped
 * does the line breaking that writeBody, writeNote and writeLeg build on, and drawRule separates
 * blocks. The left margin is 38 points, and contentRight keeps the same margin on the right.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import java.util.Locale;

public final class RoadmapPdfWriter {
    public final float contentRight;
    public PdfDocument.Page page;
    public final PdfDocument document;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final PaperFormat pageSpec;
    /**
     * Number given to the next page; it starts at 1 and startPage takes it and then increments it.
     */
    public int pageNumber;
    /**
     * Top of the next line in page coordinates, growing downward; each text line's baseline is
     * drawn at cursorY plus the text size.
     */
    public float cursorY;

    public RoadmapPdfWriter(PdfDocument document, PaperFormat pageSpec) {
        this.document = document;
        this.pageSpec = pageSpec;
        this.pageNumber = 1;
        this.contentRight = pageSpec.width - 38;
        this.startPage();
    }

    public final void startPage() {
        PdfDocument.Page current = this.page;
        PdfDocument document = this.document;
        // The open page is finished first because PdfDocument allows only one page to be open at a
        // time.
        if (current != null) {
            document.finishPage(current);
            this.page = null;
        }
        int number = this.pageNumber;
        this.pageNumber = number + 1;
        PaperFormat spec = this.pageSpec;
        this.page = document.startPage(new PdfDocument.PageInfo.Builder(spec.width, spec.height, number).create());
        Paint paint = this.paint;
        paint.setColor(-15386576);
        paint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        paint.setTextSize(23.0f);
        this.page.getCanvas().drawText("Demo Nav Tool \u00b7 Roadmap", 38.0f, 58.0f, paint);
        paint.setTextSize(9.0f);
        paint.setColor(-11507879);
        this.page.getCanvas().drawText("Seite " + number, this.contentRight - 35.0f, spec.height - 20, paint);
        // Content starts below the header title, whose baseline sits at 58.
        this.cursorY = 76.0f;
    }

    public final void ensureSpace(float height) {
        // The bottom margin is 39 points. On a page 842 high, a reservation starts a new page once
        // cursorY plus height exceeds 803.
        if (this.cursorY + height > this.pageSpec.height - 39) {
            this.startPage();
        }
    }

    public final void writeNote(String text) {
        this.writeWrapped(text, 9.0f, -11507879, false);
    }

    public final void writeBody(String text) {
        this.writeWrapped(text, 10.0f, -15386576, false);
    }

    public final void writeLeg(int number, RouteLeg routeLeg, HikeProfile hikeProfile) {
        // Reserves room for the whole leg block so its title line is not left alone at the page
        // bottom; long wrapped lines can still break the page on their own.
        this.ensureSpace(94.0f);
        String startName = routeLeg.from.name;
        RoutePoint waypoint = routeLeg.to;
        this.writeWrapped(number + " \u2192 " + (number + 1) + "   " + startName + " \u2192 " + waypoint.name, 10.0f, -15386576, true);
        this.writeBody(PdfReport.formatCoordinate(waypoint));
        double distance = routeLeg.distance;
        // Legs shorter than 0.01 show a dash in place of the bearing. Otherwise the bearing is
        // rounded and taken mod 360, so 359.6 prints as 000°.
        StringBuilder builder = new StringBuilder(distance < 0.01 ? "\u2014"
                : String.format(Locale.ROOT, "%03d\u00b0", Long.valueOf(Math.round(routeLeg.bearing) % 360L))).append(" \u00b7 ")
                .append(RouteUtils.formatDistance(distance)).append(" \u00b7 Gehzeit ").append(RouteUtils.formatDuration(routeLeg.walkingTime))
                .append(" \u00b7 Etappe ").append(RouteUtils.formatDuration(routeLeg.stageTime));
        int departure = hikeProfile.departureMinutes;
        // A negative departureMinutes leaves out the arrival time.
        this.writeBody(builder.append(departure >= 0 ? " \u00b7 Ankunft ".concat(RouteUtils.formatTimeOfDay(departure, routeLeg.cumulativeTime)) : "").toString());
        this.writeNote(RouteUtils.describeSurfaces(routeLeg));
        this.writeNote(PdfReport.formatElevationGain(routeLeg));
        this.drawRule();
    }

    public final void drawRule() {
        Paint paint = this.paint;
        paint.setColor(-4271675);
        paint.setStrokeWidth(0.6f);
        Canvas canvas = this.page.getCanvas();
        float y = this.cursorY;
        canvas.drawLine(38.0f, y + 2.0f, this.contentRight, y + 2.0f, paint);
        this.cursorY += 8.0f;
    }

    public final void writeHeading(String text) {
        this.ensureSpace(50.0f);
        this.cursorY += 12.0f;
        Paint paint = this.paint;
        paint.setColor(-15386576);
        paint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        paint.setTextSize(13.0f);
        this.page.getCanvas().drawText(text, 38.0f, this.cursorY + 12.0f, paint);
        this.cursorY += 20.0f;
        this.drawRule();
    }

    public final void writeWrapped(String text, float size, int color, boolean bold) {
        while (!text.isEmpty()) {
            this.ensureSpace(size + 5.0f);
            Typeface typeface = Typeface.create(bold ? "sans-serif-medium" : "sans-serif", Typeface.NORMAL);
            Paint paint = this.paint;
            paint.setTypeface(typeface);
            paint.setColor(color);
            paint.setTextSize(size);
            // breakText counts how many leading chars fit in the content width, contentRight minus
            // 38.
            int end = paint.breakText(text, true, this.contentRight - 38.0f, null);
            // Forcing at least one char keeps the loop moving even when not a single char fits.
            int fits = 1;
            if (end > 0) {
                fits = end;
            }
            end = fits;
            if (fits < text.length()) {
                // When text remains, the break moves back to the last space at or before that
                // point; a space at index 0, or no space at all, keeps the hard break.
                end = text.lastIndexOf(' ', fits);
                end = end > 0 ? end : fits;
            }
            this.page.getCanvas().drawText(text, 0, end, 38.0f, this.cursorY + size, paint);
            // trim drops the space the break landed on, along with any other blanks at the start
            // of the next line.
            text = text.substring(end).trim();
            // Lines are spaced at size plus 4, one less than the size plus 5 that ensureSpace
            // reserves for each line.
            this.cursorY += size + 4.0f;
        }
    }
}
