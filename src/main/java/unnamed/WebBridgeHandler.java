package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.Log;
import android.view.Display;

import at.hbc.nav.PersonalRoadActivity;

import com.dorledex.s81_mobile.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Iterator;
import java.util.List;

public final class WebBridgeHandler implements MethodChannel.MethodCallHandler {
    public final int mode;
    public final MainActivity host;

    public WebBridgeHandler(MainActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onMethodCall(MethodCall request, MethodChannel.Result response) {
        try {
            handle(request, response);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(MethodCall request, MethodChannel.Result response) throws PackageManager.NameNotFoundException {
        int n2;
        MainActivity mainActivity;
        switch (this.mode) {
            default: {
                mainActivity = this.host;
                String s2 = (String) request.method;
                if (s2.equals("signal")) {
                    Vibrator vibrator;
                    if (Build.VERSION.SDK_INT >= 31) {
                        vibrator = mainActivity.getSystemService(VibratorManager.class).getDefaultVibrator();
                    } else {
                        vibrator = (Vibrator) mainActivity.getSystemService("vibrator");
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationEffect.createOneShot(180L, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(180L);
                    }
                    ToneGenerator toneGenerator = new ToneGenerator(5, 72);
                    toneGenerator.startTone(24, 140);
                    new Handler(Looper.getMainLooper()).postDelayed(toneGenerator::release, 260L);
                    response.success(null);
                    break;
                }
                response.notImplemented();
                break;
            }
            case 4: {
                mainActivity = this.host;
                String s3 = (String) request.method;
                if (s3.equals("takePending")) {
                    String pending = mainActivity.pendingLink;
                    if (pending == null) {
                        Intent intent = mainActivity.getIntent();
                        if (intent != null) {
                            pending = intent.getDataString();
                        }
                    }
                    mainActivity.pendingLink = null;
                    mainActivity.setIntent(new Intent(mainActivity.getIntent()).setData(null));
                    response.success(pending);
                    break;
                }
                response.notImplemented();
                break;
            }
            case 3: {
                mainActivity = this.host;
                String s4 = (String) request.method;
                switch (s4.hashCode()) {
                    case 1376562414: {
                        if (!s4.equals("openInternetSettings")) break;
                        try {
                            if (Build.VERSION.SDK_INT >= 29) {
                                mainActivity.startActivity(new Intent("android.settings.panel.action.INTERNET_CONNECTIVITY"));
                            } else {
                                mainActivity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                            }
                            response.success(Boolean.TRUE);
                        }
                        catch (Exception exception) {
                            mainActivity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                            response.success(Boolean.TRUE);
                        }
                        return;
                    }
                    case 1102541928: {
                        if (!s4.equals("openHotspotSettings")) break;
                        try {
                            mainActivity.startActivity(new Intent("android.settings.TETHER_SETTINGS"));
                            response.success(Boolean.TRUE);
                        }
                        catch (Exception exception) {
                            mainActivity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                            response.success(Boolean.TRUE);
                        }
                        return;
                    }
                    case 698969708: {
                        if (!s4.equals("downloadAndInstall")) break;
                        String url = (String) request.argument("url");
                        Number build = (Number) request.argument("build");
                        long l2 = build != null ? build.longValue() : 0L;
                        if (url == null || url.trim().isEmpty() || l2 <= 0L) {
                            response.error("INVALID_UPDATE", "Update URL or build missing", null);
                            return;
                        }
                        try {
                            response.success(mainActivity.startDownload(url, l2));
                            return;
                        }
                        catch (Exception exception) {
                            Log.e("S81_UPDATE", "Could not start update build " + l2, exception);
                            String message = exception.getMessage();
                            response.error("UPDATE_START_FAILED",
                                    message == null ? "Download could not be started" : message, null);
                            return;
                        }
                    }
                    case 393214: {
                        if (!s4.equals("installedVersion")) break;
                        String string = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
                        response.success(string != null ? string : "UNKNOWN");
                        return;
                    }
                    case -31824224: {
                        if (!s4.equals("updateDownloadState")) break;
                        Number number = (Number) request.argument("build");
                        long l4 = number != null ? number.longValue() : 0L;
                        response.success(mainActivity.getDownloadState(l4));
                        return;
                    }
                    case -1263203643: {
                        if (!s4.equals("openUrl")) break;
                        String string = (String) request.argument("url");
                        if (string == null || string.trim().isEmpty()) {
                            response.error("INVALID_URL", "No update URL supplied", null);
                            return;
                        }
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(string));
                        mainActivity.startActivity(intent);
                        response.success(Boolean.TRUE);
                        return;
                    }
                    case -1149909113: {
                        if (!s4.equals("installedApkPath")) break;
                        response.success(mainActivity.getApplicationInfo().sourceDir);
                        return;
                    }
                    case -1984480492: {
                        if (!s4.equals("installedBuild")) break;
                        PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
                        long l5 = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : (long) packageInfo.versionCode;
                        response.success(l5);
                        return;
                    }
                }
                response.notImplemented();
                return;
            }
            case 2: {
                MainActivity mainActivity2 = this.host;
                if (((String) request.method).equals("rotation")) {
                    if (Build.VERSION.SDK_INT >= 30) {
                        Display display = mainActivity2.getDisplay();
                        n2 = display != null ? display.getRotation() : 0;
                    } else {
                        n2 = mainActivity2.getWindowManager().getDefaultDisplay().getRotation();
                    }
                    response.success(n2);
                    break;
                }
                response.notImplemented();
                break;
            }
            case 1: {
                MainActivity mainActivity3 = this.host;
                if (((String) request.method).equals("search")) {
                    String s5 = (String) request.argument("query");
                    String string = s5 != null ? s5 : "";
                    // Trim leading and trailing whitespace, Unicode space characters included
                    int n8 = 0;
                    boolean bl = false;
                    int n9 = string.length() - 1;
                    while (n8 <= n9) {
                        char c = string.charAt(!bl ? n8 : n9);
                        boolean bl2 = Character.isWhitespace(c) || Character.isSpaceChar(c);
                        if (!bl) {
                            if (!bl2) {
                                bl = true;
                                continue;
                            }
                            ++n8;
                            continue;
                        }
                        if (!bl2) {
                            break;
                        }
                        --n9;
                    }
                    String string2 = string.subSequence(n8, n9 + 1).toString();
                    Double d = (Double) request.argument("latitude");
                    double d2 = d != null ? d.doubleValue() : 47.6;
                    Double d3 = (Double) request.argument("longitude");
                    double d4 = d3 != null ? d3.doubleValue() : 14.1;
                    new Thread(new SearchTask(mainActivity3, string2, d2, d4, response)).start();
                    break;
                }
                response.notImplemented();
                break;
            }
            case 0: {
                MainActivity mainActivity4 = this.host;
                String s6 = (String) request.method;
                if (s6.equals("settings") || s6.equals("roadmap")) {
                    Intent intent = new Intent(mainActivity4, PersonalRoadActivity.class);
                    if (s6.equals("roadmap")) {
                        // Expects at least two coordinate pairs, all values finite
                        List list = (List) request.argument("points");
                        if (list != null && list.size() >= 4 && list.size() % 2 == 0) {
                            if (!list.isEmpty()) {
                                Iterator iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    if (Math.abs(((Number) iterator.next()).doubleValue()) <= Double.MAX_VALUE) continue;
                                    response.error("POINTS", "Ungültige Route", null);
                                    return;
                                }
                            }
                            double[] dArray = new double[list.size()];
                            Iterator iterator = list.iterator();
                            n2 = 0;
                            while (iterator.hasNext()) {
                                dArray[n2] = ((Number) iterator.next()).doubleValue();
                                ++n2;
                            }
                            intent.putExtra("points", dArray);
                        } else {
                            response.error("POINTS", "Ungültige Route", null);
                            return;
                        }
                    }
                    if (mainActivity4.roadmapResult != null) {
                        response.error("BUSY", "Roadmap ist offen", null);
                    } else {
                        mainActivity4.roadmapResult = response;
                        mainActivity4.startActivityForResult(intent, 1742);
                    }
                    break;
                }
                response.notImplemented();
                break;
            }
        }
    }
}
