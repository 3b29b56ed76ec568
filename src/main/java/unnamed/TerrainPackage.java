/*
 * Opens a terrain package directory holding JSON metadata, a float height grid, a byte cover grid
 * and an SQLite ways database. The constructor checks the schema, the bounds and the file sizes
 * before keeping the open files. Queries read grid rows through small row caches and look up way
 * segments by bounding box. close releases all three resources. Instances are not usable after
 * close.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TerrainPackage implements AutoCloseable {
    public final double minLon;
    public final double maxLon;
    public final double minLat;
    public final double maxLat;
    public final MapArea utmFrame;
    public final GridInfo heightGrid;
    public final GridInfo coverGrid;
    public final RandomAccessFile heightFile;
    public final RandomAccessFile coverFile;
    public final SQLiteDatabase waysDatabase;
    public final LinkedHashMap<Integer, float[]> rowCache = new LinkedHashMap<>();
    public final LinkedHashMap<Integer, byte[]> coverRowCache = new LinkedHashMap<>();

    public TerrainPackage(File directory) throws IOException {
        RandomAccessFile heightAccess = null; RandomAccessFile coverAccess = null;
        SQLiteDatabase opened = null;
        try {
            File metaFile = new File(directory, "terrain.json");
            // Reads the whole metadata file into an array sized by its length.
            byte[] metaBytes = new byte[(int) metaFile.length()];
            try (RandomAccessFile file = new RandomAccessFile(metaFile, "r")) { file.readFully(metaBytes); }
            JSONObject meta = new JSONObject(new String(metaBytes, StandardCharsets.UTF_8));
            // Only this schema string is accepted. The error messages are in German for the user.
            if (!meta.getString("schema").equals("hbc.terrain.v1")) throw new IOException("Unbekanntes Format des Geländepakets.");
            JSONArray bounds = meta.getJSONArray("bounds");
            minLon = bounds.getDouble(0); minLat = bounds.getDouble(1); maxLon = bounds.getDouble(2); maxLat = bounds.getDouble(3);
            // Downloaded packages allow a wider area, but their grid size is limited
            if (meta.optBoolean("downloaded")) {
                // Downloaded packages may cover a wider box but are limited in grid size. For a
                // 0.5° by 0.5° area, (2000+4) × (2000+4) = 4,016,016, which exceeds 4E06 and is
                // rejected, while 0.4° by 0.5° gives 1604 × 2004 = 3,214,016 and passes.
                if (!(minLon >= 8.8 && maxLon <= 17.8 && minLat >= 45.9 && maxLat <= 50.0 && maxLon > minLon && maxLat > minLat)
                        || (Math.ceil((maxLon - minLon) * 4000.0) + 4.0) * (Math.ceil((maxLat - minLat) * 4000.0) + 4.0) > 4E06) {
                    throw new IOException("Ungültiges Gebiet im Geländepaket.");
                }
            } else if (!(minLon >= 9.4 && minLon < maxLon && maxLon <= 17.3 && minLat >= 46.3 && minLat < maxLat && maxLat <= 49.1))
                throw new IOException("Ungültiges Gebiet im Geländepaket.");
            JSONArray utm = meta.optJSONArray("utm_frame");
            // utm_frame is optional. Without it, contains tests only the latitude and longitude
            // box.
            utmFrame = utm == null ? null : new MapArea(utm.getInt(0), utm.getDouble(1), utm.getDouble(2), utm.getDouble(3), utm.getDouble(4));
            heightGrid = GridInfo.fromJson(meta.getJSONObject("height")); coverGrid = GridInfo.fromJson(meta.getJSONObject("cover"));
            heightAccess = new RandomAccessFile(new File(directory, "height.bin"), "r");
            coverAccess = new RandomAccessFile(new File(directory, "cover.bin"), "r");
            // Each height cell takes four bytes and each cover cell one. The long cast keeps the
            // product from overflowing int, so a 2000 × 1500 height grid must be exactly
            // 12,000,000 bytes.
            if (heightAccess.length() != (long) heightGrid.columns * heightGrid.rows * Float.BYTES || coverAccess.length() != (long) coverGrid.columns * coverGrid.rows)
                throw new IOException("Rastergröße stimmt nicht mit Metadaten überein.");
            opened = SQLiteDatabase.openDatabase(new File(directory, "ways.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
            // The final fields are assigned only after every resource has opened, so a failed
            // constructor leaves nothing half-built.
            heightFile = heightAccess; coverFile = coverAccess; waysDatabase = opened;
        } catch (IOException | JSONException | SQLiteException e) {
            if (heightAccess != null) {
                heightAccess.close();
            }

            if (coverAccess != null) {
                coverAccess.close();
            }

            if (opened != null) {
                opened.close();
            }

            if (e instanceof IOException) {
                throw (IOException) e;
            } else {
                throw new IOException("Geländepaket konnte nicht gelesen werden.", e);
            }
        }
    }

    public final boolean contains(double latitude, double longitude) {
        // The coarse degree box is checked first. With a UTM frame, the point is then projected
        // into the frame's zone and must also fall inside its rectangle.
        if (latitude < minLat || latitude > maxLat || longitude < minLon || longitude > maxLon) return false;
        if (utmFrame == null) return true;
        EastingNorthing p = MgrsConverter.projectUtm(latitude, longitude, utmFrame.zone);
        return p.easting >= utmFrame.west && p.easting <= utmFrame.east && p.northing >= utmFrame.south && p.northing <= utmFrame.north;
    }

    /**
     * The German locale uses decimal commas, for example "47,500°–48,000° N · 15,000°–16,000° O".
     */
    public final String describeBounds() { return String.format(Locale.GERMANY, "%.3f°–%.3f° N · %.3f°–%.3f° O", minLat, maxLat, minLon, maxLon); }
    @Override public final void close() throws IOException {
        // The nested finally blocks still try to close the cover file and the database if an
        // earlier close throws.
        try { heightFile.close(); } finally {
            try { coverFile.close(); } finally { waysDatabase.close(); }
        }
    }

    // Rows are cached, at most 24 at a time; the oldest is evicted first
    public final float[] readHeightRow(int row) throws IOException {
        float[] cached = rowCache.get(row); if (cached != null) return cached;
        // A row starts at row × columns × 4 bytes. With 2000 columns, row 10 starts at byte
        // 80,000.
        byte[] bytes = new byte[heightGrid.columns * Float.BYTES]; heightFile.seek((long) row * bytes.length); heightFile.readFully(bytes);
        // Cells are stored as little-endian 32-bit floats.
        float[] values = new float[heightGrid.columns]; ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(values);
        // get doesn't reorder a LinkedHashMap, so the first key is the first row inserted, not the
        // least recently read.
        if (rowCache.size() >= 24) rowCache.remove(rowCache.keySet().iterator().next());
        rowCache.put(row, values); return values;
    }

    public final int coverAt(int column, int row) throws IOException {
        // Cells outside the cover grid read as 0 without touching the file.
        if (!coverGrid.contains(column, row)) return 0;
        byte[] cells = coverRowCache.get(row);
        if (cells == null) {
            cells = new byte[coverGrid.columns]; coverFile.seek((long) row * cells.length); coverFile.readFully(cells);
            // Same 24-row insertion-order eviction as the height cache.
            if (coverRowCache.size() >= 24) coverRowCache.remove(coverRowCache.keySet().iterator().next());
            coverRowCache.put(row, cells);
        }
        // The mask turns the signed byte into 0–255.
        return cells[column] & 0xFF;
    }

    public final List<TrackEdge> queryWays(double west, double south, double east, double north) throws IOException {
        // Boxes that don't overlap the package return an empty list without querying.
        if (west > maxLon || east < minLon || south > maxLat || north < minLat) return Collections.emptyList();
        ArrayList<TrackEdge> result = new ArrayList<>();
        // Ways are stored in integer micro-degrees, so 16.3725 becomes 16372500. The argument
        // order gives an overlap test: min_x ≤ east, max_x ≥ west, min_y ≤ north, max_y ≥ south.
        String[] args = new String[]{Long.toString(Math.round(east * 1E06)), Long.toString(Math.round(west * 1E06)), Long.toString(Math.round(north * 1E06)), Long.toString(Math.round(south * 1E06))};
        try (Cursor c = waysDatabase.rawQuery("SELECT way_id,surface,x1,y1,x2,y2 FROM segments WHERE min_x<=? AND max_x>=? AND min_y<=? AND max_y>=?", args)) {
            while (c.moveToNext()) result.add(new TrackEdge(c.getLong(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getInt(5)));
        } catch (SQLiteException error) { throw new IOException("Wegenetz im Paket konnte nicht gelesen werden.", error); }
        // Segments come back in the database's order. Their coordinates stay in micro-degrees.
        return result;
    }
}
