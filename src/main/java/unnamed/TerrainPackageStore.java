/*
 * Keeps terrain packages under files/road-terrain. An imported zip is unpacked into a fresh
 * terrain-UUID directory, test-opened, and then recorded in the atomic "selected" file; a bundled
 * demo zip is unpacked only when needed. The use_demo and use_downloaded flags in the "roadmap"
 * preferences, together with that file, let getActiveDirectory pick the current directory.
 * importPackage, setUseDemo and getActiveDirectory are synchronized on the store, and unzipInto
 * admits only the names in requiredEntries.
 */
package unnamed;

import android.content.Context;
import android.util.AtomicFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Verwaltet importierte und Demo-Geländepakete. */
public final class TerrainPackageStore {
    /**
     * Only these four entry names are accepted, each at most once, and after extraction unzipInto
     * compares the names it saw against this set.
     */
    public static final HashSet<String> requiredEntries = new HashSet<>(Arrays.asList("terrain.json",
            "height.bin", "cover.bin", "ways.sqlite"));

    public static TerrainPackageStore instance;
    public final Context context;
    public final File rootDirectory;
    public final AtomicFile selectedFile;

    public TerrainPackageStore(Context context) {
        this.context = context;
        rootDirectory = new File(context.getFilesDir(), "road-terrain");
        selectedFile = new AtomicFile(new File(rootDirectory, "selected"));
    }

    /**
     * Returns the bounds text from describeBounds; on any IOException or RuntimeException the new
     * directory is deleted and the error rethrown as IOException.
     */
    public synchronized String importPackage(InputStream input) throws IOException {
        if (input == null) {
            throw new IOException("Geländepaket konnte nicht geöffnet werden.");
        }
        // A random id keeps the new directory apart from the currently selected one, which stays
        // in use until the switch.
        String identifier = "terrain-" + UUID.randomUUID();
        File target = new File(rootDirectory, identifier);
        try {
            unzipInto(target, input);
            String description;
            try (TerrainPackage terrain = new TerrainPackage(target)) {
                // Opens the package and queries a small box at its south-west corner to show it
                // works before it is selected; for example, minLon 10.0 and minLat 50.0 query up
                // to 10.001 and 50.001.
                double east = terrain.minLon + 0.001;
                double north = terrain.minLat + 0.001;
                terrain.queryWays(terrain.minLon, terrain.minLat, east, north);
                description = terrain.describeBounds();
            }
            // Read before the overwrite so that the old package can be deleted once the new id is
            // committed.
            File previous = readSelectedDirectory();
            // AtomicFile replaces the old content only in finishWrite, and failWrite discards the
            // partial write, so the previous selection survives a failed write.
            FileOutputStream output = selectedFile.startWrite();
            try {
                output.write(identifier.getBytes(StandardCharsets.UTF_8));
                selectedFile.finishWrite(output);
            } catch (IOException e) {
                selectedFile.failWrite(output);
                throw e;
            }
            // Clears both flags so getActiveDirectory resolves to the newly imported package.
            context.getSharedPreferences("roadmap", Context.MODE_PRIVATE).edit()
                    .putBoolean("use_demo", false)
                    .putBoolean("use_downloaded", false)
                    .apply();
            if (previous != null) {
                deleteRecursively(previous);
            }
            return description;
        } catch (IOException | RuntimeException e) {
            // Wrapping non-IO failures, such as runtime errors from TerrainPackage, means callers
            // only ever see IOException.
            deleteRecursively(target);
            throw e instanceof IOException ? (IOException) e
                    : new IOException("Ungültiges Geländepaket.", e);
        }
    }

    /**
     * Turning the demo off needs an imported package, or getActiveDirectory would fall back to the
     * demo anyway; turning it on always succeeds, and use_downloaded is cleared either way.
     */
    public synchronized void setUseDemo(boolean enabled) throws IOException {
        if (!enabled && readSelectedDirectory() == null) {
            throw new IOException("Es ist noch kein eigenes Geländepaket importiert.");
        }
        context.getSharedPreferences("roadmap", Context.MODE_PRIVATE).edit()
                .putBoolean("use_demo", enabled)
                .putBoolean("use_downloaded", false)
                .apply();
    }

    /**
     * Returns the imported package unless use_demo is set or there is no valid selection;
     * otherwise it returns the demo directory, unpacking the bundled asset first when the ready
     * marker is missing.
     */
    public final synchronized File getActiveDirectory() throws IOException {
        boolean useDemo = this.context.getSharedPreferences("roadmap", Context.MODE_PRIVATE).getBoolean("use_demo", false);
        File selected = useDemo ? null : readSelectedDirectory();
        if (selected != null) {
            return selected;
        }
        File demoDirectory = new File(rootDirectory, "demo-v1");
        // The ready file is created only after a complete unpack, so a directory left behind by an
        // interrupted unpack is rebuilt.
        if (!new File(demoDirectory, "ready").isFile()) {
            // Deleting first matters, because unzipInto extracts nothing when mkdirs finds the
            // directory already there.
            deleteRecursively(demoDirectory);
            try (InputStream input = context.getAssets().open("terrain-demo-v1.zip")) {
                unzipInto(demoDirectory, input);
                if (!new File(demoDirectory, "ready").createNewFile()) {
                    throw new IOException("Geländepaket konnte nicht gespeichert werden.");
                }
            } catch (IOException e) {
                deleteRecursively(demoDirectory);
                throw e;
            }
        }
        return demoDirectory;
    }

    /**
     * Returns null for a missing, unreadable or malformed selected file, or for a directory that
     * no longer exists, and callers treat that as no import.
     */
    public final File readSelectedDirectory() {
        try {
            String id = new String(selectedFile.readFully(), StandardCharsets.UTF_8);
            // The pattern accepts the 36-character lowercase form that UUID.toString produces,
            // which also keeps the id from naming a path outside rootDirectory.
            if (id.matches("terrain-[0-9a-f-]{36}")) {
                File directory = new File(rootDirectory, id);
                return directory.isDirectory() ? directory : null;
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Extracts the zip into destination, which must not exist beforehand.
     */
    public static void unzipInto(File destination, InputStream source) throws IOException {
        // mkdirs returns false when the directory exists or cannot be created; then an error is
        // only reported and nothing is extracted.
        if (!destination.mkdirs()) {
            ErrorReporter.report("Kein Speicherordner für das Geländepaket verfügbar.");
            return;
        }
        HashSet<String> seen = new HashSet<>();
        // 400L << 20 is 400 MiB, the cap on decompressed bytes across all entries.
        long limit = 400L << 20, total = 0;
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(source))) {
            ZipEntry entry;
            byte[] buffer = new byte[32 * 1024];
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                // A directory entry, an unknown name or a repeated name aborts the whole unpack,
                // and names with path parts never match, so files can only land directly in
                // destination.
                if (entry.isDirectory() || !requiredEntries.contains(name) || !seen.add(name)) {
                    throw new IOException("Unbekannter Paketinhalt.");
                }
                long written = 0;
                try (OutputStream output = new BufferedOutputStream(new FileOutputStream(new File(destination, name)))) {
                    int read;
                    while ((read = zip.read(buffer)) != -1) {
                        written += read;
                        total += read;
                        // Checked before each write, so an over-limit chunk is read but never
                        // written; for example, a 9000-byte terrain.json fails on the chunk that
                        // takes written past 8192.
                        if (total > limit || (name.equals("terrain.json") && written > 8192)) {
                            throw new IOException("Das Geländepaket ist zu groß.");
                        }
                        output.write(buffer, 0, read);
                    }
                }
            }
        }
        // A package with missing entries only causes an error report here, and no exception is
        // thrown.
        if (!seen.equals(requiredEntries)) {
            ErrorReporter.report("Das Geländepaket ist unvollständig.");
        }
    }

    /**
     * Deletes children before the directory itself, since File.delete fails on a non-empty
     * directory; listFiles returns null for plain files and missing paths, which ends the
     * recursion.
     */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
