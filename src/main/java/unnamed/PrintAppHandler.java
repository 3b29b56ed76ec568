package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The print apps a user can hand an exported map PDF to, and the handler of the map-print channel: each call runs
 * PrintDispatchTask kind 3 on a new thread, which posts its progress to Dart on {@code channel}.
 */
public final class PrintAppHandler implements MethodChannel.MethodCallHandler {
    public final Activity activity;
    public final PackageManager packageManager;
    public MethodChannel channel;

    public PrintAppHandler(Activity activity) {
        this.activity = activity;
        this.packageManager = activity.getPackageManager();
    }

    /** Package name → label of the installed apps that open a PDF and have a launch intent. */
    public Map<String, String> installedApps() {
        Map<String, String> apps = new LinkedHashMap<>();
        Intent view = new Intent(Intent.ACTION_VIEW).setType("application/pdf");
        for (ResolveInfo info : packageManager.queryIntentActivities(view, 0)) {
            String packageName = info.activityInfo.packageName;
            if (packageManager.getLaunchIntentForPackage(packageName) != null) {
                apps.put(packageName, info.activityInfo.applicationInfo.loadLabel(packageManager).toString());
            }
        }
        return apps;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        new Thread(new PrintDispatchTask(call, activity, this, result, 3)).start();
    }
}
