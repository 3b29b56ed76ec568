/*
 * Looks up addresses in an SQLite table by prefix filters on folded keys. Results are ranked by
 * approximate squared distance from a fixed reference point, and at most CANDIDATES rows come
 * back.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** The opened address index (schema in README.md): candidates nearest the reference point first. */
public final class AddressDatabase {
    static final int CANDIDATES = 200;
    /**
     * Binds are positional: ?1 street, ?2 city, ?3 postal code, ?4 house number, which is not the
     * order of find's parameters. Longitude differences are scaled by ?7, so a degree east counts
     * for less away from the equator.
     */
    private static final String QUERY = "SELECT street, house_number, postal_code, city, latitude, longitude FROM address"
            + " WHERE street_key LIKE ?1 || '%' AND city_key LIKE ?2 || '%' AND postal_code LIKE ?3 || '%'"
            + " AND substr(lower(house_number), 1, length(?4)) = lower(?4)"
            + " ORDER BY (latitude - ?5) * (latitude - ?5) + (longitude - ?6) * (longitude - ?6) * ?7 LIMIT " + CANDIDATES;

    public final SQLiteDatabase db;
    public final double refLat;
    public final double refLon;

    public AddressDatabase(SQLiteDatabase db, double refLat, double refLon) {
        this.db = db;
        this.refLat = refLat;
        this.refLon = refLon;
    }

    /** Keys are folded (AddressQueryEngine.fold); each filter matches as a prefix, '' matches all. */
    public List<AddressEntry> find(String streetKey, String houseNumber, String postalCode, String cityKey) {
        // The square of this cosine is bound as ?7. At 60° it is 0.25, so a point 0.1° east ranks
        // like one 0.05° north (both give 0.0025).
        double cos = Math.cos(Math.toRadians(refLat));
        List<AddressEntry> entries = new ArrayList<>();
        // Try-with-resources closes the cursor even if reading fails. The six column indexes
        // follow the SELECT order.
        try (Cursor c = db.rawQuery(QUERY, new String[] {streetKey, cityKey, postalCode, houseNumber,
                String.valueOf(refLat), String.valueOf(refLon), String.valueOf(cos * cos)})) {
            while (c.moveToNext()) {
                entries.add(new AddressEntry(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getDouble(4), c.getDouble(5)));
            }
        }
        return entries;
    }
}
