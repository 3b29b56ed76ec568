/*
 * Answers Flutter method-channel calls on behalf of MainActivity, and the mode fixed at
 * construction selects the method set. Mode 0 opens the road screen, 1 runs place searches, 2
 * reports display rotation, 3 covers network settings, updates and version info, 4 hands out a
 * pending deep link, and any other mode vibrates and beeps on "signal". Each mode answers unknown
 * method names with notImplemented. Some replies finish later: the search thread completes its
 * response, and a roadmap response is parked in the activity's roadmapResult field.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;

import at.hbc.nav.PersonalRoadActivity;

import com.dorledex.s81_mobile.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Iterator;
import java.util.List;

public final class WebBridgeHandler implements MethodChannel.MethodCallHandler {
    /**
     * Picks which channel's methods this handler serves; see the switch in handle.
     */
    public final int mode;
    public final MainActivity host;

    public WebBridgeHandler(MainActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    /**
     * The checked NameNotFoundException from the package lookups in mode 3 is rethrown unchecked,
     * because the interface method cannot declare it.
     */
    @Override
    public final void onMethodCall(MethodCall request, MethodChannel.Result response) {
        try {
            handle(request, response);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(MethodCall request, MethodChannel.Result response) throws PackageManager.NameNotFoundException {
        // Shared scratch variable: the display rotation in mode 2 and the array index while
        // copying route points in mode 0.
        int rotationOrIndex;
        MainActivity mainActivity;
        switch (this.mode) {
            // Reached for every mode outside 0 to 4.
            default: {
                mainActivity = this.host;
                String method = request.method;
                if (method.equals("signal")) {
                    Vibrator vibrator;
                    // VibratorManager exists from API 31; older releases use the vibrator system
                    // service directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        vibrator = mainActivity.getSystemService(VibratorManager.class).getDefaultVibrator();
                    } else {
                        vibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    }
                    // VibrationEffect is available from API 26; before that the plain millisecond
                    // overload is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(180L, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(180L);
                    }
                    // The beep uses the notification stream at volume 72 of 100. The generator is
                    // released on the main thread after 260 ms, which lets the 140 ms tone finish
                    // before its native resources are freed.
                    ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 72);
                    toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 140);
                    new Handler(Looper.getMainLooper()).postDelayed(toneGenerator::release, 260L);
                    // Success is sent at once, without waiting for the beep to end.
                    response.success(null);
                    break;
                }
                response.notImplemented();
                break;
            }
            case 4: {
                mainActivity = this.host;
                String method = request.method;
                // Prefers pendingLink and falls back to the data URI of the launching intent. Both
                // are cleared afterwards, so a repeated call returns null unless a new link is
                // set.
                if (method.equals("takePending")) {
                    String pending = mainActivity.pendingLink;
                    if (pending == null) {
                        Intent intent = mainActivity.getIntent();
                        if (intent != null) {
                            pending = intent.getDataString();
                        }
                    }
                    mainActivity.pendingLink = null;
                    // The intent is replaced by a copy with its data removed, so getIntent no
                    // longer yields the consumed link.
                    mainActivity.setIntent(new Intent(mainActivity.getIntent()).setData(null));
                    response.success(pending);
                    break;
                }
                response.notImplemented();
                break;
            }
            case 3: {
                mainActivity = this.host;
                String method = request.method;
                // Switches on the method's hashCode, then confirms with equals. A hash match with
                // a different name breaks out to notImplemented.
                switch (method.hashCode()) {
                    case 1376562414: {
                        if (!method.equals("openInternetSettings")) break;
                        try {
                            // API 29 and later get the connectivity panel, older releases get
                            // Wi-Fi settings. If starting it throws, wireless settings are opened
                            // instead, and TRUE is reported either way.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                mainActivity.startActivity(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
                            } else {
                                mainActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                            response.success(Boolean.TRUE);
                        }
                        catch (Exception exception) {
                            mainActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                            response.success(Boolean.TRUE);
                        }
                        return;
                    }
                    case 1102541928: {
                        if (!method.equals("openHotspotSettings")) break;
                        try {
                            // Tethering settings are opened through a raw action string. Any
                            // exception falls back to wireless settings.
                            mainActivity.startActivity(new Intent("android.settings.TETHER_SETTINGS"));
                            response.success(Boolean.TRUE);
                        }
                        catch (Exception exception) {
                            mainActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                            response.success(Boolean.TRUE);
                        }
                        return;
                    }
                    case 698969708: {
                        if (!method.equals("downloadAndInstall")) break;
                        // Both arguments are required. The build is truncated with longValue: 3.0
                        // becomes 3 and is accepted, while 0.5 becomes 0 and, like a missing build
                        // or a blank url, yields INVALID_UPDATE.
                        String url = (String) request.argument("url");
                        Number build = (Number) request.argument("build");
                        long buildId = build != null ? build.longValue() : 0L;
                        if (url == null || url.trim().isEmpty() || buildId <= 0L) {
                            response.error("INVALID_UPDATE", "Update URL or build missing", null);
                            return;
                        }
                        try {
                            // Whatever startDownload returns is sent as the success value. An
                            // exception is logged with the build id and reported as
                            // UPDATE_START_FAILED, using the exception's own message when it has
                            // one.
                            response.success(mainActivity.startDownload(url, buildId));
                            return;
                        }
                        catch (Exception exception) {
                            Log.e("S81_UPDATE", "Could not start update build " + buildId, exception);
                            String message = exception.getMessage();
                            response.error("UPDATE_START_FAILED",
                                    message == null ? "Download could not be started" : message, null);
                            return;
                        }
                    }
                    case 393214: {
                        if (!method.equals("installedVersion")) break;
                        // A null versionName is reported as "UNKNOWN".
                        String versionName = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
                        response.success(versionName != null ? versionName : "UNKNOWN");
                        return;
                    }
                    case -31824224: {
                        if (!method.equals("updateDownloadState")) break;
                        Number build = (Number) request.argument("build");
                        // A missing build is passed on as 0; unlike downloadAndInstall, no range
                        // check is made here.
                        long buildId = build != null ? build.longValue() : 0L;
                        response.success(mainActivity.getDownloadState(buildId));
                        return;
                    }
                    case -1263203643: {
                        if (!method.equals("openUrl")) break;
                        String url = (String) request.argument("url");
                        // Only empty or blank URLs are rejected. Any other string is parsed and
                        // handed to an ACTION_VIEW intent.
                        if (url == null || url.trim().isEmpty()) {
                            response.error("INVALID_URL", "No update URL supplied", null);
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mainActivity.startActivity(intent);
                        response.success(Boolean.TRUE);
                        return;
                    }
                    case -1149909113: {
                        if (!method.equals("installedApkPath")) break;
                        // sourceDir is the file path of the installed base APK.
                        response.success(mainActivity.getApplicationInfo().sourceDir);
                        return;
                    }
                    case -1984480492: {
                        if (!method.equals("installedBuild")) break;
                        PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
                        // From API 28, getLongVersionCode also carries versionCodeMajor in the
                        // upper 32 bits. Earlier releases only have the int versionCode, widened
                        // to long.
                        long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                        response.success(versionCode);
                        return;
                    }
                }
                // Reached when no hash case matches or when the name check inside a matching case
                // fails.
                response.notImplemented();
                return;
            }
            case 2: {
                MainActivity activity = this.host;
                if (request.method.equals("rotation")) {
                    // From API 30 the activity's own display is used, and a null display is
                    // reported as 0 (ROTATION_0). Older releases use the window manager's default
                    // display. Values run 0 to 3, one per quarter turn.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Display display = activity.getDisplay();
                        rotationOrIndex = display != null ? display.getRotation() : 0;
                    } else {
                        rotationOrIndex = activity.getWindowManager().getDefaultDisplay().getRotation();
                    }
                    response.success(rotationOrIndex);
                    break;
                }
                response.notImplemented();
                break;
            }
            case 1: {
                MainActivity activity = this.host;
                if (request.method.equals("search")) {
                    String queryArgument = (String) request.argument("query");
                    String query = queryArgument != null ? queryArgument : "";
                    // Trim leading and trailing whitespace, Unicode space characters included
                    int start = 0;
                    boolean startFound = false;
                    int end = query.length() - 1;
                    while (start <= end) {
                        char c = query.charAt(!startFound ? start : end);
                        boolean space = Character.isWhitespace(c) || Character.isSpaceChar(c);
                        if (!startFound) {
                            if (!space) {
                                startFound = true;
                                continue;
                            }
                            ++start;
                            continue;
                        }
                        if (!space) {
                            break;
                        }
                        --end;
                    }
                    String trimmed = query.subSequence(start, end + 1).toString();
                    Double latitudeArgument = (Double) request.argument("latitude");
                    // Missing latitude or longitude falls back to the fixed values 47.6 and 14.1.
                    double latitude = latitudeArgument != null ? latitudeArgument.doubleValue() : 47.6;
                    Double longitudeArgument = (Double) request.argument("longitude");
                    double longitude = longitudeArgument != null ? longitudeArgument.doubleValue() : 14.1;
                    // The response is handed to SearchTask on a new thread, and this method
                    // returns without answering it.
                    new Thread(new SearchTask(activity, trimmed, latitude, longitude, response)).start();
                    break;
                }
                response.notImplemented();
                break;
            }
            case 0: {
                MainActivity activity = this.host;
                String method = request.method;
                // Both methods launch PersonalRoadActivity, but only "roadmap" attaches route
                // points.
                if (method.equals("settings") || method.equals("roadmap")) {
                    Intent intent = new Intent(activity, PersonalRoadActivity.class);
                    if (method.equals("roadmap")) {
                        // Expects at least two coordinate pairs, all values finite
                        List coordinates = (List) request.argument("points");
                        // [48.2, 16.3, 47.1, 15.4] passes. Null, three or five values all give
                        // POINTS.
                        if (coordinates != null && coordinates.size() >= 4 && coordinates.size() % 2 == 0) {
                            if (!coordinates.isEmpty()) {
                                Iterator iterator = coordinates.iterator();
                                while (iterator.hasNext()) {
                                    // The test |v| <= Double.MAX_VALUE is false for both
                                    // infinities and for NaN, because every comparison with NaN is
                                    // false.
                                    if (Math.abs(((Number) iterator.next()).doubleValue()) <= Double.MAX_VALUE) continue;
                                    response.error("POINTS", "Ungültige Route", null);
                                    return;
                                }
                            }
                            // The list is copied into a primitive double array before being stored
                            // as the "points" extra.
                            double[] points = new double[coordinates.size()];
                            Iterator iterator = coordinates.iterator();
                            rotationOrIndex = 0;
                            while (iterator.hasNext()) {
                                points[rotationOrIndex] = ((Number) iterator.next()).doubleValue();
                                ++rotationOrIndex;
                            }
                            intent.putExtra("points", points);
                        } else {
                            response.error("POINTS", "Ungültige Route", null);
                            return;
                        }
                    }
                    // Only one road screen may be open at a time. roadmapResult holds the parked
                    // response while the activity runs under request code 1742. While it is
                    // non-null, every later call gets BUSY.
                    if (activity.roadmapResult != null) {
                        response.error("BUSY", "Roadmap ist offen", null);
                    } else {
                        activity.roadmapResult = response;
                        activity.startActivityForResult(intent, 1742);
                    }
                    break;
                }
                response.notImplemented();
                break;
            }
        }
    }
}
