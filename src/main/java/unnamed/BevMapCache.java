/*
 * Turns a latitude/longitude frame into cached map files. prepareMapFiles checks the input, works
 * out a UTM area on a 2.5 m grid and fetches the raster through saveRaster only when it is not yet
 * on disk. It returns a map of absolute paths and corner strings. For a print request it also
 * draws a PDF sheet, a JPEG preview and a PNG cut of that PDF, each written once and reused,
 * because the folder names hold every input that changes them. Corner strings from buildRasterInfo
 * and formatCorners share one order: top-left, top-right, bottom-left.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.function.IntConsumer;

public abstract class BevMapCache {
  public static synchronized HashMap prepareMapFiles(
      Context context,
      String paper,
      double latitude,
      double longitude,
      boolean download,
      double rotation,
      double measuredDistanceMm,
      double viewWidthMeters,
      double viewHeightMeters,
      ProgressReporter progress) throws IOException {
    // Non-finite coordinates, or ones outside latitude 46–50 and longitude 9–18, are rejected
    // before any file work.
    if (!Double.isFinite(latitude)
        || !Double.isFinite(longitude)
        || latitude < 46.0 || latitude > 50.0
        || longitude < 9.0 || longitude > 18.0) {
      throw new IOException("The frame is outside BEV map coverage.");
    }
    final PaperFormat options = PaperFormat.valueOf(paper);
    if (!Double.isFinite(measuredDistanceMm)
        || measuredDistanceMm < 37.0 || measuredDistanceMm > 43.0) {
      throw new IOException("Enter a measured distance from 37 to 43 mm.");
    }
    // The print scale is 40 divided by the measured distance: 40 mm gives 1.0, 42 mm about 0.952
    // and 37 mm about 1.081.
    final float scale = (float) (40.0 / measuredDistanceMm);
    // Longitudes below 12 use UTM zone 32, the rest zone 33; for example, 11.4 gives 32 and 16.4
    // gives 33.
    final int zone = longitude < 12.0 ? 32 : 33;
    final EastingNorthing center = MgrsConverter.projectUtm(latitude, longitude, zone);

    // Paper size is in millimetres, and landscape swaps the two sides; 16 mm of width and 24 mm of
    // height are kept for margins, so A4 portrait leaves 194 × 273 mm.
    final int width = options.a3 ? 297 : 210;
    final int height = options.a3 ? 420 : 297;
    final int contentWidth = (options.landscape ? height : width) - 16;
    final int contentHeight = (options.landscape ? width : height) - 24;
    // Each content millimetre covers 25 m divided by scale; at scale 1.0, A4 portrait gives 4850 ×
    // 6825 m.
    final double mapWidth = contentWidth * 25.0 / scale;
    final double mapHeight = contentHeight * 25.0 / scale;
    final double halfWidth = mapWidth / 2.0;
    final double halfHeight = mapHeight / 2.0;
    // Snapping the centre to a 2.5 m step puts nearby taps on the same area and cache key; for
    // example, 512,348.9 becomes 512,350.0.
    final double easting = Math.round(center.easting / 2.5) * 2.5;
    final double northing = Math.round(center.northing / 2.5) * 2.5;
    final double minX = easting - halfWidth;
    final double minY = northing - halfHeight;
    final double maxX = easting + halfWidth;
    final double maxY = northing + halfHeight;
    final MapArea exactArea =
        new MapArea(zone, minX, minY, maxX, maxY);

    // A positive view size in both directions selects overview mode, which returns right after the
    // raster info and makes no PDF outputs.
    final boolean overview = viewWidthMeters > 0.0 && viewHeightMeters > 0.0;
    if (!Double.isFinite(rotation)) {
      throw new IOException("Invalid map rotation.");
    }
    // Radians are rounded to hundredths of a degree and wrapped at 360: 370° gives 37000 % 36000 =
    // 1000, which is 10.0. Negative angles keep their sign, because % keeps the sign of its left
    // side.
    final float displayRotationDegrees =
        Math.round(Math.toDegrees(rotation) * 100.0) % 36000 / 100.0f;
    final double radians = Math.toRadians(displayRotationDegrees);
    final double cosine = Math.abs(Math.cos(radians));
    final double sine = Math.abs(Math.sin(radians));
    // The bounding box of the rotated sheet lets the raster cover it at any angle; at 90° the
    // width and height swap.
    double footprintWidth = (maxX - minX) * cosine + (maxY - minY) * sine;
    double footprintHeight = (maxX - minX) * sine + (maxY - minY) * cosine;
    // In overview the box follows the view instead. It is widened by 15% when there is no progress
    // listener and clamped to 10–28 km per side.
    if (overview) {
      final double searchSpread = progress == null ? 1.15 : 1.0;
      footprintWidth =
          Math.min(28000.0, Math.max(10000.0,
              (viewWidthMeters * cosine + viewHeightMeters * sine) * searchSpread));
      footprintHeight =
          Math.min(28000.0, Math.max(10000.0,
              (viewWidthMeters * sine + viewHeightMeters * cosine) * searchSpread));
    }
    final double footprintCenterX = (minX + maxX) / 2.0;
    final double footprintCenterY = (minY + maxY) / 2.0;
    // Only an unrotated print uses the exact area. Otherwise the raster covers the footprint box
    // around the same centre, while exactArea still drives the sheet and the TacMap corners.
    final MapArea area = displayRotationDegrees == 0.0f && !overview
        ? exactArea
        : new MapArea(zone,
          footprintCenterX - footprintWidth / 2.0,
          footprintCenterY - footprintHeight / 2.0,
          footprintCenterX + footprintWidth / 2.0,
          footprintCenterY + footprintHeight / 2.0);

    // The folder suffix depends on the mode, so progress-driven, overview and plain rasters of one
    // area are stored apart.
    final File cacheDirectory =
        new File(context.getFilesDir(), "oek25/" + area.cacheKey()
            + (progress != null
                ? "-native-v1"
                : overview ? "-overview" : ""));
    final File raster = new File(cacheDirectory, "oek.jpg");
    // With download false, a missing raster is an error and nothing is fetched. Overview rasters
    // keep every 4th pixel.
    if (!raster.isFile()) {
      if (!download) {
        throw new IOException("This frame is not stored. Load the ÖK25 raster first.");
      }
      if (!cacheDirectory.isDirectory() && !cacheDirectory.mkdirs()) {
        throw new IOException("Could not create the offline map folder.");
      }
      saveRaster(area, raster, overview ? 4 : 1, progress);
    }
    final HashMap values = buildRasterInfo(area, raster);
    // detail.csv is only written by saveRaster when a progress listener is given, so only then is
    // its path returned.
    if (progress != null) {
      values.put("details", new File(cacheDirectory, "detail.csv").getAbsolutePath());
    }
    if (overview) {
      return values;
    }

    // Paper, rotation and scale all go into the folder name, so each combination caches its own
    // PDF, preview and TacMap image.
    final File outputDirectory =
        new File(cacheDirectory, "print-v5-" + paper
            + "-" + displayRotationDegrees + "-" + scale);
    if (!outputDirectory.isDirectory() && !outputDirectory.mkdirs()) {
      throw new IOException("Could not create the PDF folder.");
    }
    final File pdf =
        new File(outputDirectory, "NEXUS-OK25-" + paper
            + (scale == 1.0f ? "" : "-Epson") + ".pdf");
    // The PDF is written to a .part file and then renamed, so an interrupted write never leaves a
    // file that this isFile check would accept. The finally delete removes the part file after a
    // failure and does nothing once the rename has moved it.
    if (!pdf.isFile()) {
      final PdfDocument document = new PdfDocument();
      try {
        final PdfDocument.PageInfo pageInfo =
            new PdfDocument.PageInfo.Builder(
                options.width, options.height, 1).create();
        final PdfDocument.Page page = document.startPage(pageInfo);
        MapSheetRenderer.drawMapSheet(page.getCanvas(),
            cacheDirectory, exactArea, area, options, displayRotationDegrees, scale);
        document.finishPage(page);
        final File temporaryPdf = new File(outputDirectory, "map.pdf.part");
        try {
          try (FileOutputStream output = new FileOutputStream(temporaryPdf)) {
            document.writeTo(output);
          }
          if (!temporaryPdf.renameTo(pdf)) {
            throw new IOException("Could not save the PDF.");
          }
        } finally {
          temporaryPdf.delete();
        }
      } finally {
        document.close();
      }
    }

    final File preview = new File(outputDirectory, "preview.jpg");
    if (!preview.isFile()) {
      // The longer page side becomes 720 pixels, and the canvas scale lets drawMapSheet use the
      // same page units as for the PDF.
      final float previewScale = 720f / Math.max(options.width, options.height);
      final Bitmap bitmap = Bitmap.createBitmap(
          Math.round(options.width * previewScale),
          Math.round(options.height * previewScale),
          Bitmap.Config.ARGB_8888);
      try {
        bitmap.eraseColor(Color.WHITE);
        final Canvas canvas = new Canvas(bitmap);
        canvas.scale(previewScale, previewScale);
        MapSheetRenderer.drawMapSheet(canvas, cacheDirectory, exactArea, area,
            options, displayRotationDegrees, scale);
        try (FileOutputStream output = new FileOutputStream(preview)) {
          if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output)) {
            throw new IOException("Could not save the preview.");
          }
        }
      } catch (IOException | RuntimeException e) {
        // A partial preview would pass the isFile check above on every later call.
        preview.delete();
        throw e;
      } finally {
        bitmap.recycle();
      }
    }
    values.put("pdf", pdf.getAbsolutePath());
    final File tacImage = new File(outputDirectory, "tacmap.png");
    if (!tacImage.isFile()) {
      // The TacMap image is cut from the finished PDF, so it shows exactly the printed drawing.
      renderTacRaster(pdf, tacImage, exactArea, scale);
    }
    values.put("tacImage", tacImage.getAbsolutePath());
    // These corners use the rounded angle that also names the folder, not the raw rotation
    // argument.
    values.put("tacCorners", formatCorners(exactArea, radians));
    values.put("tacLatitude", Double.toString(exactArea.center().latitude));
    values.put("tacLongitude", Double.toString(exactArea.center().longitude));
    values.put("preview", preview.getAbsolutePath());
    return values;
  }

  public static void saveRaster(MapArea area, File raster, int sampleStep,
      IntConsumer progress) throws IOException {
    final PixelRect pixels = area.toPixelRect();
    // The pixel count is the span divided by 2.5, then divided by sampleStep and rounded up: a
    // span of 4850 with step 4 gives 1940, then (1940 + 3) / 4 = 485.
    final int width = ((int) ((pixels.right - pixels.left) / 2.5) + sampleStep - 1) / sampleStep;
    final int height = ((int) ((pixels.bottom - pixels.top) / 2.5) + sampleStep - 1) / sampleStep;
    final Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    final File temporary = new File(raster.getParentFile(), "oek.jpg.part");
    // Without a progress listener the writer is null, and try-with-resources skips closing a null
    // resource.
    try (BufferedWriter details = progress == null ? null :
        new BufferedWriter(new FileWriter(new File(raster.getParentFile(), "detail.csv")))) {
      // Count the tile rows of every 50 km block as the progress total.
      int total = 0;
      // Rows start at pixels.bottom rounded up to a multiple of 50,000 and walk down while still
      // above pixels.top; for example, 5,320,100 becomes 5,350,000. Columns start at pixels.left
      // rounded down. Each block's row span is clipped to the rectangle and counted in groups of
      // 256 cells.
      for (int maxY = Math.floorDiv(pixels.bottom + 49_999, 50_000) * 50_000;
           maxY > pixels.top; maxY -= 50_000) {
        final int topRow = TileLoader.cellIndex(maxY - Math.min(maxY, pixels.bottom));
        final int bottomRow = TileLoader.cellIndex(maxY - Math.max(maxY - 50_000, pixels.top)) - 1;
        final int rows = bottomRow / 256 - topRow / 256 + 1;
        for (int minX = Math.floorDiv(pixels.left, 50_000) * 50_000;
             minX < pixels.right; minX += 50_000) {
          total += rows;
        }
      }
      // Keeping the total at least 1 stops the divisions by total from dividing by zero.
      total = Math.max(1, total);
      final int[] done = {0};
      final File rangeDirectory = new File(raster.getParentFile(), "ranges");
      if (progress != null && !rangeDirectory.isDirectory() && !rangeDirectory.mkdirs()) {
        throw new IOException("ÖK25-Zwischenspeicher nicht verfügbar");
      }
      final File[] ranges = rangeDirectory.listFiles(new RasterFileFilter());
      // Range files left over from an earlier run count as done: 10 files of a total of 40 start
      // progress at 24. The cap of 99 leaves 100 to the load, and listFiles gives null when the
      // folder was never created.
      final int initialProgress =
          ranges == null ? 0 : Math.min(99, ranges.length * 99 / total);
      if (progress != null) {
        progress.accept(initialProgress);
      }
      final double cx = (area.west + area.east) / 2.0;
      final double cy = (area.south + area.north) / 2.0;
      // Names the progress-mode cache folder for a 23,000 m square centred on this area. Its
      // listing goes to the loader only when progress is non-null.
      final String exactCacheKey = area.zone + ","
          + (cx - 11500.0) + "," + (cy - 11500.0) + "," + (cx + 11500.0) + "," + (cy + 11500.0);
      final File nativeRanges =
          new File(raster.getParentFile().getParentFile(),
              exactCacheKey + "-native-v1/ranges");
      TileLoader.load(area,
          new TileDrawer(details, raster, pixels, area, sampleStep, image),
          new TileVisitor(),
          new TileProgressListener(progress, initialProgress, done, total),
          new MapTileLoader(progress, rangeDirectory,
              progress == null ? null : nativeRanges.listFiles()));
      // The JPEG goes to a .part file that is renamed only after compress succeeds, so a failed
      // write leaves no oek.jpg for prepareMapFiles to take as cached.
      try (FileOutputStream output = new FileOutputStream(temporary)) {
        if (!image.compress(Bitmap.CompressFormat.JPEG, 96, output)) {
          throw new IOException("Could not save the BEV raster.");
        }
      }
      if (details != null) {
        // Flushing before the rename puts every detail line on disk by the time the raster
        // appears.
        details.flush();
      }
      if (!temporary.renameTo(raster)) {
        throw new IOException("Could not store the BEV raster.");
      }
      // Once the raster is stored, the range chunks are no longer needed; File.delete on the
      // folder succeeds only if every chunk is gone.
      final File[] rasterChunks = rangeDirectory.listFiles();
      if (rasterChunks != null) {
        for (final File chunk : rasterChunks) {
          chunk.delete();
        }
        rangeDirectory.delete();
      }
    } finally {
      image.recycle();
      // After a successful rename the part file no longer exists, so this delete only matters on
      // failure.
      temporary.delete();
    }
  }

  public static HashMap buildRasterInfo(MapArea area, File raster) {
    final HashMap values = new HashMap();
    values.put("raster", raster.getAbsolutePath());
    final PixelRect pixels = area.toPixelRect();
    // pixels.bottom is the larger northing, since saveRaster walks down from it toward top, so the
    // top-left corner pairs left with bottom. Three corners are enough, because the fourth follows
    // from them.
    final LatLng topLeft =
        MgrsConverter.toLatLng(pixels.left, pixels.bottom, area.zone);
    final LatLng topRight =
        MgrsConverter.toLatLng(pixels.right, pixels.bottom, area.zone);
    final LatLng bottomLeft =
        MgrsConverter.toLatLng(pixels.left, pixels.top, area.zone);
    values.put("corners", topLeft.latitude + "," + topLeft.longitude + ","
        + topRight.latitude + "," + topRight.longitude + ","
        + bottomLeft.latitude + "," + bottomLeft.longitude);
    return values;
  }

  public static void renderTacRaster(File pdf, File output, MapArea area,
      float printScale) throws IOException {
    // Dividing metres by 25 gives paper millimetres at scale 1; multiplying by 2.8346457 (72/25.4
    // points per mm) and printScale gives PDF points. For example, 4850 m at scale 1 is 194 mm,
    // about 549.9 pt.
    final float pdfWidth = (float) (area.east - area.west)
        * 2.8346457f * printScale / 25f;
    final float pdfHeight = (float) (area.north - area.south)
        * 2.8346457f * printScale / 25f;
    // The longer side is rendered at 1800 pixels; the bitmap only spans the map content, so the
    // margins shifted off by the matrix fall outside it.
    final float scale = 1_800f / Math.max(pdfWidth, pdfHeight);
    final Bitmap bitmap = Bitmap.createBitmap(
        Math.round(pdfWidth * scale), Math.round(pdfHeight * scale),
        Bitmap.Config.ARGB_8888);
    final File temporary = new File(output.getParentFile(), "tacmap.png.part");
    try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(
        pdf, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer = new PdfRenderer(descriptor)) {
      try (PdfRenderer.Page page = renderer.openPage(0)) {
        final android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Skip the page margins (8 mm left, 16 mm top) in points.
        matrix.setTranslate(-22.677166f, -45.354332f);
        // postScale applies after the translation, so the margin offsets stay in page points.
        matrix.postScale(scale, scale);
        page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        try (FileOutputStream pngOutput = new FileOutputStream(temporary)) {
          if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, pngOutput)) {
            throw new IOException("Could not save the TacMap raster.");
          }
        }
        if (!temporary.renameTo(output)) {
          throw new IOException("Could not store the TacMap raster.");
        }
      }
    } finally {
      bitmap.recycle();
      temporary.delete();
    }
  }

  public static String formatCorners(MapArea area, double radians) {
    final double centerX = (area.west + area.east) / 2.0;
    final double centerY = (area.south + area.north) / 2.0;
    final double halfWidth = (area.east - area.west) / 2.0;
    final double halfHeight = (area.north - area.south) / 2.0;
    final double cosine = Math.cos(radians);
    final double sine = Math.sin(radians);
    final StringBuilder value = new StringBuilder();
    // Each corner is rotated about the centre with y mirrored. At 0 radians, (-halfWidth,
    // -halfHeight) maps to (west, north), the top-left, which matches the order of
    // buildRasterInfo.
    final double[][] points = {
        {-halfWidth, -halfHeight}, {halfWidth, -halfHeight}, {-halfWidth, halfHeight}
    };
    for (final double[] point : points) {
      final LatLng latLng = MgrsConverter.toLatLng(
          centerX + point[0] * cosine + point[1] * sine,
          centerY + point[0] * sine - point[1] * cosine,
          area.zone);
      if (value.length() > 0) {
        value.append(',');
      }
      value.append(latLng.latitude).append(',').append(latLng.longitude);
    }
    return value.toString();
  }

  public static String exportToDownloads(Context context, String path)
      throws IOException {
    final File source = new File(path);
    // Canonical paths resolve ".." and links before the prefix test. The trailing separator stops
    // a sibling folder whose name starts with oek25 from matching.
    final String cacheRoot =
        new File(context.getFilesDir(), "oek25").getCanonicalPath() + File.separator;
    if (!source.getCanonicalPath().startsWith(cacheRoot) || !source.isFile()) {
      ErrorReporter.report("The selected PDF is not stored on this device.");
      return null;
    }
    // RELATIVE_PATH, IS_PENDING and MediaStore.Downloads need API 29 (Q); older versions get a
    // report and null.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      ErrorReporter.report("Use Share PDF to save on this Android version.");
      return null;
    }
    final ContentValues values = new ContentValues();
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, source.getName());
    values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
    values.put(MediaStore.MediaColumns.RELATIVE_PATH,
        Environment.DIRECTORY_DOWNLOADS + "/NEXUS MOBILE");
    // A pending entry stays hidden from other apps until the copy is done and the flag is cleared
    // below.
    values.put(MediaStore.MediaColumns.IS_PENDING, 1);
    final ContentResolver resolver = context.getContentResolver();
    final Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
    if (uri == null) {
      ErrorReporter.report("Could not open Downloads.");
      return null;
    }
    boolean complete = false;
    try {
      try (OutputStream output = resolver.openOutputStream(uri)) {
        if (output == null) {
          throw new IOException("Could not write to Downloads.");
        }
        Files.copy(source.toPath(), output);
      }
      values.clear();
      values.put(MediaStore.MediaColumns.IS_PENDING, 0);
      resolver.update(uri, values, null, null);
      complete = true;
    } finally {
      // Any failure after the insert deletes the half-written Downloads entry, so none is left
      // pending.
      if (!complete) {
        resolver.delete(uri, null, null);
      }
    }
    // The provider may store the file under a name other than the one asked for, for example when
    // that name is already taken, so the stored name is read back; the source name is the
    // fallback.
    try (Cursor cursor = resolver.query(uri,
        new String[] { MediaStore.MediaColumns.DISPLAY_NAME },
        null, null, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        return cursor.getString(0);
      }
    }
    return source.getName();
  }
}
