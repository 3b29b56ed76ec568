/*
 * Flutter host activity that registers method and event channel handlers and runs in-app updates.
 * A build's APK is downloaded through the system DownloadManager, and the download id is kept in
 * preferences so getDownloadState can join it with the download record and a check of the file.
 * startDownload sends the result on to installApk or to progress polling, and onResume retries an
 * install that waited for the unknown-sources permission. The activity also holds a Wi-Fi
 * multicast lock between onStart and onStop, records the data of new intents, and answers a
 * waiting roadmap result when request code 1742 returns.
 */
package com.dorledex.s81_mobile;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.MulticastLock;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import unnamed.CallbackAdapter;
import unnamed.DownloadPollTask;
import unnamed.ErrorReporter;
import unnamed.KeystoreCrypto;
import unnamed.PrintAppHandler;
import unnamed.RotationSensorListener;
import unnamed.TaskHolder;
import unnamed.WebBridgeHandler;

public final class MainActivity extends FlutterActivity {
    /**
     * CHANNEL_COMPASS carries an event stream; every other name here belongs to a method channel.
     */
    public static final String CHANNEL_COMPASS = "s81/compass";
    public static final String CHANNEL_MAP_PRINT = "s81/mapPrint";
    public static final String CHANNEL_ROADMAP = "s81/roadmap";
    public static final String CHANNEL_SEARCH = "s81/search";
    public static final String CHANNEL_ROTATION = "s81/rotation";
    public static final String CHANNEL_UPDATE = "s81/update";
    public static final String CHANNEL_LINK = "s81/link";
    public static final String CHANNEL_SIGNAL = "s81/signal";
    public static final String CHANNEL_PRINT_APPS = "s81/printApps";
    public static final String CHANNEL_TEAM = "s81/team";

    /**
     * Main-looper handler that posts the delayed download poll tasks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Build ids that already have a poll posted; scheduleProgressPoll posts a new task only when
     * adding the id succeeds.
     */
    public final LinkedHashSet<Long> polledBuildIds = new LinkedHashSet();
    /**
     * APK waiting for the install permission; installApk sets it and onResume clears it before
     * retrying.
     */
    public File pendingInstallFile;
    public MulticastLock multicastLock;
    /**
     * Data string of the latest intent from onNewIntent; null when that intent had no data.
     */
    public String pendingLink;
    /**
     * Waiting result that onActivityResult answers once, for request code 1742, and then clears.
     */
    public MethodChannel.Result roadmapResult;

    @Override
    public void configureFlutterEngine(FlutterEngine engine) {
        super.configureFlutterEngine(engine);
        // Every channel shares the Dart executor's messenger; each WebBridgeHandler gets this
        // activity and its own index, from 0 to 5.
        BinaryMessenger messenger = engine.getDartExecutor();
        new MethodChannel(messenger, CHANNEL_ROADMAP).setMethodCallHandler(new WebBridgeHandler(this, 0));
        new MethodChannel(messenger, CHANNEL_SEARCH).setMethodCallHandler(new WebBridgeHandler(this, 1));
        new MethodChannel(messenger, CHANNEL_ROTATION).setMethodCallHandler(new WebBridgeHandler(this, 2));
        new MethodChannel(messenger, CHANNEL_UPDATE).setMethodCallHandler(new WebBridgeHandler(this, 3));
        new MethodChannel(messenger, CHANNEL_LINK).setMethodCallHandler(new WebBridgeHandler(this, 4));
        new MethodChannel(messenger, CHANNEL_SIGNAL).setMethodCallHandler(new WebBridgeHandler(this, 5));
        // One PrintAppHandler serves the print-apps channel through CallbackAdapter and the
        // map-print channel directly, and keeps the map-print channel in its channel field.
        PrintAppHandler printApps = new PrintAppHandler(this);
        new MethodChannel(messenger, CHANNEL_PRINT_APPS).setMethodCallHandler(new CallbackAdapter(12, printApps));
        new MethodChannel(messenger, CHANNEL_TEAM).setMethodCallHandler(new CallbackAdapter(0, new KeystoreCrypto(this)));
        SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null when a device has no such sensor, so the listener may get
        // null for either sensor.
        new EventChannel(messenger, CHANNEL_COMPASS).setStreamHandler(new RotationSensorListener(this, sensors,
                sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)));
        printApps.channel = new MethodChannel(messenger, CHANNEL_MAP_PRINT);
        printApps.channel.setMethodCallHandler(printApps);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces any earlier pending link with this intent's data.
        pendingLink = intent.getDataString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MethodChannel.Result result = roadmapResult;
        // Other request codes, or no waiting result, leave roadmapResult as it is.
        if (requestCode != 1742 || result == null) return;
        // Cleared before success, so a second result with code 1742 finds nothing to answer.
        roadmapResult = null;
        result.success(null);
    }

    @Override
    public final void onStart() {
        super.onStart();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // With reference counting off, one release frees the lock however many times acquire ran.
        MulticastLock lock = wifiManager.createMulticastLock("s81-peer-location");
        lock.setReferenceCounted(false);
        lock.acquire();
        multicastLock = lock;
    }

    @Override
    public final void onStop() {
        MulticastLock lock = multicastLock;
        // The lock is null if onStart has not run; releasing it only while held avoids releasing
        // an inactive lock.
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
        multicastLock = null;
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        File file = pendingInstallFile;
        if (file == null) return;
        // On Android 8 and later, without install permission the file stays pending for a later
        // resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) return;

        // Cleared before posting, so a second resume within the 300 ms delay does not queue the
        // same install again.
        pendingInstallFile = null;
        new Handler(Looper.getMainLooper()).postDelayed(() -> installApk(file), 300L);
    }

    /**
     * Returns DOWNLOADED, DOWNLOADING or NOT_DOWNLOADED by joining the id stored under
     * update_download_<buildId> with the DownloadManager record and a check of the APK file. The
     * stored id is removed whenever the record is missing, successful, failed or in any status
     * other than running, paused or pending.
     */
    public final String getDownloadState(long buildId) {
        File file = getApkFile(buildId);
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        String prefsKey = "update_download_" + buildId;
        long downloadId = prefs.getLong(prefsKey, -1L);

        // The -1 default marks a missing key; with no id, the state depends only on whether a
        // valid APK is already at the build's path.
        if (downloadId < 0L) {
            return isValidApk(file) ? "DOWNLOADED" : "NOT_DOWNLOADED";
        }

        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // try-with-resources closes the cursor on every return path.
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            // The manager no longer knows this id, so the key is dropped and the file alone
            // decides.
            if (!cursor.moveToFirst()) {
                prefs.edit().remove(prefsKey).apply();
                return isValidApk(file) ? "DOWNLOADED" : "NOT_DOWNLOADED";
            }

            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    prefs.edit().remove(prefsKey).apply();
                    // A finished download that fails the check, for example one of 1048576 bytes
                    // or less, is deleted and reported as not downloaded.
                    if (isValidApk(file)) return "DOWNLOADED";
                    file.delete();
                    return "NOT_DOWNLOADED";
                case DownloadManager.STATUS_RUNNING:
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                    return "DOWNLOADING";
                // Failed or any other status: forget the id and delete any partial file.
                default:
                    prefs.edit().remove(prefsKey).apply();
                    file.delete();
                    return "NOT_DOWNLOADED";
            }
        }
    }

    /**
     * Returns INSTALLING, DOWNLOADING or null. A valid file goes straight to installApk, a
     * download already running only gets a poll, and otherwise a new request is enqueued and
     * confirmed.
     */
    public final String startDownload(String url, long buildId) {
        String state = getDownloadState(buildId);
        if (state.equals("DOWNLOADED")) {
            installApk(getApkFile(buildId));
            return "INSTALLING";
        } else if (state.equals("DOWNLOADING")) {
            scheduleProgressPoll(buildId);
            return "DOWNLOADING";
        }

        File file = getApkFile(buildId);
        File parentDir = file.getParentFile();
        if (parentDir != null) parentDir.mkdirs();
        // Removes a leftover file at the target path, which at this point is missing or did not
        // pass the check.
        if (file.exists()) file.delete();

        // The destination is the same directory and file name that getApkFile builds, so later
        // state checks look at the downloaded file.
        DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(url))
            .setTitle("S81 NEXUS Update")
            .setDescription("Build " + buildId + " wird heruntergeladen")
            .setMimeType("application/vnd.android.package-archive")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)
            .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, file.getName());

        DownloadManager systemDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        long downloadId = systemDownloadManager.enqueue(downloadRequest);

        // commit writes the id at once and reports success, so the getDownloadState call that
        // follows can read it back and must see the new request as pending, running or paused.
        if (getPreferences(MODE_PRIVATE).edit().putLong("update_download_" + buildId, downloadId).commit()
            && getDownloadState(buildId).equals("DOWNLOADING")) {
            scheduleProgressPoll(buildId);
            return "DOWNLOADING";
        }

        // If saving the id fails or the request is not reported as in progress, the request is
        // removed, an error is reported and null goes back to the caller.
        systemDownloadManager.remove(downloadId);
        ErrorReporter.report("Android Download Manager did not accept the update");
        return null;
    }

    public final void scheduleProgressPoll(long buildId) {
        // add returns false for an id already in the set, so this method posts at most one poll
        // for each build id.
        if (polledBuildIds.add(buildId)) {
            TaskHolder job = new TaskHolder();
            // The task gets the holder when it is built and the holder then gets the task, so they
            // are linked before the first run 800 ms later.
            DownloadPollTask task = new DownloadPollTask(this, buildId, job);
            job.task = task;
            handler.postDelayed(task, 800L);
        }
    }

    public final void installApk(File file) {
        // Without install permission on Android 8 and later, the file is kept for onResume and the
        // user is sent to this app's unknown-sources settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            pendingInstallFile = file;
            startActivity(new Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + getPackageName())
            ));
            return;
        }

        // The authority is the package name plus .updates; getUriForFile throws if no FileProvider
        // with that authority covers this file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".updates", file);
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setClipData(ClipData.newRawUri("S81 NEXUS Update", uri));
        // The read-permission flag lets the installer open the content URI that is set as both
        // data and clip data.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, false);
        startActivity(intent);
    }

    /**
     * Valid means the file exists, is larger than 1048576 bytes, parses as a package with this
     * app's package name, and has the same set of signatures as the installed app.
     */
    public final boolean isValidApk(File file) {
        if (!file.exists() || file.length() <= 1048576L) return false;
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) return false;
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return sameSigners(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean sameSigners(Signature[] first, Signature[] second) {
        // Null or empty signature arrays never match; otherwise order and repeats are ignored, so
        // {A, B} equals {B, A}.
        if (first == null || second == null || first.length == 0 || second.length == 0) return false;
        return new HashSet<>(Arrays.asList(first)).equals(new HashSet<>(Arrays.asList(second)));
    }

    public final File getApkFile(long buildId) {
        // For build 42, this is S81-NEXUS-Mobile-42.apk in the app's external downloads directory.
        return new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "S81-NEXUS-Mobile-" + buildId + ".apk");
    }
}
