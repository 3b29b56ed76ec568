/*
 * Stores walking-time profiles and a radio channel list in the private "roadmap" shared
 * preferences, and imports profiles from JSON streams. Each pack preset's profile is kept as JSON
 * under "pack_<index>". loadProfile rebuilds it from RouteUtils.createProfile plus that JSON, and
 * saveProfile writes the same schema back. readProfileStream sends an imported document through
 * the same mergeProfileJson step before saving, and that merge is where incoming values are
 * range-checked. Radio channels live as one JSON array under "radio" and are combined with sixteen
 * built-in defaults when loaded.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import at.hbc.nav.PersonalRoadActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadmapSettings {
    /**
     * Holds the SharedPreferences opened in the constructor; each instance method casts it back
     * before reading or writing.
     */
    public Object target;
    public int type;
    /**
     * Order matters: index i is the JSON key for daySpeeds[i] and darkSpeeds[i], and index 0 is
     * the surface whose day speed is the base pace.
     */
    public static final String[] SURFACE_NAMES = {"default", "paved", "gravel", "trail", "rough"};

    public RoadmapSettings(PersonalRoadActivity activity) {
        this.type = 1;
        this.target = activity.getSharedPreferences("roadmap", Context.MODE_PRIVATE);
    }

    public static void checkRange(double value, double min, double max) {
        // NaN and infinite values also fail the check, which throws IllegalArgumentException. The
        // value is never clamped here.
        if (!Double.isFinite(value) || value < min || value > max) {
            UiMessages.warn("Ein Wert liegt außerhalb des zulässigen Bereichs.");
        }
    }

    public void readProfileStream(InputStream input) throws IOException, JSONException {
        if (input == null) {
            UiMessages.warn("Profildatei ist nicht lesbar.");
            return;
        }
        // The whole stream is collected in memory before parsing, because JSONObject needs the
        // complete text.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            int read = input.read(buffer);
            if (read == -1) {
                break;
            } else if (bytes.size() + read > 100000) {
                UiMessages.warn("Profildatei ist zu groß.");
                return;
            } else {
                bytes.write(buffer, 0, read);
            }
        }
        JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        // A document needs both the expected schema tag and a speed_kmh object; other JSON is
        // rejected before any value is merged.
        if (!json.optString("schema").equals("s81.walking-profile.v1") || json.optJSONObject("speed_kmh") == null) {
            UiMessages.warn("Kein Windows-Gehzeitprofil.");
            return;
        }
        // The preset is matched by name against RouteUtils.packNames, so an unknown or missing
        // name gives -1.
        int pack = Arrays.asList(RouteUtils.packNames).indexOf(json.optString("pack_preset"));
        if (pack < 0) {
            // Falls back to the stored "preset" index; loadProfile clamps it, and its packIndex
            // gives the valid value.
            pack = loadProfile(((SharedPreferences) this.target).getInt("preset", 0)).packIndex;
        }
        // The imported fields overlay the profile currently stored for that pack, so keys absent
        // from the file keep their stored values.
        saveProfile((HikeProfile) mergeProfileJson(json, loadProfile(pack)));
    }

    public HikeProfile loadProfile(int packIndex) {
        // Clamps the index into the preset list, so -3 becomes 0 and any index past the end
        // becomes the last preset.
        int pack = Math.max(0, Math.min(packIndex, RouteUtils.packNames.length - 1));
        SharedPreferences preferences = (SharedPreferences) this.target;
        // The global settings apply to every pack: night defaults to false, terrain to true and
        // departure to -1.
        HikeProfile base = RouteUtils.createProfile(pack, preferences.getBoolean("night", false), preferences.getBoolean("terrain", true), preferences.getInt("departure", -1));
        try {
            // A pack with nothing stored parses "{}", so only the base values go through the
            // merge.
            return mergeProfileJson(new JSONObject(preferences.getString("pack_" + pack, "{}")), base);
        } catch (JSONException | IllegalArgumentException unused) {
            return base;
        }
    }

    public ArrayList loadRadioChannels() {
        ArrayList channels;
        String[] names = {"X-RAY", "BRAVO", "ALPHA", "ROMEO", "DELTA", "SIERRA", "GOLF", "UNIFORM", "INDIA", "JULIET", "ZULU", "LIMA", "ECHO", "PAPA", "FOXTROT", "WHISKEY"};
        String[] tones = {"94,8", "97,4", "100,0", "103,5", "107,2", "110,9", "114,8", "118,8", "123,0", "127,3", "131,8", "136,5", "141,3", "146,2", "151,4", "156,7"};
        ArrayList defaults = new ArrayList();
        // Frequencies step by 1250 from 625 and are padded to five digits: i = 0 gives "446,00625"
        // and i = 15 gives 15*1250+625 = 19375, "446,19375". The subchannel is i+10.
        for (int i = 0; i < 16; i++) {
            defaults.add(new RadioChannel(names[i], Integer.toString(i + 1), "446," + String.format(Locale.ROOT, "%05d", Integer.valueOf((i * 1250) + 625)), Integer.toString(i + 10), tones[i], "", false));
        }
        String stored = ((SharedPreferences) this.target).getString("radio", null);
        if (stored != null) {
            channels = new ArrayList();
            try {
                JSONArray json = new JSONArray(stored);
                for (int index = 0; index < json.length(); index++) {
                    JSONObject entry = json.getJSONObject(index);
                    // For the first sixteen stored entries only comment and pdf_selected are taken
                    // from storage; name, channel, frequency, subchannel and tone always come from
                    // the built-in list. Only entries beyond sixteen are read in full.
                    RadioChannel builtIn = index < defaults.size() ? (RadioChannel) defaults.get(index) : null;
                    channels.add(builtIn != null ? new RadioChannel(builtIn.name, builtIn.channel, builtIn.frequency, builtIn.subchannel, builtIn.tone, entry.optString("comment"), entry.optBoolean("pdf_selected")) : new RadioChannel(entry.optString("name"), entry.optString("channel"), entry.optString("frequency"), entry.optString("subchannel"), entry.optString("tone"), entry.optString("comment"), entry.optBoolean("pdf_selected")));
                }
            } catch (JSONException unused) {
                return defaults;
            }
        } else {
            channels = defaults;
        }
        // A stored list with fewer than sixteen entries is replaced by the defaults, which drops
        // its comments and selections.
        return channels.size() >= defaults.size() ? channels : defaults;
    }

    public void saveProfile(HikeProfile profile) throws JSONException {
        int pack = profile.packIndex;
        SharedPreferences preferences = (SharedPreferences) this.target;
        JSONObject speeds = new JSONObject();
        for (int track = 0; track < 5; track++) {
            double day = profile.daySpeeds[track];
            double dark = profile.darkSpeeds[track];
            // A speed of zero or less is written as JSON null, which mergeProfileJson reads back
            // as 0.
            speeds.put(SURFACE_NAMES[track], new JSONObject().put("day", day > 0.0d ? Double.valueOf(day) : JSONObject.NULL).put("dark", dark > 0.0d ? Double.valueOf(dark) : JSONObject.NULL));
        }
        JSONObject json = new JSONObject().put("schema", "s81.walking-profile.v1").put("method", "horizontal_vertical_max_plus_half_min").put("pack_preset", RouteUtils.packNames[pack]).put("speed_kmh", speeds).put("ascent_mph", profile.ascentPerHour).put("descent_mph", profile.descentPerHour).put("rest_minutes", profile.pausePerStage).put("hourly_rest_minutes", profile.pausePerHour);
        // The merge result is discarded. It only runs the range checks over the values about to
        // be written; a value out of range throws before anything is stored.
        mergeProfileJson(json, profile);
        // The pack JSON and the shared settings are written in two separate edits, each applied on
        // its own.
        preferences.edit().putString("pack_" + pack, json.toString()).apply();
        preferences.edit().putInt("preset", pack).putBoolean("night", profile.useNightValues).putBoolean("terrain", profile.includeTerrainAndBreaks).putInt("departure", profile.departureMinutes).apply();
    }

    public void saveRadioChannels(ArrayList channels) {
        JSONArray json = new JSONArray();
        try {
            Iterator iterator = channels.iterator();
            while (iterator.hasNext()) {
                RadioChannel radioChannel = (RadioChannel) iterator.next();
                json.put(new JSONObject().put("name", radioChannel.name).put("channel", radioChannel.channel).put("frequency", radioChannel.frequency).put("subchannel", radioChannel.subchannel).put("tone", radioChannel.tone).put("comment", radioChannel.comment).put("pdf_selected", radioChannel.showInPdf));
            }
            ((SharedPreferences) this.target).edit().putString("radio", json.toString()).apply();
        } catch (JSONException e) {
            // JSONException is rethrown unchecked, so callers do not have to declare it.
            throw new IllegalStateException(e);
        }
    }

    public static HikeProfile mergeProfileJson(JSONObject json, HikeProfile profile) {
        // Works on copies, so the passed-in profile's arrays are left unchanged whatever the merge
        // result.
        double[] daySpeeds = profile.daySpeeds.clone();
        double[] darkSpeeds = profile.darkSpeeds.clone();
        JSONObject speeds = json.optJSONObject("speed_kmh");
        if (speeds != null) {
            for (int i = 0; i < 5; i++) {
                JSONObject track = speeds.optJSONObject(SURFACE_NAMES[i]);
                if (track != null) {
                    boolean has = track.has("day");
                    double dark = 0.0d;
                    // An explicit null day speed becomes 0, a missing key keeps the current value,
                    // and otherwise the value is read as a number, with the current value as
                    // fallback.
                    daySpeeds[i] = has && track.isNull("day") ? 0.0d : track.optDouble("day", daySpeeds[i]);
                    // The dark speed is handled the same way: an explicit null leaves it at 0, and
                    // otherwise it is read with the current value as fallback.
                    if (!track.has("dark") || !track.isNull("dark")) {
                        dark = track.optDouble("dark", darkSpeeds[i]);
                    }
                    darkSpeeds[i] = dark;
                    // Range checks throw IllegalArgumentException on an out-of-range speed.
                    checkRange(daySpeeds[i], 0.0d, 100.0d);
                    checkRange(darkSpeeds[i], 0.0d, 100.0d);
                }
            }
        }
        double ascentRate = json.optDouble("ascent_mph", profile.ascentPerHour);
        double descentRate = json.optDouble("descent_mph", profile.descentPerHour);
        double stageRest = json.optDouble("rest_minutes", profile.pausePerStage);
        double hourlyRest = json.optDouble("hourly_rest_minutes", profile.pausePerHour);
        checkRange(ascentRate, 1.0d, 10000.0d);
        checkRange(descentRate, 1.0d, 10000.0d);
        checkRange(stageRest, 0.0d, 1440.0d);
        // Hourly rest must stay below a full hour, so 60 fails the check while 59.999 passes.
        checkRange(hourlyRest, 0.0d, 59.999d);
        // The first surface's day speed is the base pace. If it is zero or negative the merge
        // throws IllegalArgumentException.
        if (daySpeeds[0] <= 0.0d) {
            UiMessages.warn("Das Basistempo tagsüber muss größer als null sein.");
            return null;
        }
        // Pack index, night and terrain flags and departure time are copied from the input
        // profile; the JSON never changes them.
        return new HikeProfile(profile.packIndex, daySpeeds, darkSpeeds, ascentRate, descentRate, stageRest, hourlyRest, profile.useNightValues, profile.includeTerrainAndBreaks, profile.departureMinutes);
    }
}
