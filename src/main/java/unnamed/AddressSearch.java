/*
 * Looks up addresses in a local SQLite index and returns them as maps of label and coordinates. On
 * first use the gzip-compressed index shipped in the app assets is unpacked into app storage;
 * later calls reuse that file. The query runs on a read-only database through AddressQueryEngine,
 * and each resulting entry becomes a HashMap with label, latitude and longitude keys.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

public abstract class AddressSearch {

    public static ArrayList searchAddresses(final Context context, final String query, final double referenceLatitude, final double referenceLongitude) throws IOException {
        final Context applicationContext = context.getApplicationContext();
        final File databaseFile;
        // Locking on the class keeps two callers from unpacking the index at the same time; only
        // the existence check and unpacking are serialized, not the query.
        synchronized (AddressSearch.class) {
            databaseFile = new File(applicationContext.getFilesDir(), "addresses-v1.sqlite");
            if (!databaseFile.isFile()) {
                // The bundled index is unpacked into a temporary file and only renamed once it is complete.
                final File partialFile = new File(applicationContext.getFilesDir(), "addresses-v1.sqlite.part");
                // A leftover part file from an interrupted earlier run is removed first; if it
                // cannot be deleted the search fails with an IOException.
                if (partialFile.exists() && !partialFile.delete()) {
                    throw new IOException("Adressindex kann nicht vorbereitet werden.");
                }
                boolean complete = false;
                try {
                    try (InputStream input = new GZIPInputStream(applicationContext.getAssets().open("addresses-v1.sqlite.hbcindex"))) {
                        try (FileOutputStream output = new FileOutputStream(partialFile)) {
                            final byte[] buffer = new byte[65_536];
                            while (true) {
                                final int read = input.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                            // Syncing before the rename puts the content on disk before the final
                            // file name appears.
                            output.getFD().sync();
                        }
                    }
                    complete = partialFile.renameTo(databaseFile);
                    if (!complete) {
                        throw new IOException("Adressindex konnte nicht gespeichert werden.");
                    }
                } finally {
                    // On any failure, including a failed rename, the partial file is deleted so
                    // the next call starts the unpacking over.
                    if (!complete) {
                        partialFile.delete();
                    }
                }
            }
        }
        final AddressResult result;
        try {
            // Opened read-only and without localized collators on every call; the database is
            // closed afterwards whether the query succeeds or throws.
            final SQLiteDatabase database = SQLiteDatabase.openDatabase(databaseFile.getPath(), null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            try {
                result = AddressQueryEngine.query(query, referenceLatitude, referenceLongitude, new AddressDatabase(database, referenceLatitude, referenceLongitude));
            } catch (Throwable e) {
                if (database != null) {
                    try {
                        database.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                throw e;
            }
            if (database != null) {
                database.close();
            }
        } catch (final SQLiteException ex) {
            throw new IOException("Der lokale Adressindex konnte nicht gelesen werden.", ex);
        }
        final ArrayList entries = new ArrayList();
        int index = 0;
        while (index < result.entries.size()) {
            final AddressEntry address = result.entries.get(index);
            HashMap item = new HashMap<>();
            final String houseNumber = address.houseNumber;
            // Example: street Hauptstraße, house number 5, postal code 1010, city Wien gives
            // "Hauptstraße 5, 1010 Wien"; an empty house number is dropped together with its
            // leading space.
            item.put("label", address.street + (houseNumber.isEmpty() ? "" : " " + houseNumber) + ", " + address.postalCode + " " + address.city);
            item.put("latitude", address.latitude);
            item.put("longitude", address.longitude);
            entries.add(item);
            index++;
        }
        return entries;
    }
}
