package com.dorledex.s81_mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.os.VibratorManager;

import androidx.core.content.FileProvider;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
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

/** H1–H7, H14, H15 through the channels as MainActivity registers them, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    ActivityController<MainActivity> controller;
    MainActivity main;
    Object answer;
    String error;
    boolean answered;
    final MethodChannel.Result result = new MethodChannel.Result() {
        public void success(Object r) { answer = r; answered = true; }
        public void error(String code, String message, Object details) { error = code; answered = true; }
        public void notImplemented() { error = "notImplemented"; answered = true; }
    };

    @Before
    public void launch() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache"); // FileProvider keeps the first test's temporary folders
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        System.setProperty("robolectric.createActivityContexts", "true"); // a display, as on a device
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("s81://join/1"))).setup();
        main = controller.get();
    }

    @After
    public void clear() {
        System.clearProperty("robolectric.createActivityContexts");
    }

    Object call(String channel, String method, Object... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        answer = error = null;
        answered = false;
        ((MethodChannel.MethodCallHandler) main.getFlutterEngine().getDartExecutor().handler(channel)).onMethodCall(new MethodCall(method, args), result);
        for (long end = System.currentTimeMillis() + 20_000; !answered && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    /** The device finishes (8) or fails (16) download {@code id}, leaving its file; a finished one is an APK of {@code pkg} signed with {@code signer}. */
    File finishDownload(long id, int status, String pkg, byte signer) throws Exception {
        DownloadManager.Request request = shadowOf((DownloadManager) main.getSystemService("download")).getRequest(id);
        File file = new File(shadowOf(request).getDestination().getPath());
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).signatures = new Signature[] {new Signature(new byte[] {1})};
        Files.write(file.toPath(), new byte[2 << 20]);
        if (status == 8) {
            PackageInfo archive = new PackageInfo();
            archive.packageName = pkg;
            archive.signatures = new Signature[] {new Signature(new byte[] {signer})};
            shadowOf(main.getPackageManager()).setPackageArchiveInfo(file.getPath(), archive);
        }
        shadowOf(request).setStatus(status);
        return file;
    }

    long enqueue(long build) {
        assertEquals("DOWNLOADING", call(MainActivity.CHANNEL_UPDATE, "downloadAndInstall", "url", "https://example.org/u.apk", "build", build));
        return main.getPreferences(0).getLong("update_download_" + build, -1);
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
        call(MainActivity.CHANNEL_UPDATE, "downloadAndInstall", "url", "https://example.org/u.apk");
        assertEquals("INVALID_UPDATE", error);
        long id = enqueue(42);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(started());
        finishDownload(id, 8, main.getPackageName(), (byte) 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", started().getAction());
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent install = started();
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        assertEquals("content://com.dorledex.s81_mobile.updates/updates/S81-NEXUS-Mobile-42.apk", install.getDataString());
    }

    @Test
    public void downloadStatesFollowTheDownloadManager() throws Exception {
        long running = enqueue(50);
        assertEquals("DOWNLOADING", call(MainActivity.CHANNEL_UPDATE, "updateDownloadState", "build", 50));
        File failed = finishDownload(running, 16, null, (byte) 0);
        assertEquals("NOT_DOWNLOADED", call(MainActivity.CHANNEL_UPDATE, "updateDownloadState", "build", 50));
        assertEquals(-1, main.getPreferences(0).getLong("update_download_50", -1));
        File foreign = finishDownload(enqueue(51), 8, main.getPackageName(), (byte) 2);
        assertEquals("NOT_DOWNLOADED", call(MainActivity.CHANNEL_UPDATE, "updateDownloadState", "build", 51));
        assertFalse(foreign.exists());
        finishDownload(enqueue(52), 8, main.getPackageName(), (byte) 1);
        assertEquals("DOWNLOADED", call(MainActivity.CHANNEL_UPDATE, "updateDownloadState", "build", 52));
        assertEquals("DOWNLOADED", call(MainActivity.CHANNEL_UPDATE, "updateDownloadState", "build", 52));
        assertEquals("INSTALLING", call(MainActivity.CHANNEL_UPDATE, "downloadAndInstall", "url", "https://example.org/u.apk", "build", 52));
        assertFalse(failed.exists());
    }

    @Test
    public void openUrlStartsAViewIntent() {
        assertEquals(true, call(MainActivity.CHANNEL_UPDATE, "openUrl", "url", "https://example.org/release"));
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        call(MainActivity.CHANNEL_UPDATE, "openUrl", "url", " ");
        assertEquals("INVALID_URL", error);
    }

    @Test
    public void settingsCallsStartTheirIntents() {
        call(MainActivity.CHANNEL_UPDATE, "openHotspotSettings");
        assertEquals("android.settings.TETHER_SETTINGS", started().getAction());
        call(MainActivity.CHANNEL_UPDATE, "openInternetSettings");
        assertEquals("android.settings.panel.action.INTERNET_CONNECTIVITY", started().getAction());
    }

    @Test
    public void rotationAnswersTheDisplayRotation() {
        shadowOf(main.getDisplay()).setRotation(3);
        assertEquals(3, call(MainActivity.CHANNEL_ROTATION, "rotation"));
    }

    @Test
    public void signalVibratesAndPlaysTheTone() {
        call(MainActivity.CHANNEL_SIGNAL, "signal");
        assertEquals(180L, shadowOf(main.getSystemService(VibratorManager.class).getDefaultVibrator()).getMilliseconds());
        ShadowToneGenerator.Tone tone = ShadowToneGenerator.getPlayedTones().get(0);
        assertEquals(24, tone.type());
        assertEquals(140L, tone.duration().toMillis());
    }

    @Test
    public void takePendingGivesEachLinkOnce() {
        assertEquals("s81://join/1", call(MainActivity.CHANNEL_LINK, "takePending"));
        assertNull(call(MainActivity.CHANNEL_LINK, "takePending"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("s81://join/2")));
        assertEquals("s81://join/2", call(MainActivity.CHANNEL_LINK, "takePending"));
        assertNull(call(MainActivity.CHANNEL_LINK, "takePending"));
    }

    @Test
    public void searchAnswersLabelledHitsNearestFirst() {
        List<?> hits = (List<?>) call(MainActivity.CHANNEL_SEARCH, "search", "query", " Hauptstraße 1 ", "latitude", 48.09, "longitude", 16.29);
        assertEquals("Hauptstraße 1, 2340 Mödling", ((Map<?, ?>) hits.get(0)).get("label"));
        assertEquals(48.0856, (Double) ((Map<?, ?>) hits.get(0)).get("latitude"), 1e-9);
        assertEquals(List.of(), call(MainActivity.CHANNEL_SEARCH, "search", "query", ""));
    }

    @Test
    public void roadmapOpensTheScreenAndAnswersWhenItCloses() {
        call(MainActivity.CHANNEL_ROADMAP, "roadmap", "points", Arrays.asList(48.2, 16.3, 47.8, 13));
        Intent open = started();
        assertEquals("at.hbc.nav.PersonalRoadActivity", open.getComponent().getClassName());
        assertArrayEquals(new double[] {48.2, 16.3, 47.8, 13}, open.getDoubleArrayExtra("points"), 0);
        call(MainActivity.CHANNEL_ROADMAP, "settings");
        assertEquals("BUSY", error);
        answered = false;
        shadowOf(main).receiveResult(open, 0, null);
        assertTrue(answered);
        assertNull(answer);
        assertNull(main.roadmapResult);
        call(MainActivity.CHANNEL_ROADMAP, "settings");
        assertEquals("at.hbc.nav.PersonalRoadActivity", started().getComponent().getClassName());
        assertNull(started());
    }

    @Test
    public void roadmapNeedsTwoOrMoreFinitePointPairs() {
        for (List<?> points : Arrays.asList(null, Arrays.asList(48.2, 16.3), Arrays.asList(48.2, 16.3, 47.8),
                Arrays.asList(48.2, 16.3, 47.8, Double.NaN), Arrays.asList(48.2, Double.POSITIVE_INFINITY, 47.8, 13.0))) {
            call(MainActivity.CHANNEL_ROADMAP, "roadmap", "points", points);
            assertEquals("POINTS", error);
        }
        assertNull(started());
        assertNull(main.roadmapResult);
    }
}
