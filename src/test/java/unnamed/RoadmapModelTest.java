/*
 * Exercises the model behind the roadmap screen under Robolectric, using the app's real storage.
 * It builds routes on the active terrain package and samples heights from a small package written
 * by hand. It also covers merging and importing walking profiles, saving radio channels, and
 * importing terrain packages from zip streams. The profile, channel and import tests write into
 * the app's preferences and files. The zip helpers turn a package into an ordered map of entry
 * names to bytes and back, so a good package can be broken one entry at a time.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import at.hbc.nav.PersonalRoadActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the roadmap screen rests on: route building on the bundled package, grid sampling, profiles, channels, import. */
@RunWith(RobolectricTestRunner.class)
public class RoadmapModelTest {
    final Context context = RuntimeEnvironment.getApplication();

    static RoutePoint point(String name, double latitude, double longitude) {
        return new RoutePoint(name, latitude, longitude);
    }

    /**
     * Expects any Exception and returns its message, so one call both asserts the failure and
     * exposes the German text shown to the user. If nothing is thrown, the test fails.
     */
    static String message(ThrowingRunnable run) {
        return assertThrows(Exception.class, run).getMessage();
    }

    @Test
    public void buildRouteOnTheBundledPackageGivesLegsHeightsSurfacesAndTotals() throws Exception {
        // Point 1 to point 2 runs due east along one latitude, and point 2 to point 3 turns
        // north-east towards the hill.
        ArrayList<RoutePoint> points = new ArrayList<>(Arrays.asList(point("1", 47.705, 13.605),
                point("2", 47.705, 13.64), point("3", 47.73, 13.65)));
        // A departure of 480 minutes is 08:00, which is what the 11:40 arrival below is counted
        // from.
        HikeProfile profile = RouteUtils.createProfile(0, false, true, 480);
        Route route;
        // The route is kept outside the try so its values can be checked after the package is
        // closed.
        try (TerrainPackage terrain = new TerrainPackage(new TerrainPackageStore(context).getActiveDirectory())) {
            route = RouteUtils.buildRoute(points, profile, new ArrayList<>(), terrain);
            // These points are 5.4° of longitude apart, and buildRoute refuses the route with this
            // message instead of building one.
            ArrayList<RoutePoint> far = new ArrayList<>(Arrays.asList(point("a", 47.7, 13.6), point("b", 47.7, 19.0)));
            assertEquals("Die Route ist für ein einzelnes Höhenprofil zu lang.",
                    message(() -> RouteUtils.buildRoute(far, profile, new ArrayList<>(), terrain)));
        }
        assertEquals(2, route.legs.size());
        RouteLeg valley = route.legs.get(0), climb = route.legs.get(1);
        // The figure is close to 0.035° × 111.3 km × cos 47.7° ≈ 2.62 km.
        assertEquals(2626.74, valley.distance, 0.01);
        assertEquals(90, valley.bearing, 0.5);
        assertEquals(valley.distance + climb.distance, route.distance, 1e-6);
        // heights along the whole route (the swapped UTM arguments gave none), and the climb to the hill
        assertTrue(route.complete && route.hasElevation);
        // There is one sample every 25 m on each leg, and the shared start is counted once. For
        // the valley, 2626.74 / 25 = 105.07 rounds up to 106 samples.
        assertEquals(1 + (int) Math.ceil(valley.distance / 25) + (int) Math.ceil(climb.distance / 25),
                route.elevationPoints.size());
        assertTrue(climb.ascentMeters > 550 && climb.ascentMeters < 700);
        assertEquals(valley.ascentMeters + climb.ascentMeters, route.ascent, 1e-6);
        // The note is passed as the failure message, so a different text shows up in the report.
        assertTrue(climb.slopeNote, climb.slopeNote.startsWith("steiler Anstieg"));
        // the valley road is snapped (asphalt), the forest road too (gravel), cover fills the rest
        assertEquals("Asphalt 100 %", RouteUtils.describeSurfaces(valley));
        String climbSurfaces = RouteUtils.describeSurfaces(climb);
        assertTrue(climbSurfaces, climbSurfaces.contains("Schotterweg") && climbSurfaces.contains("Wald / Baumbestand"));
        // times: the climb costs more than flat walking; a 10 min break per 50 effort minutes crossed (50, 100, 150)
        assertTrue(climb.walkingTime > 0.06 * climb.distance / 4.0 + 10);
        assertEquals(valley.walkingTime, valley.stageTime, 1e-9);
        // The climb crosses three 50-minute marks, so the stage gets 3 × 10 minutes of breaks.
        assertEquals(climb.walkingTime + 30, climb.stageTime, 1e-9);
        assertEquals(valley.stageTime + climb.stageTime, route.totalDuration, 1e-6);
        // The cumulative time of the last leg is the route total.
        assertEquals(route.totalDuration, climb.cumulativeTime, 1e-6);
        assertEquals(valley.walkingTime + climb.walkingTime, route.walkDuration, 1e-6);
        // 220 minutes are shown as "3 h 40 min".
        assertEquals("3 h 40 min", RouteUtils.formatDuration(route.totalDuration));
        // 480 + 220 = 700 minutes, which is 11:40 on the same day.
        assertEquals("11:40", RouteUtils.formatTimeOfDay(profile.departureMinutes, route.totalDuration));
        // 1200 + 300 = 1500 minutes, which is 25:00; this wraps to 01:00 with "+1 T" for the next
        // day.
        assertEquals("01:00 +1 T", RouteUtils.formatTimeOfDay(1200, 300));
    }

    /** A package around a point of known Lambert coordinates, heights 100 × easting + northing offset in cells. */
    File viennaPackage() throws Exception {
        File dir = new File(context.getCacheDir(), "vienna");
        dir.mkdirs();
        // The height grid is 6 columns by 4 rows with 10 m cells, starting at Lambert 625900 /
        // 483200 as given in terrain.json below.
        int columns = 6, rows = 4;
        ByteBuffer heights = ByteBuffer.allocate(columns * rows * 4).order(ByteOrder.LITTLE_ENDIAN);
        // Heights are little-endian floats stored row by row, and the cell at column c and row r
        // holds 100·c + r. The values are linear, so bilinear sampling gives the exact value at
        // any fractional position.
        for (int r = 0; r < rows; r++) for (int c = 0; c < columns; c++) heights.putFloat(100 * c + r);
        Files.write(new File(dir, "height.bin").toPath(), heights.array());
        // The cover file has four bytes, one for each cell of the 2 × 2 cover grid, which is given
        // in degrees rather than metres.
        Files.write(new File(dir, "cover.bin").toPath(), new byte[2 * 2]);
        Files.write(new File(dir, "terrain.json").toPath(), ("{\"schema\":\"hbc.terrain.v1\",\"bounds\":[16.3,48.1,16.4,48.3],"
                + "\"height\":{\"columns\":6,\"rows\":4,\"origin_x\":625900,\"origin_y\":483200,\"cell_width\":10,\"cell_height\":10},"
                + "\"cover\":{\"columns\":2,\"rows\":2,\"origin_x\":16.3,\"origin_y\":48.3,\"cell_width\":0.05,\"cell_height\":0.1}}")
                .getBytes(StandardCharsets.UTF_8));
        // The segments table is created empty, so the package has no road segments to snap to.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "ways.sqlite"), null);
        db.execSQL("CREATE TABLE segments(way_id, surface, x1, y1, x2, y2, min_x, max_x, min_y, max_y)");
        db.close();
        return dir;
    }

    @Test
    public void heightsAreSampledBilinearlyInTheAustriaLambertGrid() throws Exception {
        // 48.2082° N 16.3738° E lies at Lambert easting 625 923.34, northing 483 187.20: column 2.334, row 1.280
        ArrayList<RoutePoint> points = new ArrayList<>(Arrays.asList(point("1", 48.2082, 16.3738), point("2", 48.2082, 16.37385)));
        try (TerrainPackage terrain = new TerrainPackage(viennaPackage())) {
            Route route = RouteUtils.buildRoute(points, RouteUtils.createProfile(0, false, true, -1), new ArrayList<>(), terrain);
            // At column 2.334 and row 1.280, the linear grid gives about 100 × 2.334 + 1.28.
            assertEquals(233.38 + 1.28, route.elevationPoints.get(0).elevation, 0.02);
            assertTrue(route.complete);
            // samples past column 5 lack their eastern posts: heights missing, the leg incomplete
            points.set(1, point("2", 48.2082, 16.3742));
            route = RouteUtils.buildRoute(points, RouteUtils.createProfile(0, false, true, -1), new ArrayList<>(), terrain);
            assertFalse(route.complete);
            assertTrue(route.hasElevation);
            // An incomplete leg reports its ascent as NaN rather than a partial sum.
            assertTrue(Double.isNaN(route.legs.get(0).ascentMeters));
        }
    }

    @Test
    public void profilesAreMergedWithRangeChecksAndImportedOnlyAsWalkingProfiles() throws Exception {
        HikeProfile base = RouteUtils.createProfile(1, false, true, -1);
        // Only paved speeds and the ascent rate are given, and the dark speed is given as null.
        HikeProfile merged = RoadmapSettings.mergeProfileJson(new JSONObject(
                "{\"speed_kmh\":{\"paved\":{\"day\":6.5,\"dark\":null}},\"ascent_mph\":400}"), base);
        // The assertion shows that "paved" fills slot 1 of the speed arrays.
        assertEquals(6.5, merged.daySpeeds[1], 0);
        // A null dark speed is stored as 0.
        assertEquals(0, merged.darkSpeeds[1], 0);
        // Slots and rates that the JSON does not mention keep the base values.
        assertEquals(base.darkSpeeds[2], merged.darkSpeeds[2], 0);
        assertEquals(400, merged.ascentPerHour, 0);
        assertEquals(base.descentPerHour, merged.descentPerHour, 0);
        assertEquals(3.75, merged.speedOf(2, 9), 0);
        assertEquals(9, RouteUtils.createProfile(2, true, true, -1).speedOf(1, 9), 0);
        // A rest of 60 minutes per hour is outside the allowed range, and the whole merge is
        // refused.
        assertEquals("Ein Wert liegt außerhalb des zulässigen Bereichs.",
                message(() -> RoadmapSettings.mergeProfileJson(new JSONObject("{\"hourly_rest_minutes\":60}"), base)));
        // The default day speed must stay positive, so null is rejected here instead of being
        // stored as 0.
        assertEquals("Das Basistempo tagsüber muss größer als null sein.", message(() -> RoadmapSettings.mergeProfileJson(
                new JSONObject("{\"speed_kmh\":{\"default\":{\"day\":null}}}"), base)));

        RoadmapSettings prefs = new RoadmapSettings(Robolectric.buildActivity(PersonalRoadActivity.class).get());
        assertEquals("Profildatei ist nicht lesbar.", message(() -> prefs.readProfileStream(null)));
        // A stream of 100 001 bytes is already too large.
        assertEquals("Profildatei ist zu groß.", message(() -> prefs.readProfileStream(new ByteArrayInputStream(new byte[100001]))));
        // An imported walking profile lands in slot 1 of the settings, together with its trail
        // speed and rest minutes.
        prefs.readProfileStream(stream("{\"schema\":\"s81.walking-profile.v1\",\"pack_preset\":\"Bug-Out-Bag (~12 kg)\","
                + "\"speed_kmh\":{\"trail\":{\"day\":2.5}},\"rest_minutes\":15}"));
        HikeProfile saved = prefs.loadProfile(1);
        assertEquals(2.5, saved.daySpeeds[3], 0);
        assertEquals(15, saved.pausePerStage, 0);
        // The "preset" preference now points to slot 1.
        assertEquals(1, ((android.content.SharedPreferences) prefs.target).getInt("preset", 0));
        // Slot 0 keeps its trail speed of 3.0, so the import writes into slot 1 only.
        assertEquals(3.0, prefs.loadProfile(0).daySpeeds[3], 0);
    }

    static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void radioChannelsPersistCommentsAndTicksAndOwnChannelsInFull() {
        RoadmapSettings prefs = new RoadmapSettings(Robolectric.buildActivity(PersonalRoadActivity.class).get());
        ArrayList<RadioChannel> channels = prefs.loadRadioChannels();
        // There are 16 default channels.
        assertEquals(16, channels.size());
        RadioChannel first = channels.get(0);
        assertEquals("446,00625", first.frequency);
        channels.set(0, new RadioChannel("Mine", "99", first.frequency, first.subchannel, first.tone, "Treffpunkt", true));
        channels.add(new RadioChannel("Eigen", "17", "446,20000", "26", "88,5", "Notruf", true));
        prefs.saveRadioChannels(channels);
        ArrayList<RadioChannel> loaded = prefs.loadRadioChannels();
        assertEquals(17, loaded.size());
        // For a built-in channel, the name and channel number come back as the defaults, while the
        // comment and the tick are kept.
        assertEquals("X-RAY", loaded.get(0).name);
        assertEquals("1", loaded.get(0).channel);
        assertEquals("Treffpunkt", loaded.get(0).comment);
        assertTrue(loaded.get(0).showInPdf);
        // A channel added beyond the defaults comes back with every field as saved.
        RadioChannel own = loaded.get(16);
        assertEquals(Arrays.asList("Eigen", "17", "446,20000", "26", "88,5", "Notruf", true), Arrays.asList(own.name,
                own.channel, own.frequency, own.subchannel, own.tone, own.comment, own.showInPdf));
        prefs.saveRadioChannels(new ArrayList<>(loaded.subList(0, 3)));
        assertEquals("", ((RadioChannel) prefs.loadRadioChannels().get(0)).comment);
    }

    /**
     * Reads each entry fully, since readAllBytes stops at the end of the current entry. The
     * LinkedHashMap keeps the archive order, so zip rewrites the entries in the same order.
     */
    static Map<String, byte[]> entries(InputStream zip) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (ZipInputStream in = new ZipInputStream(zip)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) entries.put(e.getName(), in.readAllBytes());
        }
        return entries;
    }

    static InputStream zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(e.getKey()));
                out.write(e.getValue());
            }
        }
        // The bytes are taken only after the try has closed the ZipOutputStream, which writes the
        // end of the archive.
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    @Test
    public void terrainImportRefusesBadPackagesAndKeepsTheSelection() throws Exception {
        TerrainPackageStore store = new TerrainPackageStore(context);
        Map<String, byte[]> good = entries(context.getAssets().open("terrain-demo-v1.zip"));
        // A good import returns its area with decimal commas and selects the new package.
        assertEquals("47,700°–47,740° N · 13,600°–13,660° O", store.importPackage(zip(good)));
        File selected = store.getActiveDirectory();
        assertEquals(selected, store.readSelectedDirectory());

        Map<String, byte[]> missing = new LinkedHashMap<>(good);
        missing.remove("ways.sqlite");
        Map<String, byte[]> outside = new LinkedHashMap<>(good);
        // Raising the eastern bound from 13.66 to 18.5 in the metadata gives an area that the
        // store refuses.
        outside.put("terrain.json", new String(good.get("terrain.json"), StandardCharsets.UTF_8)
                .replace("13.66", "18.5").getBytes(StandardCharsets.UTF_8));
        Map<String, byte[]> shortGrid = new LinkedHashMap<>(good);
        // Cutting height.bin to 400 bytes makes it shorter than the grid size that the metadata
        // declares.
        shortGrid.put("height.bin", Arrays.copyOf(good.get("height.bin"), 400));
        Map<String, byte[]> schema = new LinkedHashMap<>(good);
        schema.put("terrain.json", "{\"schema\":\"other\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals("Ungültiges Geländepaket.", message(() -> store.importPackage(zip(missing))));
        assertEquals("Ungültiges Gebiet im Geländepaket.", message(() -> store.importPackage(zip(outside))));
        assertEquals("Rastergröße stimmt nicht mit Metadaten überein.", message(() -> store.importPackage(zip(shortGrid))));
        assertEquals("Unbekanntes Format des Geländepakets.", message(() -> store.importPackage(zip(schema))));
        assertEquals("Geländepaket konnte nicht geöffnet werden.", message(() -> store.importPackage(null)));
        // Each failed import leaves the earlier selection active.
        assertEquals(selected, store.getActiveDirectory());
        assertEquals(2, store.rootDirectory.list().length); // the selection file and the package, no leftovers

        // With the demo switched on, the active directory becomes the unpacked demo-v1.
        store.setUseDemo(true);
        assertEquals(new File(store.rootDirectory, "demo-v1"), store.getActiveDirectory());
        // two calculations asking at once unpack the demo one after the other, not into each other
        ExecutorService pool = Executors.newFixedThreadPool(2);
        for (int round = 0; round < 10; round++) {
            // Deleting the demo each round forces both threads to unpack it again, and ten rounds
            // give the overlap more chances to occur.
            TerrainPackageStore.deleteRecursively(new File(store.rootDirectory, "demo-v1"));
            Future<File> first = pool.submit(store::getActiveDirectory), second = pool.submit(store::getActiveDirectory);
            assertEquals(first.get(), second.get());
            // The unpacked demo holds five entries, so neither thread has left a half-written or
            // doubled copy.
            assertEquals(5, first.get().list().length);
        }
        pool.shutdown();
        // Switching the demo off returns to the imported package.
        store.setUseDemo(false);
        assertEquals(selected, store.getActiveDirectory());
    }
}
