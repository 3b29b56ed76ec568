// The start console: stands in for the absent Dart side of the app and for the user's hands. It launches
// MainActivity under Robolectric (the Android host) and reads one JSON command per line on standard input,
// printing one JSON line per answer, event, started intent or message that the app sends to Dart.
package console;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;

import com.dorledex.s81_mobile.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
import org.robolectric.shadows.ShadowSensor;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Console {
    ActivityController<MainActivity> controller;
    MainActivity main;
    DartExecutor dart;

    public static void main(String[] args) {
        org.junit.runner.Result r = new JUnitCore().run(Console.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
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
            shadowOf(Looper.getMainLooper()).idle();
            printIntents();
        }
    }

    void command(JSONObject c) throws Exception {
        if (c.has("call")) {
            call(c.getString("call"), c.getString("method"), plain(c.opt("args")));
        } else if (c.has("listen")) {
            String channel = c.getString("listen");
            ((EventChannel.StreamHandler) dart.handler(channel)).onListen(plain(c.opt("args")), new EventChannel.EventSink() {
                public void success(Object event) { print(json("event", channel, "value", JSONObject.wrap(event))); }
                public void error(String code, String message, Object details) { print(json("event", channel, "error", code, "message", message)); }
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
                    .setValues(values).setAccuracy(s.optInt("accuracy", 3)).setTimestamp(System.nanoTime()).build());
        } else if (c.has("start")) {
            start(intent(c.getJSONObject("start")));
        } else {
            print(json("consoleError", "unknown command"));
        }
    }

    void call(String channel, String method, Object args) throws Exception {
        JSONObject[] answer = new JSONObject[1];
        MethodChannel.MethodCallHandler handler = (MethodChannel.MethodCallHandler) dart.handler(channel);
        if (handler == null) throw new IllegalArgumentException("no channel " + channel);
        handler.onMethodCall(new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object result) { answer[0] = json("success", result == null ? JSONObject.NULL : JSONObject.wrap(result)); }
            public void error(String code, String message, Object details) { answer[0] = json("error", json("code", code, "message", message)); }
            public void notImplemented() { answer[0] = json("notImplemented", true); }
        });
        long end = System.currentTimeMillis() + 60_000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            printIntents();
            if (answer[0] == null) Thread.sleep(10);
        }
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
        if (cls == null || cls.equals(MainActivity.class.getName())) {
            controller.newIntent(intent);
            print(json("started", MainActivity.class.getName()));
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
        Robolectric.buildActivity(type, intent).setup();
        print(json("started", cls));
    }

    void printIntents() throws Exception {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            JSONObject o = new JSONObject().put("action", i.getAction()).put("data", i.getDataString()).put("type", i.getType());
            if (i.getComponent() != null) o.put("component", i.getComponent().getClassName());
            Bundle b = i.getExtras();
            if (b != null) {
                JSONObject extras = new JSONObject();
                for (String k : b.keySet()) extras.put(k, JSONObject.wrap(b.get(k)));
                o.put("extras", extras);
            }
            print(json("intent", o));
        }
    }

    static Object plain(Object v) throws Exception {
        if (v instanceof JSONObject) {
            Map<String, Object> m = new HashMap<>();
            for (Iterator<String> k = ((JSONObject) v).keys(); k.hasNext(); ) {
                String key = k.next();
                m.put(key, plain(((JSONObject) v).get(key)));
            }
            return m;
        }
        if (v instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) l.add(plain(((JSONArray) v).get(i)));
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
