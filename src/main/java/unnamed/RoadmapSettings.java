package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import at.hbc.nav.PersonalRoadActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadmapSettings {
    public Object target;
    public int type;
    public static final String[] SURFACE_NAMES = {"default", "paved", "gravel", "trail", "rough"};

    public RoadmapSettings(PersonalRoadActivity preferences) {
        this.type = 1;
        this.target = preferences.getSharedPreferences("roadmap", 0);
    }

    public static void checkRange(double d, double d2, double d3) {
        // NaN and infinite values also fail the check, which throws IllegalArgumentException. The
        // value is never clamped here.
        if (!Double.isFinite(d) || d < d2 || d > d3) {
            UiMessages.warn("Ein Wert liegt außerhalb des zulässigen Bereichs.");
        }
    }

    public void readProfileStream(InputStream inputStream) throws IOException, JSONException {
        if (inputStream == null) {
            UiMessages.warn("Profildatei ist nicht lesbar.");
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[4096];
        while (true) {
            int read = inputStream.read(bArr);
            if (read == -1) {
                break;
            } else if (byteArrayOutputStream.size() + read > 100000) {
                UiMessages.warn("Profildatei ist zu groß.");
                return;
            } else {
                byteArrayOutputStream.write(bArr, 0, read);
            }
        }
        JSONObject jSONObject = new JSONObject(new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8));
        // Only JSON carrying exactly this schema and a speed_kmh object is accepted. Anything else
        // is reported and ignored.
        if (!jSONObject.optString("schema").equals("s81.walking-profile.v1") || jSONObject.optJSONObject("speed_kmh") == null) {
            UiMessages.warn("Kein Windows-Gehzeitprofil.");
            return;
        }
        // An unknown or missing pack_preset falls back to the stored "preset" index. That index is
        // clamped again inside loadProfile.
        int indexOf = Arrays.asList(RouteUtils.packNames).indexOf(jSONObject.optString("pack_preset"));
        if (indexOf < 0) {
            indexOf = loadProfile(((SharedPreferences) this.target).getInt("preset", 0)).packIndex;
        }
        saveProfile((HikeProfile) mergeProfileJson(jSONObject, loadProfile(indexOf)));
    }

    public HikeProfile loadProfile(int i) {
        // The index is clamped into the pack range. Example: -3 becomes 0, and any value at or
        // above the length becomes the last pack.
        int max = Math.max(0, Math.min(i, RouteUtils.packNames.length - 1));
        SharedPreferences preferences = (SharedPreferences) this.target;
        HikeProfile createProfile = RouteUtils.createProfile(max, preferences.getBoolean("night", false), preferences.getBoolean("terrain", true), preferences.getInt("departure", -1));
        try {
            // A missing stored pack reads as "{}", so the merge keeps every base value. Malformed
            // JSON or an IllegalArgumentException returns the base profile unchanged.
            return mergeProfileJson(new JSONObject(preferences.getString("pack_" + max, "{}")), createProfile);
        } catch (JSONException | IllegalArgumentException unused) {
            return createProfile;
        }
    }

    public ArrayList loadRadioChannels() {
        ArrayList arrayList;
        Locale locale = RouteUtils.locale;
        String[] strArr = {"X-RAY", "BRAVO", "ALPHA", "ROMEO", "DELTA", "SIERRA", "GOLF", "UNIFORM", "INDIA", "JULIET", "ZULU", "LIMA", "ECHO", "PAPA", "FOXTROT", "WHISKEY"};
        String[] strArr2 = {"94,8", "97,4", "100,0", "103,5", "107,2", "110,9", "114,8", "118,8", "123,0", "127,3", "131,8", "136,5", "141,3", "146,2", "151,4", "156,7"};
        ArrayList arrayList2 = new ArrayList();
        for (int i = 0; i < 16; i++) {
            // Sixteen default channels are built, numbered 1 to 16 with subchannels 10 to 25.
            // Their frequencies step by 1250 from 625. Example: i = 0 gives "446,00625" and i = 15
            // gives "446,19375".
            arrayList2.add(new RadioChannel(strArr[i], Integer.toString(i + 1), "446," + String.format(Locale.ROOT, "%05d", Integer.valueOf((i * 1250) + 625)), Integer.toString(i + 10), strArr2[i], "", false));
        }
        String string = ((SharedPreferences) this.target).getString("radio", null);
        if (string != null) {
            arrayList = new ArrayList();
            try {
                JSONArray jSONArray = new JSONArray(string);
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i2);
                    // For the first sixteen stored entries only comment and pdf_selected are
                    // restored, and the built-in name, channel, frequency, subchannel and tone
                    // always win. Entries beyond sixteen are taken fully from JSON.
                    RadioChannel radioChannel = i2 < arrayList2.size() ? (RadioChannel) arrayList2.get(i2) : null;
                    arrayList.add(radioChannel != null ? new RadioChannel(radioChannel.name, radioChannel.channel, radioChannel.frequency, radioChannel.subchannel, radioChannel.tone, jSONObject.optString("comment"), jSONObject.optBoolean("pdf_selected")) : new RadioChannel(jSONObject.optString("name"), jSONObject.optString("channel"), jSONObject.optString("frequency"), jSONObject.optString("subchannel"), jSONObject.optString("tone"), jSONObject.optString("comment"), jSONObject.optBoolean("pdf_selected")));
                }
            } catch (JSONException unused) {
                // Unparseable stored JSON falls back to the defaults.
                return arrayList2;
            }
        } else {
            arrayList = arrayList2;
        }
        // A stored list shorter than the defaults is discarded, and its comments and selections
        // are lost with it.
        return arrayList.size() >= arrayList2.size() ? arrayList : arrayList2;
    }

    public void saveProfile(HikeProfile profileParam) throws JSONException {
        int i = profileParam.packIndex;
        SharedPreferences preferences = (SharedPreferences) this.target;
        JSONObject jSONObject = new JSONObject();
        for (int i2 = 0; i2 < 5; i2++) {
            double d = profileParam.daySpeeds[i2];
            double d2 = profileParam.darkSpeeds[i2];
            String[] strArr = SURFACE_NAMES;
            // Speeds of zero or below are stored as JSON null rather than as a number.
            jSONObject.put(strArr[i2], new JSONObject().put("day", d > 0.0d ? Double.valueOf(d) : JSONObject.NULL).put("dark", d2 > 0.0d ? Double.valueOf(d2) : JSONObject.NULL));
        }
        JSONObject put = new JSONObject().put("schema", "s81.walking-profile.v1").put("method", "horizontal_vertical_max_plus_half_min").put("pack_preset", RouteUtils.packNames[i]).put("speed_kmh", jSONObject).put("ascent_mph", profileParam.ascentPerHour).put("descent_mph", profileParam.descentPerHour).put("rest_minutes", profileParam.pausePerStage).put("hourly_rest_minutes", profileParam.pausePerHour);
        // The merge result is discarded. It only runs the range checks over the values about to
        // be written; a value out of range throws before anything is stored.
        mergeProfileJson(put, profileParam);
        preferences.edit().putString("pack_" + i, put.toString()).apply();
        // Pack data and the shared flags are written through two separate edits, each applied on
        // its own.
        preferences.edit().putInt("preset", i).putBoolean("night", profileParam.useNightValues).putBoolean("terrain", profileParam.includeTerrainAndBreaks).putInt("departure", profileParam.departureMinutes).apply();
    }

    public void saveRadioChannels(ArrayList arrayList) {
        JSONArray jSONArray = new JSONArray();
        try {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                RadioChannel radioChannel = (RadioChannel) it.next();
                jSONArray.put(new JSONObject().put("name", radioChannel.name).put("channel", radioChannel.channel).put("frequency", radioChannel.frequency).put("subchannel", radioChannel.subchannel).put("tone", radioChannel.tone).put("comment", radioChannel.comment).put("pdf_selected", radioChannel.showInPdf));
            }
            ((SharedPreferences) this.target).edit().putString("radio", jSONArray.toString()).apply();
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, and nothing is written in that case.
            throw new IllegalStateException(e);
        }
    }

    public static HikeProfile mergeProfileJson(JSONObject jSONObject, HikeProfile hikeProfile) {
        // The speed arrays are cloned, so the incoming profile is never modified.
        double[] clone = hikeProfile.daySpeeds.clone();
        double[] clone2 = hikeProfile.darkSpeeds.clone();
        JSONObject optJSONObject = jSONObject.optJSONObject("speed_kmh");
        if (optJSONObject != null) {
            for (int i = 0; i < 5; i++) {
                JSONObject optJSONObject2 = optJSONObject.optJSONObject(SURFACE_NAMES[i]);
                if (optJSONObject2 != null) {
                    boolean has = optJSONObject2.has("day");
                    double d = 0.0d;
                    // A missing key keeps the previous speed, while an explicit JSON null resets
                    // it to 0. This mirrors saveProfile, which writes non-positive speeds as null.
                    clone[i] = has && optJSONObject2.isNull("day") ? 0.0d : optJSONObject2.optDouble("day", clone[i]);
                    if (!optJSONObject2.has("dark") || !optJSONObject2.isNull("dark")) {
                        d = optJSONObject2.optDouble("dark", clone2[i]);
                    }
                    clone2[i] = d;
                    // Range checks throw IllegalArgumentException on an out-of-range speed.
                    checkRange(clone[i], 0.0d, 100.0d);
                    checkRange(clone2[i], 0.0d, 100.0d);
                }
            }
        }
        double optDouble = jSONObject.optDouble("ascent_mph", hikeProfile.ascentPerHour);
        double optDouble2 = jSONObject.optDouble("descent_mph", hikeProfile.descentPerHour);
        double optDouble3 = jSONObject.optDouble("rest_minutes", hikeProfile.pausePerStage);
        double optDouble4 = jSONObject.optDouble("hourly_rest_minutes", hikeProfile.pausePerHour);
        checkRange(optDouble, 1.0d, 10000.0d);
        checkRange(optDouble2, 1.0d, 10000.0d);
        // Rest minutes may span a whole day (0 to 1440). Hourly rest must stay under one hour (at
        // most 59.999).
        checkRange(optDouble3, 0.0d, 1440.0d);
        checkRange(optDouble4, 0.0d, 59.999d);
        // The first surface's day speed is the base pace. If it is zero or negative the merge
        // throws IllegalArgumentException.
        if (clone[0] <= 0.0d) {
            UiMessages.warn("Das Basistempo tagsüber muss größer als null sein.");
            return null;
        }
        return new HikeProfile(hikeProfile.packIndex, clone, clone2, optDouble, optDouble2, optDouble3, optDouble4, hikeProfile.useNightValues, hikeProfile.includeTerrainAndBreaks, hikeProfile.departureMinutes);
    }
}
