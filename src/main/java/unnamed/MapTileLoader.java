/*
 * Runs two unrelated jobs over three untyped objects. run() renders a route on a chosen paper
 * format into a PDF in the activity's cache directory and then hands a follow-up step to
 * runOnUiThread. downloadRange() fetches an inclusive byte range of a remote file through HTTP
 * range requests. When its first object is null, it downloads directly with one retry. Otherwise
 * it serves the range from a cache directory, seeding a .part file from any wider cached range and
 * resuming it chunk by chunk before renaming it into the cache.
 */
package unnamed;

import android.graphics.pdf.PdfDocument;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.IntConsumer;

public final class MapTileLoader implements Task {
    /**
     * Each method casts these three fields to its own types, so an instance must be built with the
     * objects that match the method it will call.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public MapTileLoader(final Object first, final Object second, final Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() throws IOException {
        final RoadmapUi roadmapUi = (RoadmapUi) this.first;
        final Route route = (Route) this.second;
        final PaperFormat paperFormat = (PaperFormat) this.third;
        // The fixed file name means each export overwrites the previous one.
        File file = new File(roadmapUi.activity.getCacheDir(), "roadmap-export.pdf");
        try (OutputStream fileOutputStream = new FileOutputStream(file)) {
            // The document is closed in the finally block before the surrounding stream is closed,
            // even when writing fails.
            PdfDocument pdfDocument = new PdfDocument();
            try {
                PdfReport.writePdf(pdfDocument, paperFormat, route);
                pdfDocument.writeTo(fileOutputStream);
            } finally {
                pdfDocument.close();
            }
        }
        // Reached only when the PDF was written without an exception; the follow-up step receives
        // the same paper format.
        roadmapUi.runOnUiThread(new UiRunnable(0, roadmapUi, paperFormat));
    }

    /**
     * Returns bytes start through end inclusive, or null after a warning when the range size is
     * out of bounds or the finished part file cannot be renamed. I/O errors leave unchecked
     * through rethrow.
     */
    public byte[] downloadRange(final String url, final long start, final long end, final TileVisitor tileVisitor) {
        try {
            final IntConsumer progress = (IntConsumer) this.first;
            final File cacheDir = (File) this.second;
            final File[] cachedFiles = (File[]) this.third;
            // A null first object selects the uncached download; otherwise the cache directory and
            // the list of cached files drive the resumable path.
            if (progress == null) {
                // The range is inclusive: start 100 and end 199 give 100 bytes. A negative start,
                // an empty range or more than 8,000,000 bytes is refused.
                final long size = end - start + 1L;
                if (start >= 0L && size > 0L && size <= 8000000L) {
                    IOException lastError = null;
                    int attempt = 0;
                    // Other I/O errors are retried once; a missing map sheet is not
                    while (attempt < 2) {
                        HttpURLConnection connection = null;
                        try {
                            // The range is sent both as query parameters and as a Range header.
                            connection = (HttpURLConnection) new URL(url + "?offset=" + start + "&end=" + end).openConnection();
                            connection.setConnectTimeout(8000);
                            connection.setReadTimeout(45000);
                            connection.setUseCaches(false);
                            connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
                            connection.setRequestProperty("User-Agent", "HBCNavAndroid/0.2.0");
                            final int responseCode = connection.getResponseCode();
                            // A 404 becomes FileNotFoundException, which the first catch below
                            // rethrows at once instead of counting it as a retryable failure.
                            if (responseCode == 404) {
                                throw new FileNotFoundException("Für einen Teil des Rahmens ist kein BEV-Kartenblatt verfügbar.");
                            }
                            final String contentRange = connection.getHeaderField("Content-Range");
                            // Only a 206 whose Content-Range begins with exactly the requested
                            // bounds, e.g. "bytes 100-199/", is accepted, so a whole-file 200 or a
                            // shifted range counts as a retryable error.
                            if (responseCode != 206 || contentRange == null || !contentRange.startsWith("bytes " + start + "-" + end + "/")) {
                                throw new IOException("BEV lieferte keinen gültigen Teilausschnitt (HTTP " + responseCode + ").");
                            }
                            // This cast fits in an int because size was capped at 8,000,000.
                            final int length = (int) size;
                            final byte[] data = new byte[length];
                            try (DataInputStream input = new DataInputStream(connection.getInputStream())) {
                                int position = 0;
                                while (position < length) {
                                    // Reads at most 16 KiB per call and loops because read may
                                    // return fewer bytes; reaching the end of the stream before
                                    // length bytes is an error.
                                    final int read = input.read(data, position, Math.min(16384, length - position));
                                    if (read < 0) {
                                        throw new EOFException("BEV-Rasterblock unvollständig.");
                                    }
                                    position += read;
                                }
                            }
                            return data;
                        } catch (FileNotFoundException e) {
                            throw e;
                        } catch (IOException e) {
                            lastError = e;
                        } finally {
                            // Runs on every attempt, including the one that returns data.
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                        attempt++;
                    }
                    if (lastError != null) {
                        throw lastError;
                    }
                    UiMessages.warn("Download abgebrochen.");
                    return null;
                }
                UiMessages.warn("Unerwartete Größe eines BEV-Rasterblocks.");
                return null;
            }
            // The cache name is the last URL path segment plus the range, e.g. a URL ending in
            // sheet.tif with range 100-199 gives sheet.tif-100-199.
            final String baseName = url.substring(url.lastIndexOf('/') + 1);
            final File cachedFile = new File(cacheDir, baseName + "-" + start + "-" + end);
            // A cached file is used only when its length equals the requested size exactly.
            if (cachedFile.isFile() && cachedFile.length() == end - start + 1L) {
                return Files.readAllBytes(cachedFile.toPath());
            }
            final File partFile = new File(cacheDir, cachedFile.getName() + ".part");
            // Seeding happens only when no part file exists, so an interrupted download already in
            // progress is never replaced.
            if (cachedFiles != null && !partFile.exists()) {
                // A cached file covering a wider range can seed the partial file
                for (final File candidate : cachedFiles) {
                    final String name = candidate.getName();
                    if (name.startsWith(baseName.concat("-")) && !name.endsWith(".part")) {
                        // Strips the base name and dash and expects exactly two numbers, e.g.
                        // sheet.tif-0-999 yields 0 and 999; names with another number of parts or
                        // non-numeric parts are skipped.
                        final String[] parts = name.substring(baseName.length() + 1).split("-");
                        if (parts.length == 2) {
                            final long rangeStart;
                            final long rangeEnd;
                            try {
                                rangeStart = Long.parseLong(parts[0]);
                                rangeEnd = Long.parseLong(parts[1]);
                            } catch (NumberFormatException ex) {
                                continue;
                            }
                            // The candidate must contain the whole requested range and have the
                            // length its name states; e.g. candidate 0-999 and request 100-199
                            // copy 100 bytes starting at offset 100.
                            if (rangeStart <= start && rangeEnd >= end && candidate.length() == rangeEnd - rangeStart + 1L) {
                                final byte[] bytes = new byte[(int) (end - start + 1L)];
                                try (RandomAccessFile candidateData = new RandomAccessFile(candidate, "r")) {
                                    candidateData.seek(start - rangeStart);
                                    candidateData.readFully(bytes);
                                }
                                // The seeded part file already has the full size, so the chunk
                                // loop below makes no request.
                                Files.write(partFile.toPath(), bytes);
                                break;
                            }
                        }
                    }
                }
            }
            final long size = end - start + 1L;
            if (start >= 0L && size > 0L && size <= 8000000L) {
                final byte[] result;
                try (RandomAccessFile part = new RandomAccessFile(partFile, "rw")) {
                    // A part file longer than the range cannot be its prefix, so it is emptied and
                    // the download restarts from the beginning.
                    if (part.length() > size) {
                        part.setLength(0L);
                    }
                    final byte[] buffer = new byte[32768];
                    int failures = 0;
                    // Resume from the partial file in chunks of at most 512 KiB
                    while (part.length() < size) {
                        final long length = part.length();
                        final long chunkStart = start + length;
                        // Chunk ends are inclusive: adding 524287 gives 524288 bytes (512 KiB),
                        // clipped to end. E.g. with start 0 and a part length of 524288, the next
                        // chunk is 524288-1048575.
                        final long chunkEnd = Math.min(end, chunkStart + 524287L);
                        final HttpURLConnection connection = (HttpURLConnection) new URL(url + "?offset=" + chunkStart + "&end=" + chunkEnd).openConnection();
                        try {
                            connection.setConnectTimeout(15000);
                            connection.setReadTimeout(30000);
                            connection.setUseCaches(false);
                            connection.setRequestProperty("Range", "bytes=" + chunkStart + "-" + chunkEnd);
                            // Requests an unencoded body so the bytes received match the byte
                            // range.
                            connection.setRequestProperty("Accept-Encoding", "identity");
                            connection.setRequestProperty("User-Agent", "HBCNavAndroid/0.2.0");
                            final int responseCode = connection.getResponseCode();
                            final String contentRange = connection.getHeaderField("Content-Range");
                            if (responseCode != 206 || contentRange == null || !contentRange.startsWith("bytes " + chunkStart + "-" + chunkEnd + "/")) {
                                throw new IOException("BEV-Teilabruf fehlgeschlagen (HTTP " + responseCode + ")");
                            }
                            // Writing continues at the current part length, so bytes kept from an
                            // interrupted chunk make the next request start right after them.
                            part.seek(length);
                            try (InputStream inputStream = connection.getInputStream()) {
                                for (long remaining = chunkEnd - chunkStart + 1L; remaining > 0L; ) {
                                    final int read = inputStream.read(buffer, 0, (int) Math.min(remaining, 32768L));
                                    if (read < 0) {
                                        throw new EOFException("BEV-Übertragung unterbrochen");
                                    }
                                    part.write(buffer, 0, read);
                                    remaining -= read;
                                }
                            }
                            // A completed chunk clears the failure count, so only consecutive
                            // failures count toward giving up.
                            failures = 0;
                        } catch (IOException e) {
                            // Give up only after two attempts in a row made no progress
                            if (part.length() > length) {
                                failures = 0;
                            } else {
                                failures++;
                                if (failures >= 2) {
                                    throw e;
                                }
                            }
                        } finally {
                            connection.disconnect();
                        }
                    }
                    // This cast fits in an int because size is at most 8,000,000.
                    result = new byte[(int) size];
                    part.seek(0L);
                    part.readFully(result);
                }
                // The part file becomes the cache entry only once it holds the whole range. If the
                // rename fails, the bytes read are dropped and null is returned after a warning.
                if (partFile.renameTo(cachedFile)) {
                    return result;
                }
                UiMessages.warn("ÖK25-Teilabschnitt nicht gespeichert");
                return null;
            }
            UiMessages.warn("Ungültige BEV-Blockgröße");
            return null;
        } catch (Throwable throwable) {
            // Any throwable, including a checked IOException, leaves through rethrow without being
            // wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw rethrow(...) to end a branch.
        throw (T) thrown;
    }
}
