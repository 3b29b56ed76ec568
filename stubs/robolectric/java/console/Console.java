// The start console: stands in for the absent Dart side of the app and for the user's hands. It launches
// MainActivity under Robolectric (the Android host) and reads one JSON command per line on standard input,
// printing one JSON line per answer, event, started intent or message that the app sends to Dart.
package console;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.DownloadManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.os.Vibrator;
import android.os.VibratorManager;

import com.dorledex.s81_mobile.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import keystore.AndroidKeyStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rasterserver.RasterServer;

import unnamed.EastingNorthing;
import unnamed.MgrsConverter;
import unnamed.TileLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Console {
    ActivityController<MainActivity> controller;
    MainActivity main;
    DartExecutor dart;
    Activity screen;      // the app activity launched last (the roadmap screen)
    Intent screenRequest; // the intent MainActivity started it with, to hand back its result
    Intent picker;        // the last file picker the app opened

    public static void main(String[] args) {
        org.junit.runner.Result r = new JUnitCore().run(Console.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        System.setProperty("robolectric.createActivityContexts", "true"); // activities get a display, as on a device
        AndroidKeyStore.install();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        dart = main.getFlutterEngine().getDartExecutor();
        dart.dartSide = (channel, call) -> print(json("toDart", channel, "method", call.method, "args", JSONObject.wrap(call.arguments)));
        printIntents();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) continue;
            try {
                command(new JSONObject(line));
            } catch (Exception e) {
                print(json("consoleError", String.valueOf(e)));
            }
            try {
                settle();
            } catch (Exception e) {
                print(json("consoleError", String.valueOf(e)));
            }
        }
    }

    /** Idles the main looper (while a progress dialog is in front, up to 60 s), then prints new intents and the screen. */
    void settle() throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        for (AlertDialog d; ; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            printIntents();
            if ((d = front()) == null || shadowOf(d).isCancelable() || System.currentTimeMillis() > end) break;
        }
        if (screen != null && screen.isFinishing()) {
            ShadowActivity s = shadowOf(screen);
            print(json("finished", screen.getClass().getName(), "resultCode", s.getResultCode()));
            if (screenRequest != null) shadowOf(main).receiveResult(screenRequest, s.getResultCode(), s.getResultIntent());
            screen = null;
            shadowOf(Looper.getMainLooper()).idle();
            printIntents();
        } else if (front() != null) {
            print(json("dialog", describe(front())));
        }
    }

    /** The latest showing AlertDialog of the current screen. */
    AlertDialog front() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && d.isShowing() && screen != null && owner(d.getContext()) == screen) return (AlertDialog) d;
        }
        return null;
    }

    static Context owner(Context c) {
        return c instanceof android.content.ContextWrapper && !(c instanceof Activity) ? owner(((android.content.ContextWrapper) c).getBaseContext()) : c;
    }

    static final int[] BUTTONS = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};

    /** Title, message, items, buttons, fields, check boxes, spinners (selected position and items), texts. */
    JSONObject describe(AlertDialog d) throws Exception {
        ShadowAlertDialog s = shadowOf(d);
        JSONObject o = new JSONObject().putOpt("title", str(s.getTitle()));
        if (s.getMessage() != null && s.getMessage().length() > 0) o.put("message", str(s.getMessage()));
        if (d.getListView() != null) o.put("items", new JSONArray(s.getItems()));
        JSONArray buttons = new JSONArray(), texts = new JSONArray();
        for (int b : BUTTONS) if (d.getButton(b) != null && d.getButton(b).getVisibility() == View.VISIBLE) buttons.put(str(d.getButton(b).getText()));
        JSONObject fields = new JSONObject(), checks = new JSONObject(), spinners = new JSONObject();
        for (Map.Entry<String, View> e : named(d).entrySet()) {
            View v = e.getValue();
            if (v instanceof EditText) fields.put(e.getKey(), str(((EditText) v).getText()));
            else if (v instanceof CheckBox) checks.put(e.getKey(), ((CheckBox) v).isChecked());
            else if (v instanceof Button) buttons.put(e.getKey());
            else if (v instanceof Spinner) {
                Spinner sp = (Spinner) v;
                JSONArray items = new JSONArray();
                for (int i = 0; i < sp.getCount(); i++) items.put(String.valueOf(sp.getItemAtPosition(i)));
                spinners.put(e.getKey(), new JSONObject().put("selected", sp.getSelectedItemPosition()).put("items", items));
            } else texts.put(v instanceof TextView || v instanceof TableRow ? name(v) : "[" + v.getClass().getSimpleName() + ": " + name(v) + "]");
        }
        return o.put("buttons", buttons).put("fields", fields).put("checks", checks).put("spinners", spinners).put("texts", texts);
    }

    /**
     * The views of a dialog's content that a user reads or acts on, by name: a field by its label (content description
     * or hint), a check box, button or text by its text (a table row: its cells joined by " | "), a spinner by the text
     * just above it, else "#n" (its position among the spinners). A text that labels the next field or spinner is left
     * out; a repeated name gets " #2", " #3", ….
     */
    static LinkedHashMap<String, View> named(AlertDialog d) {
        List<View> views = new ArrayList<>();
        if (d.findViewById(android.R.id.custom) != null) views(d.findViewById(android.R.id.custom), views);
        LinkedHashMap<String, View> out = new LinkedHashMap<>();
        String previous = null; // the key of the previous view when it is a plain text
        int spinners = 0;
        for (View v : views) {
            String n = name(v);
            if (previous != null && (v instanceof Spinner || v instanceof EditText && name(out.get(previous)).equals(n))) n = name(out.remove(previous));
            else if (v instanceof Spinner) n = "#" + spinners;
            if (v instanceof Spinner) spinners++;
            String key = n;
            for (int k = 2; out.containsKey(key); k++) key = n + " #" + k;
            out.put(key, v);
            previous = plain(v) ? key : null;
        }
        return out;
    }

    static boolean plain(View v) {
        return !(v instanceof EditText || v instanceof Button || v instanceof Spinner);
    }

    static void views(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof ViewGroup && !(v instanceof Spinner) && !(v instanceof TableRow)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        } else if (!plain(v) || !name(v).isEmpty()) {
            out.add(v);
        }
    }

    static String name(View v) {
        if (v instanceof TableRow) {
            List<String> cells = new ArrayList<>();
            for (int i = 0; i < ((TableRow) v).getChildCount(); i++) cells.add(name(((TableRow) v).getChildAt(i)));
            return String.join(" | ", cells);
        }
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().length() > 0) return str(((TextView) v).getText());
        if (v.getContentDescription() != null) return str(v.getContentDescription());
        if (v instanceof TextView && ((TextView) v).getHint() != null) return str(((TextView) v).getHint());
        return "";
    }

    /** The view of the front dialog of this type with this name, else the first whose name starts with it. */
    <T extends View> T find(Class<T> type, String label) {
        LinkedHashMap<String, View> named = named(front());
        View v = named.get(label);
        for (Iterator<Map.Entry<String, View>> i = named.entrySet().iterator(); !type.isInstance(v) && i.hasNext(); ) {
            Map.Entry<String, View> e = i.next();
            if (e.getKey().startsWith(label)) v = e.getValue();
        }
        if (!type.isInstance(v)) throw new IllegalArgumentException("no " + type.getSimpleName() + " " + label);
        return type.cast(v);
    }

    static String str(CharSequence c) {
        return c == null ? null : c.toString();
    }

    void command(JSONObject c) throws Exception {
        if (c.has("call")) {
            call(c.getString("call"), c.getString("method"), fromJson(c.opt("args")));
        } else if (c.has("listen")) {
            String channel = c.getString("listen");
            ((EventChannel.StreamHandler) dart.handler(channel)).onListen(fromJson(c.opt("args")), new EventChannel.EventSink() {
                public void success(Object event) { print(json("event", channel, "value", JSONObject.wrap(event))); }
                public void endOfStream() { print(json("event", channel, "end", true)); }
            });
        } else if (c.has("cancel")) {
            ((EventChannel.StreamHandler) dart.handler(c.getString("cancel"))).onCancel(null);
            print(json("cancelled", c.getString("cancel")));
        } else if (c.has("sensor")) {
            JSONObject s = c.getJSONObject("sensor");
            int type = s.getString("type").equals("magnetic") ? Sensor.TYPE_MAGNETIC_FIELD : Sensor.TYPE_ACCELEROMETER;
            SensorManager sm = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
            JSONArray v = s.getJSONArray("values");
            float[] values = new float[v.length()];
            for (int i = 0; i < values.length; i++) values[i] = (float) v.getDouble(i);
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sm.getDefaultSensor(type))
                    .setValues(values).setAccuracy(s.optInt("accuracy", SensorManager.SENSOR_STATUS_ACCURACY_HIGH)).setTimestamp(System.nanoTime()).build());
        } else if (c.has("rasterServer")) {
            JSONObject r = c.getJSONObject("rasterServer");
            // The zone is 32 for any longitude below 12° and 33 otherwise. Standard UTM zones are
            // 6° wide, so a centre at longitude 3° (zone 31) is still projected in zone 32, and
            // one at 20° (zone 34) in zone 33.
            int zone = r.getDouble("longitude") < 12.0 ? 32 : 33;
            EastingNorthing centre = MgrsConverter.projectUtm(r.getDouble("latitude"), r.getDouble("longitude"), zone);
            RasterServer server = new RasterServer(zone, centre.easting, centre.northing, r.optDouble("km", 30) * 1000);
            TileLoader.baseUrl = server.baseUrl;
            print(json("rasterServer", server.baseUrl, "zone", zone, "west", server.west, "south", server.south,
                    "east", server.east, "north", server.north));
        } else if (c.has("start")) {
            start(intent(c.getJSONObject("start")));
        } else if (c.has("click")) {
            click(c.getString("click"));
        } else if (c.has("type") || c.has("check") || c.has("select")) {
            JSONObject t = c.optJSONObject("type") != null ? c.getJSONObject("type") : c.optJSONObject("check") != null ? c.getJSONObject("check") : c.getJSONObject("select");
            for (Iterator<String> keys = t.keys(); keys.hasNext(); ) {
                String k = keys.next();
                if (c.has("type")) find(EditText.class, k).setText(t.getString(k));
                else if (c.has("check")) find(CheckBox.class, k).setChecked(t.getBoolean(k));
                else find(Spinner.class, k).setSelection(t.getInt(k));
            }
        } else if (c.has("pick")) {
            if (picker == null) throw new IllegalStateException("no file picker open");
            if (c.isNull("pick")) shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);
            else shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(new File(c.getString("pick")).getAbsoluteFile())));
            picker = null;
        } else if (c.has("back")) {
            // Back goes to the front dialog, else to the launched screen. With neither, nothing
            // happens, whereas on a device back would reach MainActivity.
            if (front() != null) front().onBackPressed();
            else if (screen != null) screen.onBackPressed();
        } else if (c.has("screenshot")) {
            View v = front().getWindow().getDecorView();
            // The width is fixed at 411 dp whatever display is emulated, and the height is
            // measured unspecified. The PNG therefore holds the whole dialog content, unlike a
            // device screenshot, which is cut at the screen height. Example: at density 2.625, w =
            // round(1078.875) = 1079 px.
            int w = Math.round(411 * screen.getResources().getDisplayMetrics().density); // a common phone width; all content in full
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, w, v.getMeasuredHeight());
            Bitmap b = Bitmap.createBitmap(w, Math.max(1, v.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            try (FileOutputStream f = new FileOutputStream(c.getString("screenshot"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
            print(json("screenshot", c.getString("screenshot"), "width", w, "height", b.getHeight()));
        } else if (c.has("download")) {
            int status = c.getInt("download");
            for (Map.Entry<Long, File> d : finishDownloads(main, status, (byte) 1).entrySet()) print(json("download", d.getKey(), "status", status, "file", d.getValue().getPath()));
        } else if (c.has("wait")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(c.getLong("wait")));
        } else if (c.has("signals")) { // what the device did: vibration length and the tones played
            Vibrator v = main.getSystemService(VibratorManager.class).getDefaultVibrator();
            JSONArray tones = new JSONArray();
            for (ShadowToneGenerator.Tone t : ShadowToneGenerator.getPlayedTones()) tones.put(new JSONArray().put(t.type()).put(t.duration().toMillis()));
            print(json("vibratedMs", shadowOf(v).getMilliseconds(), "tones", tones));
        } else if (c.has("rotate")) {
            // Only the shadow display's rotation value changes. The activity is neither recreated
            // nor handed a configuration change, as a device would do on rotation.
            shadowOf(main.getDisplay()).setRotation(c.getInt("rotate"));
        } else if (c.has("allowInstalls")) {
            shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(c.getBoolean("allowInstalls"));
            // On a device, a full-screen settings screen would also stop and restart the activity
            // (onStop, onRestart, onStart). Here only onPause and onResume run.
            controller.pause().resume(); // the user comes back from the settings screen
        } else if (c.has("install")) {
            JSONObject o = c.getJSONObject("install");
            installApp(main, o.getString("package"), o.optString("label", o.getString("package")), o.optBoolean("pdf"));
            print(json("installed", o.getString("package")));
        } else {
            print(json("consoleError", "unknown command"));
        }
    }

    /** Clicks a dialog button, a list item, or a view (button, check box, table row, text) with this text. */
    void click(String label) throws Exception {
        AlertDialog d = front();
        if (d == null) throw new IllegalStateException("no dialog");
        for (int b : BUTTONS) if (d.getButton(b) != null && label.equals(str(d.getButton(b).getText()))) { d.getButton(b).performClick(); return; }
        CharSequence[] items = d.getListView() == null ? null : shadowOf(d).getItems();
        for (int i = 0; items != null && i < items.length; i++) if (label.equals(str(items[i]))) { shadowOf(d).clickOnItem(i); return; }
        find(View.class, label).performClick();
    }

    void call(String channel, String method, Object args) throws Exception {
        JSONObject[] answer = new JSONObject[1];
        boolean[] returned = {false}; // an answer after "pending" (e.g. when the screen the call opened closes) prints when it comes
        java.util.function.Consumer<JSONObject> reply = o -> { if (returned[0]) print(o); else answer[0] = o; };
        MethodChannel.MethodCallHandler handler = (MethodChannel.MethodCallHandler) dart.handler(channel);
        if (handler == null) throw new IllegalArgumentException("no channel " + channel);
        handler.onMethodCall(new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object result) { reply.accept(json("success", result == null ? JSONObject.NULL : JSONObject.wrap(result))); }
            public void error(String code, String message, Object details) { reply.accept(json("error", json("code", code, "message", message))); }
            public void notImplemented() { reply.accept(json("notImplemented", true)); }
        });
        Activity before = screen;
        long end = System.currentTimeMillis() + 60_000;
        while (answer[0] == null && screen == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            printIntents();
            if (answer[0] == null) Thread.sleep(10);
        }
        returned[0] = true;
        print(answer[0] != null ? answer[0] : json("pending", method));
    }

    Intent intent(JSONObject o) throws Exception {
        Intent intent = new Intent(o.optString("action", null));
        if (o.has("component")) intent.setComponent(new ComponentName(main, o.getString("component")));
        if (o.has("data")) intent.setData(android.net.Uri.parse(o.getString("data")));
        JSONObject extras = o.optJSONObject("extras");
        if (extras != null) {
            for (Iterator<String> k = extras.keys(); k.hasNext(); ) {
                String key = k.next();
                Object v = extras.get(key);
                if (v instanceof JSONArray) {
                    double[] d = new double[((JSONArray) v).length()];
                    for (int i = 0; i < d.length; i++) d[i] = ((JSONArray) v).getDouble(i);
                    intent.putExtra(key, d);
                } else if (v instanceof Number) intent.putExtra(key, ((Number) v).doubleValue());
                else if (v instanceof Boolean) intent.putExtra(key, (Boolean) v);
                else intent.putExtra(key, String.valueOf(v));
            }
        }
        return intent;
    }

    /** Starts an intent as Android's activity manager does: an app activity is launched, MainActivity gets onNewIntent. */
    void start(Intent intent) throws Exception {
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        // An intent without a component goes to MainActivity's onNewIntent whatever its action or
        // data. Android would instead resolve such an implicit intent against the installed apps'
        // intent filters, and it throws ActivityNotFoundException when none matches. A component
        // class is loaded with Class.forName in this process even when it belongs to another
        // package.
        if (cls == null || cls.equals(MainActivity.class.getName())) {
            controller.newIntent(intent);
            print(json("started", MainActivity.class.getName()));
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
        print(json("started", cls));
        screen = Robolectric.buildActivity(type, intent).setup().get();
        screenRequest = null;
    }

    /** Robolectric's DownloadManager fetches nothing: sets the status of each pending download (8 done, 16 failed) and
     *  returns their files by id. Each leaves a 2 MiB file; a done one the device's PackageManager reads as this app,
     *  signed by the key {signer} (the installed app is signed by {1}). */
    public static Map<Long, File> finishDownloads(Context context, int status, byte signer) throws Exception {
        ShadowDownloadManager dm = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        PackageManager pm = context.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[] {new Signature(new byte[] {1})};
        Map<Long, File> files = new LinkedHashMap<>();
        for (long id = 0, seen = 0; seen < dm.getRequestCount(); id++) {
            DownloadManager.Request r = dm.getRequest(id);
            if (r == null) continue;
            seen++;
            if (shadowOf(r).getStatus() != DownloadManager.STATUS_PENDING) continue;
            File file = new File(shadowOf(r).getDestination().getPath());
            // 2 << 20 is 2,097,152 zero bytes, written for a failed download as well as a done
            // one. Only a done one gets archive info, so reading the file as a package gives the
            // app's name and the chosen signer.
            Files.write(file.toPath(), new byte[2 << 20]);
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                PackageInfo archive = new PackageInfo();
                archive.packageName = context.getPackageName();
                archive.signatures = new Signature[] {new Signature(new byte[] {signer})};
                shadowOf(pm).setPackageArchiveInfo(file.getPath(), archive);
            }
            shadowOf(r).setStatus(status);
            files.put(id, file);
        }
        return files;
    }

    /** Installs an app on the device (Robolectric's package manager plays it): a launcher activity that views PDFs when pdf is true. */
    public static void installApp(Context context, String pkg, String label, boolean pdf) throws Exception {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        // The installed app gets no APK, only package and application info plus one activity,
        // always named pkg + ".MainActivity". Its intent filters let the app's queries and chooser
        // intents find it.
        ComponentName activity = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(activity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(activity, launcher);
        if (!pdf) return;
        IntentFilter viewer = new IntentFilter(Intent.ACTION_VIEW, "application/pdf");
        viewer.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(activity, viewer);
    }

    void printIntents() throws Exception {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            print(json("intent", describe(i)));
            // No document picker runs: the intent is only kept. A later "pick" command hands
            // MainActivity's screen the chosen file or a cancel, which on a device the system
            // picker would do.
            if (Intent.ACTION_OPEN_DOCUMENT.equals(i.getAction()) || Intent.ACTION_GET_CONTENT.equals(i.getAction())) picker = i;
            else if (i.getComponent() != null && i.getComponent().getPackageName().equals(main.getPackageName())
                    && !i.getComponent().getClassName().equals(MainActivity.class.getName())) {
                // Only activities of this app's own package are launched. An intent for another
                // package, such as an installed app's PDF viewer, is printed and never run.
                start(i); // the app's own activity is launched; its result goes back to MainActivity
                screenRequest = i;
            }
        }
    }

    /** An intent as JSON; an extra that is an intent (a chooser's) is shown the same way, a Uri as its text. */
    static JSONObject describe(Intent i) throws Exception {
        JSONObject o = new JSONObject().put("action", i.getAction()).put("data", i.getDataString()).put("type", i.getType());
        if (i.getComponent() != null) o.put("component", i.getComponent().getClassName());
        if (i.getFlags() != 0) o.put("flags", i.getFlags());
        Bundle b = i.getExtras();
        if (b != null) {
            JSONObject extras = new JSONObject();
            for (String k : b.keySet()) {
                Object v = b.get(k);
                extras.put(k, v instanceof Intent ? describe((Intent) v) : v instanceof android.net.Uri ? v.toString() : JSONObject.wrap(v));
            }
            o.put("extras", extras);
        }
        return o;
    }

    static Object fromJson(Object v) throws Exception {
        if (v instanceof JSONObject) {
            Map<String, Object> m = new HashMap<>();
            for (Iterator<String> k = ((JSONObject) v).keys(); k.hasNext(); ) {
                String key = k.next();
                m.put(key, fromJson(((JSONObject) v).get(key)));
            }
            return m;
        }
        if (v instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) l.add(fromJson(((JSONArray) v).get(i)));
            return l;
        }
        return v == JSONObject.NULL ? null : v;
    }

    static JSONObject json(Object... keysAndValues) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            return o;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(JSONObject o) {
        System.out.println(o);
        System.out.flush();
    }
}
