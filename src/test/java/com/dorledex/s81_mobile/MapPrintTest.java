/*
 * Drives MainActivity's map-print channel against a local raster server shared by every test in
 * the class. Before each activity is built, the static TileLoader.baseUrl is pointed at that
 * server. Calls the handler makes towards Dart are captured, so progress values can be checked.
 * prepare merges default frame arguments with per-test extras and demands a map answer. The tests
 * cover downloading and drawing a sheet and answering again from the cache. They also cover error
 * messages for bad frames, the overview mode and the export into Downloads with its path checks.
 */
package com.dorledex.s81_mobile;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rasterserver.RasterServer;
import unnamed.TileLoader;

/** Map print prepare and the PDF export through the map-print channel as MainActivity registers it. */
@RunWith(RobolectricTestRunner.class)
public class MapPrintTest {
    static RasterServer server;
    MainActivity activity;
    final List<Object> progress = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Static and created lazily, so the server is started once and reused by every test in the
        // class.
        if (server == null) server = new RasterServer(33, 533_407.5, 5_213_037.5, 12_000); // around 47.07 N 15.44 E
        // Set before building the activity because the field is static and the activity's loaders
        // read it.
        TileLoader.baseUrl = server.baseUrl;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Records the arguments of every call the activity sends towards Dart, which is where
        // progress percentages arrive.
        activity.getFlutterEngine().getDartExecutor().dartSide = (channel, call) -> progress.add(call.arguments);
    }

    /**
     * The handler is looked up on each call; ChannelCalls waits up to 120 s and yields null on
     * timeout, so a hang shows up as a null answer.
     */
    Object call(String method, Object... keysAndValues) {
        return ChannelCalls.call((MethodChannel.MethodCallHandler) activity.getFlutterEngine().getDartExecutor()
                .handler(MainActivity.CHANNEL_MAP_PRINT), method, keysAndValues);
    }

    /**
     * Extras are appended after the defaults, and ChannelCalls puts pairs into a HashMap in order,
     * so a repeated key overrides the default, as "download", false does in the cache check.
     */
    Map<?, ?> prepare(Object... more) {
        Object[] args = {"paper", "A4_PORTRAIT", "latitude", 47.07, "longitude", 15.44, "download", true};
        Object[] all = new Object[args.length + more.length];
        System.arraycopy(args, 0, all, 0, args.length);
        System.arraycopy(more, 0, all, args.length, more.length);
        Object answer = call("prepare", all);
        // The answer is used as the failure message, so an error string from the handler appears
        // in the assertion.
        assertTrue(String.valueOf(answer), answer instanceof Map);
        return (Map<?, ?>) answer;
    }

    @Test
    public void prepareDownloadsDrawsAndThenAnswersFromTheCache() throws Exception {
        Map<?, ?> files = prepare("reportProgress", true);
        // The A4 portrait frame at scale 1 is 4850 x 6825 m around the centre snapped to 2.5 m.
        assertTrue((String) files.get("raster"), ((String) files.get("raster"))
                .endsWith("/oek25/33,530982.5,5209625.0,535832.5,5216450.0-native-v1/oek.jpg"));
        // Each of these keys must name an existing regular file, not just a path.
        for (String key : new String[] {"pdf", "preview", "tacImage", "details"}) assertTrue(key, new File((String) files.get(key)).isFile());
        assertEquals(47.07, Double.parseDouble((String) files.get("tacLatitude")), 1e-4);
        // tacCorners is a comma-separated string of exactly six values.
        assertEquals(6, ((String) files.get("tacCorners")).split(",").length);
        // Progress starts at 0 and ends at 99.
        assertEquals(0, progress.get(0));
        assertEquals(99, progress.get(progress.size() - 1));
        // The raster is north-up: its pixels show the landscape at the UTM point they stand for.
        Bitmap raster = BitmapFactory.decodeFile((String) files.get("raster"));
        // 4850 m / 2.5 m per pixel = 1940 px wide and 6825 m / 2.5 = 2730 px high.
        assertEquals(1940, raster.getWidth());
        assertEquals(2730, raster.getHeight());
        // Samples every 89th column and 97th row from 5, giving 22 × 29 = 638 samples. Each is
        // compared with the server's colour at the pixel centre (left edge plus 2.5·x + 1.25
        // easting, top edge minus 2.5·y + 1.25 northing), on the green byte only, with tolerance
        // 40. Fewer than 40 misses are allowed.
        int off = 0;
        for (int y = 5; y < raster.getHeight(); y += 97) {
            for (int x = 5; x < raster.getWidth(); x += 89) {
                int expected = RasterServer.color(530982 + 2.5 * x + 1.25, 5216450 - 2.5 * y - 1.25), actual = raster.getPixel(x, y);
                if (Math.abs((expected >> 8 & 0xFF) - (actual >> 8 & 0xFF)) > 40) off++;
            }
        }
        assertTrue("pixels off: " + off, off < 40);
        // The sheet (PDF page rendered back as the TacMap image) shows the raster inside the frame, not white paper.
        Bitmap tac = BitmapFactory.decodeFile((String) files.get("tacImage"));
        int blue = 0;
        // Samples a 10 × 10 grid at 5 %, 15 % … 95 % of the width and 4 %, 14 % … 94 % of the
        // height, summing the low (blue) byte. For example i = 0 reads (5 %, 4 %) and i = 99 reads
        // (95 %, 94 %).
        for (int i = 0; i < 100; i++) blue += tac.getPixel(tac.getWidth() * (i % 10 * 10 + 5) / 100, tac.getHeight() * (i / 10 * 10 + 4) / 100) & 0xFF;
        assertTrue("mean blue " + blue / 100, blue / 100 < 235);
        // The whole map must match, so every path and value from the cached answer equals the
        // downloaded one.
        assertEquals(files, prepare("reportProgress", true, "download", false)); // from the cache: nothing to download
    }

    @Test
    public void wrongFramesAnswerTheirMessages() throws Exception {
        // Latitude 45.5 lies outside coverage, 36.5 mm lies below the accepted 37 to 43 mm, and
        // omitting download asks for a raster the handler reports as not stored.
        assertEquals("MAP_PRINT_FAILED: The frame is outside BEV map coverage.", call("prepare", "paper", "A4_PORTRAIT",
                "latitude", 45.5, "longitude", 15.44, "download", true));
        assertEquals("MAP_PRINT_FAILED: Enter a measured distance from 37 to 43 mm.", call("prepare", "paper", "A4_PORTRAIT",
                "latitude", 47.07, "longitude", 15.44, "download", true, "measuredMillimetres", 36.5));
        assertEquals("MAP_PRINT_FAILED: This frame is not stored. Load the ÖK25 raster first.", call("prepare", "paper",
                "A4_PORTRAIT", "latitude", 47.07, "longitude", 15.44));
    }

    @Test
    public void overviewAnswersRasterAndCornersOnly() throws Exception {
        // Giving a view size switches prepare to an overview, which answers only raster and
        // corners. The 3000 × 4000 m view is smaller than the minimum, so the square is 10000 m
        // wide centred on 533407.5 / 5213037.5.
        Map<?, ?> files = prepare("viewWidthMeters", 3000.0, "viewHeightMeters", 4000.0);
        assertEquals(Set.of("raster", "corners"), files.keySet());
        assertTrue((String) files.get("raster"), ((String) files.get("raster"))
                .endsWith("/oek25/33,528407.5,5208037.5,538407.5,5218037.5-overview/oek.jpg"));
        // A 10 km square (the smallest overview) at one sample in four: 1000 px.
        assertEquals(1000, BitmapFactory.decodeFile((String) files.get("raster")).getWidth());
    }

    @Test
    public void exportPutsThePdfIntoDownloadsUnderItsName() throws Exception {
        // 38 mm measured for 40 mm: the calibrated sheet gets its own folder and name.
        String pdf = (String) prepare("measuredMillimetres", 38.0).get("pdf");
        // The scale in the folder name is 40 / 38 ≈ 1.0526316.
        assertTrue(pdf, pdf.endsWith("/print-v5-A4_PORTRAIT-0.0-1.0526316/NEXUS-OK25-A4_PORTRAIT-Epson.pdf"));
        // Export answers the display name it used in Downloads.
        assertEquals("NEXUS-OK25-A4_PORTRAIT-Epson.pdf", call("export", "path", pdf));
        try (Cursor c = activity.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("NEXUS-OK25-A4_PORTRAIT-Epson.pdf", c.getString(0));
            assertEquals("Download/NEXUS MOBILE", c.getString(1));
        }
        String refused = "MAP_PRINT_FAILED: The selected PDF is not stored on this device.";
        File outside = new File(activity.getFilesDir(), "oek25-copy/map.pdf");
        outside.getParentFile().mkdirs();
        // Moves the PDF to a sibling folder of oek25, so the same file now lies outside the
        // accepted folder.
        new File(pdf).renameTo(outside);
        assertEquals(refused, call("export", "path", outside.getPath()));
        // A path that enters oek25 and climbs out with ".." is refused like the direct outside
        // path.
        assertEquals(refused, call("export", "path", new File(activity.getFilesDir(), "oek25/../oek25-copy/map.pdf").getPath()));
        assertEquals(refused, call("export", "path", pdf)); // gone: not a file
    }
}
