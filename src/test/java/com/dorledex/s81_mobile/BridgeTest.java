package com.dorledex.s81_mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Looper;
import android.os.VibratorManager;
import android.provider.Settings;
import android.view.Surface;

import androidx.core.content.FileProvider;

import console.Console;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

/** Update, links, settings, rotation, signal, search and roadmap through the channels as MainActivity registers them, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void launch() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache"); // FileProvider keeps the first test's temporary folders
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        System.setProperty("robolectric.createActivityContexts", "true"); // a display, as on a device
        // The launch link becomes the first pending link that takePending hands out.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("s81://join/1"))).setup();
        main = controller.get();
    }

    @After
    public void clear() {
        // Clearing the property keeps the display setting out of test classes that run later in
        // the same JVM.
        System.clearProperty("robolectric.createActivityContexts");
    }

    MethodChannel.MethodCallHandler handler(String channel) {
        return (MethodChannel.MethodCallHandler) main.getFlutterEngine().getDartExecutor().handler(channel);
    }

    Object call(String channel, String method, Object... keysAndValues) {
        return ChannelCalls.call(handler(channel), method, keysAndValues);
    }

    Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    long enqueue(long build) {
        assertEquals("DOWNLOADING", call(MainActivity.CHANNEL_UPDATE, "downloadAndInstall", "url", "https://example.org/u.apk", "build", build));
        // The download id is stored under update_download_ plus the build, and -1 means no id is
        // stored.
        return main.getPreferences(Context.MODE_PRIVATE).getLong("update_download_" + build, -1);
    }

    @Test
    public void installedVersionBuildAndPath() {
        assertEquals("1.0", call(MainActivity.CHANNEL_UPDATE, "installedVersion"));
        assertEquals(1L, call(MainActivity.CHANNEL_UPDATE, "installedBuild"));
        assertEquals(main.getApplicationInfo().sourceDir, call(MainActivity.CHANNEL_UPDATE, "installedApkPath"));
    }

    @Test
    public void downloadAndInstallPollsUntilTheInstallIntent() throws Exception {
        assertEquals("NOT_DOWNLOADED", call(MainActivity.CHANNEL_UPDATE, "updateDownloadState", "build", 41));
        // A missing build is refused even when a URL is given.
        assertEquals("INVALID_UPDATE: Update URL or build missing", call(MainActivity.CHANNEL_UPDATE, "downloadAndInstall", "url", "https://example.org/u.apk"));
        enqueue(42);
        // 800 ms of looper time lets the activity poll the unfinished download, and nothing may
        // start yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(started());
        Console.finishDownloads(main, DownloadManager.STATUS_SUCCESSFUL, (byte) 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // Installs from unknown sources are not yet allowed, so the first intent opens the
        // settings screen for that permission.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started().getAction());
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once permission is granted, pause and resume make the activity go on to the install
        // intent.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent install = started();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The APK is offered by content URI under the .updates authority, named after its build.
        assertEquals("content://com.dorledex.s81_mobile.updates/updates/S81-NEXUS-Mobile-42.apk", install.getDataString());
    }

    @Test
    public void downloadStatesFollowTheDownloadManager() throws Exception {
        long running = enqueue(50);
        assertEquals("DOWNLOADING", call(MainActivity.CHANNEL_UPDATE, "updateDownloadState", "build", 50));
        // A failed download resets the state and drops its stored id; its file must be gone by the
        // end of the test.
        File failed = Console.finishDownloads(main, DownloadManager.STATUS_FAILED, (byte) 0).get(running);
        assertEquals("NOT_DOWNLOADED", call(MainActivity.CHANNEL_UPDATE, "updateDownloadState", "build", 50));
        assertEquals(-1, main.getPreferences(Context.MODE_PRIVATE).getLong("update_download_50", -1));
        long foreignBuild = enqueue(51);
        // The download finished with (byte) 2 is not accepted: the state stays NOT_DOWNLOADED and
        // the file is deleted.
        File foreign = Console.finishDownloads(main, DownloadManager.STATUS_SUCCESSFUL, (byte) 2).get(foreignBuild);
        assertEquals("NOT_DOWNLOADED", call(MainActivity.CHANNEL_UPDATE, "updateDownloadState", "build", 51));
        assertFalse(foreign.exists());
        enqueue(52);
        Console.finishDownloads(main, DownloadManager.STATUS_SUCCESSFUL, (byte) 1);
        assertEquals("DOWNLOADED", call(MainActivity.CHANNEL_UPDATE, "updateDownloadState", "build", 52));
        // Asking twice gives the same answer.
        assertEquals("DOWNLOADED", call(MainActivity.CHANNEL_UPDATE, "updateDownloadState", "build", 52));
        // A build that is already downloaded goes straight to installing instead of downloading
        // again.
        assertEquals("INSTALLING", call(MainActivity.CHANNEL_UPDATE, "downloadAndInstall", "url", "https://example.org/u.apk", "build", 52));
        assertFalse(failed.exists());
    }

    @Test
    public void openUrlStartsAViewIntent() {
        assertEquals(true, call(MainActivity.CHANNEL_UPDATE, "openUrl", "url", "https://example.org/release"));
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        // A URL of blanks only counts as missing.
        assertEquals("INVALID_URL: No update URL supplied", call(MainActivity.CHANNEL_UPDATE, "openUrl", "url", " "));
    }

    @Test
    public void settingsCallsStartTheirIntents() {
        call(MainActivity.CHANNEL_UPDATE, "openHotspotSettings");
        // Hotspot settings are opened through the tether settings action.
        assertEquals("android.settings.TETHER_SETTINGS", started().getAction());
        call(MainActivity.CHANNEL_UPDATE, "openInternetSettings");
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, started().getAction());
    }

    @Test
    public void rotationAnswersTheDisplayRotation() {
        // Relies on the display that createActivityContexts provides in launch.
        shadowOf(main.getDisplay()).setRotation(Surface.ROTATION_270);
        assertEquals(Surface.ROTATION_270, call(MainActivity.CHANNEL_ROTATION, "rotation"));
    }

    @Test
    public void signalVibratesAndPlaysTheTone() {
        call(MainActivity.CHANNEL_SIGNAL, "signal");
        // One 180 ms vibration and one 140 ms beep.
        assertEquals(180L, shadowOf(main.getSystemService(VibratorManager.class).getDefaultVibrator()).getMilliseconds());
        ShadowToneGenerator.Tone tone = ShadowToneGenerator.getPlayedTones().get(0);
        assertEquals(ToneGenerator.TONE_PROP_BEEP, tone.type());
        assertEquals(140L, tone.duration().toMillis());
    }

    @Test
    public void takePendingGivesEachLinkOnce() {
        // Each link is handed out once, and a new Intent supplies the next one.
        assertEquals("s81://join/1", call(MainActivity.CHANNEL_LINK, "takePending"));
        assertNull(call(MainActivity.CHANNEL_LINK, "takePending"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("s81://join/2")));
        assertEquals("s81://join/2", call(MainActivity.CHANNEL_LINK, "takePending"));
        assertNull(call(MainActivity.CHANNEL_LINK, "takePending"));
    }

    @Test
    public void searchAnswersLabelledHitsNearestFirst() {
        // The query is trimmed, and the first hit is the one nearest the given position, with its
        // label and coordinates.
        List<?> hits = (List<?>) call(MainActivity.CHANNEL_SEARCH, "search", "query", " Hauptstraße 1 ", "latitude", 48.09, "longitude", 16.29);
        assertEquals("Hauptstraße 1, 2340 Mödling", ((Map<?, ?>) hits.get(0)).get("label"));
        assertEquals(48.0856, (Double) ((Map<?, ?>) hits.get(0)).get("latitude"), 1e-9);
        // An empty query gives an empty list, even without a position.
        assertEquals(List.of(), call(MainActivity.CHANNEL_SEARCH, "search", "query", ""));
    }

    @Test
    public void roadmapOpensTheScreenAndAnswersWhenItCloses() {
        // The call stays unanswered while the screen is open, and the points reach it as a double
        // array.
        ChannelCalls roadmap = ChannelCalls.send(handler(MainActivity.CHANNEL_ROADMAP), 0, "roadmap", "points", Arrays.asList(48.2, 16.3, 47.8, 13));
        Intent open = started();
        assertEquals("at.hbc.nav.PersonalRoadActivity", open.getComponent().getClassName());
        assertArrayEquals(new double[] {48.2, 16.3, 47.8, 13}, open.getDoubleArrayExtra("points"), 0);
        // A second roadmap call while the screen is open is refused at once.
        assertEquals("BUSY: Roadmap ist offen", call(MainActivity.CHANNEL_ROADMAP, "settings"));
        assertFalse(roadmap.answered);
        shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertTrue(roadmap.answered);
        // Closing answers the pending call with null and frees the slot for the next call.
        assertNull(roadmap.answer);
        assertNull(main.roadmapResult);
        ChannelCalls.send(handler(MainActivity.CHANNEL_ROADMAP), 0, "settings");
        assertEquals("at.hbc.nav.PersonalRoadActivity", started().getComponent().getClassName());
        // settings starts the screen exactly once.
        assertNull(started());
    }

    @Test
    public void roadmapNeedsTwoOrMoreFinitePointPairs() {
        // One pair, an odd count and a NaN value are each refused, and nothing is started.
        for (List<?> points : Arrays.asList(Arrays.asList(48.2, 16.3), Arrays.asList(48.2, 16.3, 47.8), Arrays.asList(48.2, 16.3, 47.8, Double.NaN))) {
            assertEquals("POINTS: Ungültige Route", call(MainActivity.CHANNEL_ROADMAP, "roadmap", "points", points));
        }
        assertNull(started());
        assertNull(main.roadmapResult);
    }
}
