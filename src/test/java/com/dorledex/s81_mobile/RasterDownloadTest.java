/*
 * Tests the raster download path against a local raster server placed at the corner of four
 * blocks. The server and the reference bytes of one block are fetched once into static fields.
 * Each test repoints TileLoader.baseUrl, clears the server's request log and disables cutting, so
 * it sees only its own requests. One test checks that saving a raster across block edges reads
 * each block index once and then one byte range per tile row, and that the image stays north-up.
 * Two tests check MapTileLoader.downloadRange in its chunked and direct modes. They cover short
 * reads, kept ranges and missing blocks.
 */
package com.dorledex.s81_mobile;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rasterserver.RasterServer;
import unnamed.BevMapCache;
import unnamed.MapArea;
import unnamed.MapTileLoader;
import unnamed.TileLoader;
import unnamed.TileVisitor;

/** Block walking and tile-row ranges of TileLoader, and MapTileLoader.downloadRange's two modes. */
@RunWith(RobolectricTestRunner.class)
public class RasterDownloadTest {
    static RasterServer server;
    static byte[] block;
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    String url;

    @Before
    public void setUp() throws Exception {
        // Lazy static set-up; the range end is inclusive, so block holds bytes 0 to 1_200_000,
        // that is 1,200,001 bytes, used as the reference for later slices.
        if (server == null) {
            server = new RasterServer(33, 550_000, 5_200_000, 2_000); // the corner of four blocks
            block = fetch(server.baseUrl + "/33_550000_5200000.tiles", 0, 1_200_000);
        }
        url = server.baseUrl + "/33_550000_5200000.tiles";
        TileLoader.baseUrl = server.baseUrl;
        // Clearing the log and resetting cutAfter keeps one test's requests and cuts from leaking
        // into the next.
        server.requests.clear();
        server.cutAfter = -1;
    }

    /**
     * Sends an HTTP Range with both ends inclusive and returns whatever body arrives, without
     * checking its length.
     */
    static byte[] fetch(String url, long start, long end) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void rasterAcrossFourBlocksReadsEachIndexOnceAndOneRangePerTileRow() throws Exception {
        String nw = "33_500000_5200000.tiles", ne = "33_550000_5200000.tiles", sw = "33_500000_5150000.tiles", se = "33_550000_5150000.tiles";
        Map<String, ByteBuffer> index = new HashMap<>();
        for (String name : new String[] {nw, ne, sw, se}) {
            // Bytes 0 to 49935 are 6242 little-endian longs, matching 79 × 79 tile offsets plus
            // one closing offset; the offset for tile (row, col) sits at byte 8·(row·79 + col).
            index.put(name, ByteBuffer.wrap(fetch(server.baseUrl + "/" + name, 0, 49935)).order(ByteOrder.LITTLE_ENDIAN));
        }
        // Clears the index fetches above so only the requests of saveRaster are compared.
        server.requests.clear();
        File raster = new File(folder.getRoot(), "oek.jpg");
        // A 1200 × 800 m frame; at 2.5 m per pixel this gives the 480 × 320 image checked below.
        BevMapCache.saveRaster(new MapArea(33, 549_500.0, 5_199_500.0, 550_700.0, 5_200_300.0), raster, 1, null);
        // 300 m north of the block edge are tile rows 77-78 of the northern blocks, 500 m south row 0 of the southern;
        // 500 m west are columns 77-78 of the western blocks, 700 m east columns 0-1 of the eastern.
        List<String> expected = new ArrayList<>();
        // For each block, one index read and then one range per tile row, from the first column's
        // offset to one byte before the offset after the last column.
        for (Object[] b : new Object[][] {{nw, 77, 78, 77, 78}, {ne, 77, 78, 0, 1}, {sw, 0, 0, 77, 78}, {se, 0, 0, 0, 1}}) {
            expected.add(b[0] + " bytes=0-49935");
            for (int row = (int) b[1]; row <= (int) b[2]; row++) {
                ByteBuffer offsets = index.get(b[0]);
                expected.add(b[0] + " bytes=" + offsets.getLong(8 * (row * 79 + (int) b[3])) + "-"
                        + (offsets.getLong(8 * (row * 79 + (int) b[4] + 1)) - 1));
            }
        }
        assertEquals(expected, server.requests);
        // North-up across the block edges: each quarter shows the landscape of its own corner.
        Bitmap image = BitmapFactory.decodeFile(raster.getPath());
        assertEquals(480, image.getWidth());
        assertEquals(320, image.getHeight());
        // Samples near all four corners and two inner points, comparing the green byte within 40
        // of the server's colour at the pixel centre.
        for (int[] p : new int[][] {{20, 20}, {460, 20}, {20, 300}, {460, 300}, {100, 250}, {300, 90}}) {
            int expectedColor = RasterServer.color(549_500 + 2.5 * p[0] + 1.25, 5_200_300 - 2.5 * p[1] - 1.25);
            assertEquals(Arrays.toString(p), expectedColor >> 8 & 0xFF, image.getPixel(p[0], p[1]) >> 8 & 0xFF, 40);
        }
    }

    @Test
    public void resumeFetchesChunksContinuesAfterAShortReadAndKeepsTheRange() throws Exception {
        File ranges = folder.newFolder("ranges");
        MapTileLoader loader = new MapTileLoader((IntConsumer) p -> { }, ranges, null);
        // Each response is cut after 100,000 bytes.
        server.cutAfter = 100_000;
        assertArrayEquals(Arrays.copyOfRange(block, 1000, 1_200_001), loader.downloadRange(url, 1000, 1_200_000, new TileVisitor()));
        // Chunks span 524,288 bytes: 1000–525287 is cut short, so the next request restarts at
        // 101000 (1000 + 100,000) and keeps the full span. The following ones continue from 625288
        // and 1149576, the last stopping at the asked end.
        assertEquals(Arrays.asList("33_550000_5200000.tiles bytes=1000-525287", "33_550000_5200000.tiles bytes=101000-625287",
                "33_550000_5200000.tiles bytes=625288-1149575", "33_550000_5200000.tiles bytes=1149576-1200000"), server.requests);
        // The finished range is kept as one file named after the block file and the requested
        // start and end.
        assertEquals(List.of("33_550000_5200000.tiles-1000-1200000"), Arrays.asList(ranges.list()));
        // Kept: asked again, here or by a frame whose folder names this one as its sibling, nothing is fetched.
        File other = folder.newFolder("other");
        server.requests.clear();
        assertArrayEquals(Arrays.copyOfRange(block, 1000, 1_200_001), loader.downloadRange(url, 1000, 1_200_000, new TileVisitor()));
        // A new loader with an empty folder but the kept files as siblings serves a sub-range,
        // 5000–6000, from the kept range.
        assertArrayEquals(Arrays.copyOfRange(block, 5000, 6001), new MapTileLoader((IntConsumer) p -> { }, other,
                ranges.listFiles()).downloadRange(url, 5000, 6000, new TileVisitor()));
        assertEquals(List.of(), server.requests);
    }

    @Test
    public void directModeRetriesAShortReadOnceAndReportsAMissingSheet() throws Exception {
        // A null progress consumer selects direct mode.
        MapTileLoader direct = new MapTileLoader(null, folder.getRoot(), null);
        server.cutAfter = 10;
        assertArrayEquals(Arrays.copyOfRange(block, 0, 49936), direct.downloadRange(url, 0, 49935, new TileVisitor()));
        // The cut after 10 bytes is retried once, giving two requests and the full bytes.
        assertEquals(2, server.requests.size());
        String missing = server.baseUrl + "/33_600000_5200000.tiles";
        try {
            direct.downloadRange(missing, 0, 49935, new TileVisitor());
            fail();
        } catch (Exception e) {
            // Direct mode turns the missing block into FileNotFoundException with a user message.
            assertTrue(e instanceof FileNotFoundException);
            assertEquals("Für einen Teil des Rahmens ist kein BEV-Kartenblatt verfügbar.", e.getMessage());
        }
        server.requests.clear();
        try {
            new MapTileLoader((IntConsumer) p -> { }, folder.getRoot(), null).downloadRange(missing, 0, 49935, new TileVisitor());
            fail();
        } catch (Exception e) {
            // The chunked loader reports the HTTP status instead, after the two requests counted
            // below.
            assertEquals("BEV-Teilabruf fehlgeschlagen (HTTP 404)", e.getMessage());
        }
        assertEquals(2, server.requests.size());
    }
}
