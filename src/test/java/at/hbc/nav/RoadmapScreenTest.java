/*
 * Starts PersonalRoadActivity under Robolectric with an Intent whose optional points extra is a
 * flat latitude, longitude array, then drives its dialogs by visible text alone. front idles the
 * main looper until no uncancellable progress dialog is on top. views and name flatten the front
 * dialog's view tree into labelled views, which view, texts and spinners search. click presses a
 * list item or a view, and pick answers the document picker with a file. Assertions read German UI
 * texts, settings stored through RoadmapSettings and files in the cache folder.
 */
package at.hbc.nav;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ElevationProfileView;
import unnamed.HikeProfile;
import unnamed.RadioChannel;
import unnamed.RoadmapSettings;
import unnamed.TerrainPackageStore;

/** The roadmap screen, from the route to the PDF, through PersonalRoadActivity as the app starts it, driven through its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class RoadmapScreenTest {
    /**
     * Three latitude, longitude pairs, shown as points 1, 2 and 3; all lie inside the bundled
     * terrain package's bounds of 47.700–47.740 N and 13.600–13.660 E.
     */
    static final double[] POINTS = {47.705, 13.61, 47.72, 13.63, 47.735, 13.65};
    PersonalRoadActivity activity;

    @Before
    public void freshStore() {
        TerrainPackageStore.instance = null; // the shared store would keep the previous test's application
    }

    /**
     * Without points no extra is set; the tests show that this opens the settings menu directly,
     * while a single pair opens a hint.
     */
    AlertDialog open(double... points) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalRoadActivity.class);
        if (points.length > 0) intent.putExtra("points", points);
        // setup takes the activity through create, start and resume, so its first dialog is
        // already shown.
        activity = Robolectric.buildActivity(PersonalRoadActivity.class, intent).setup().get();
        return front();
    }

    /** The latest showing dialog, once no progress message (the only dialog that cannot be cancelled) is in front. */
    static AlertDialog front() throws Exception {
        // Polls every 10 ms for at most 60 s, idling the main looper each pass so posted UI work
        // runs. It returns null at once when nothing shows. Past the deadline it returns the front
        // dialog even if that is still the progress message.
        for (long end = System.currentTimeMillis() + 60_000; ; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog d = null;
            // The last shown dialog that is still showing wins, so a message over a menu is
            // returned rather than the menu.
            for (Dialog s : ShadowDialog.getShownDialogs()) if (s.isShowing()) d = (AlertDialog) s;
            if (d == null || shadowOf(d).isCancelable() || System.currentTimeMillis() > end) return d;
        }
    }

    /**
     * Depth-first with the parent before its children, so the list follows layout order; the
     * first-match searches in view rely on this.
     */
    static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static String name(View v) {
        // An EditText's text is what was typed, not its label, so fields are named by content
        // description. Other text views fall back to the content description only when their text
        // is empty. A view with neither gets the empty string.
        CharSequence c = v instanceof TextView && !(v instanceof EditText) ? ((TextView) v).getText() : null;
        c = c == null || c.length() == 0 ? v.getContentDescription() : c;
        return c == null ? "" : c.toString();
    }

    /** The first view of this type in the front dialog with this text (a field: its label), else whose text starts with it. */
    static <T extends View> T view(Class<T> type, String label) throws Exception {
        List<View> all = views(front().getWindow().getDecorView(), new ArrayList<>());
        // Exact matches win over prefixes: a short label like Name picks its own field before a
        // longer label that merely starts with it.
        for (View v : all) if (type.isInstance(v) && name(v).equals(label)) return type.cast(v);
        for (View v : all) if (type.isInstance(v) && name(v).startsWith(label)) return type.cast(v);
        throw new AssertionError("no " + label);
    }

    static List<String> texts() throws Exception {
        List<String> out = new ArrayList<>();
        for (View v : views(front().getWindow().getDecorView(), new ArrayList<>())) if (v instanceof TextView) out.add(name(v));
        return out;
    }

    static List<Spinner> spinners() throws Exception {
        List<Spinner> out = new ArrayList<>();
        for (View v : views(front().getWindow().getDecorView(), new ArrayList<>())) if (v instanceof Spinner) out.add((Spinner) v);
        return out;
    }

    /** Clicks a list item or a view with this text and returns the front dialog afterwards. */
    static AlertDialog click(String label) throws Exception {
        AlertDialog d = front();
        // Dialogs without a list have a null list view. indexOf gives -1 when the label is not an
        // item, and then a view with that text is clicked instead.
        int item = d.getListView() == null ? -1 : Arrays.asList(shadowOf(d).getItems()).indexOf(label);
        if (item >= 0) shadowOf(d).clickOnItem(item);
        else view(View.class, label).performClick();
        return front();
    }

    static void type(String label, String text) throws Exception {
        // Only sets the text, with no focus change or key events.
        view(EditText.class, label).setText(text);
    }

    /** Chooses a settings menu item that opens the file picker and answers the picker with this file. */
    AlertDialog pick(String item, File file) throws Exception {
        click(item);
        // The click must have started the picker for a result. It is answered with RESULT_OK and a
        // file URI of the test file, as the picker would return a chosen document.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return front();
    }

    /** The bundled package with its east edge moved from 13.66° to 13.65°, as a zip file. */
    File ownPackage() throws Exception {
        // Written into the application's cache folder, the same place the picker answer points to.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "own.zip");
        try (ZipInputStream in = new ZipInputStream(RuntimeEnvironment.getApplication().getAssets().open("terrain-demo-v1.zip"));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                // Every occurrence of 13.66 in terrain.json becomes 13.65; the other entries are
                // copied byte for byte.
                if (e.getName().equals("terrain.json")) bytes = new String(bytes, StandardCharsets.UTF_8).replace("13.66", "13.65").getBytes(StandardCharsets.UTF_8);
                // A fresh ZipEntry carries only the name, so sizes and checksum are computed for
                // the rewritten bytes.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
            }
        }
        return file;
    }

    /**
     * Builds a zip whose only entry has this name and no content; the import must refuse it as
     * unknown content.
     */
    static byte[] zip(String entry) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(entry));
        }
        return bytes.toByteArray();
    }

    File file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Overwrites any earlier file of that name.
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void calculatesStagesAndElevationProfileAndClosing() throws Exception {
        AlertDialog d = open(POINTS);
        assertEquals("Roadmap · Kartenpunkte", shadowOf(d).getTitle());
        List<String> texts = texts();
        assertTrue(texts.contains("1 → 2 → 3"));
        // The bounds line is the terrain package's extent, not that of the points; ownPackage
        // changes its east value to 13,650.
        assertTrue(texts.contains("47,700°–47,740° N · 13,600°–13,660° O"));
        assertTrue(texts.contains("Start · 1 · 33T UN 95723 84448"));
        // The content description must begin with a positive whole ascent in metres, without a
        // leading zero.
        assertTrue(view(ElevationProfileView.class, "Aufstieg ca. ").getContentDescription().toString().matches("Aufstieg ca\\. [1-9]\\d* m.*"));
        List<String> rows = new ArrayList<>();
        // Each TableRow contributes its first two cells joined together. The first row is the
        // header, then one row per stage, where stage number and next waypoint are both 2, then
        // both 3.
        for (View v : views(d.getWindow().getDecorView(), new ArrayList<>())) if (v instanceof TableRow) rows.add(name(((TableRow) v).getChildAt(0)) + name(((TableRow) v).getChildAt(1)));
        assertEquals(Arrays.asList("Nr.Nächster Wegpunkt", "22", "33"), rows);
        click("Schließen");
        // Closing ends the activity, not only its dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void waypointEditorRemovesAddsRefusesFewerThanTwoAndRecalculates() throws Exception {
        open(POINTS);
        click("Wegpunkte auswählen");
        // The first spinner lists the saved points, the second the route order being edited.
        Spinner saved = spinners().get(0), order = spinners().get(1);
        assertEquals(3, saved.getCount());
        order.setSelection(1);
        // Position 1 is selected first. The final 3 → 3 → 1 only fits [1,2,3] → [1,3] → [3], so
        // after the first removal position 0 is selected.
        click("Wegpunkt entfernen");
        click("Wegpunkt entfernen");
        assertEquals(1, order.getCount());
        click("Berechnen");
        assertEquals("Mindestens zwei Wegpunkte wählen.", shadowOf(front()).getMessage());
        click("OK");
        saved.setSelection(2);
        // Adding puts the saved point after the selected one and selects it. [3] becomes [3,3]
        // with position 1 selected, then point 1 follows to give [3,3,1].
        click("Wegpunkt hinzufügen");
        assertEquals(1, order.getSelectedItemPosition());
        saved.setSelection(0);
        click("Wegpunkt hinzufügen");
        click("Berechnen");
        assertTrue(texts().contains("3 → 3 → 1"));
    }

    @Test
    public void settingsMenuFromHintAndBackRecalculatesOrLeaves() throws Exception {
        // A single pair is too few for stages, so the screen opens on a hint message.
        AlertDialog d = open(47.7, 13.6);
        assertEquals("Für Etappen und Höhenprofil zwei Wegpunkte setzen.", shadowOf(d).getMessage());
        d = click("Einstellungen");
        assertEquals(6, shadowOf(d).getItems().length);
        // Zurück from a menu opened over the hint returns to the hint instead of leaving.
        d = click("Zurück");
        assertEquals("Für Etappen und Höhenprofil zwei Wegpunkte setzen.", shadowOf(d).getMessage());
        // Without points the menu is the first dialog, so Zurück there finishes the activity.
        open();
        assertEquals("Roadmap-Einstellungen", shadowOf(front()).getTitle());
        click("Zurück");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void profileDialogFillsGuideValuesSavesPerPackAndRefusesBadDeparture() throws Exception {
        open();
        click("Gepäck, Gehzeit und Abmarsch");
        // 300 m/h is the ascent guide value the profile dialog shows first.
        assertEquals("300", view(EditText.class, "Aufstieg · m/h").getText().toString());
        spinners().get(0).setSelection(2);
        // Choosing pack position 2 refills the fields with that pack's guide values, here an
        // ascent of 205.
        assertEquals("205", view(EditText.class, "Aufstieg · m/h").getText().toString());
        type("Aufstieg · m/h", "999");
        // Richtwerte discards the typed 999 and restores the guide value.
        click("Richtwerte");
        assertEquals("205", view(EditText.class, "Aufstieg · m/h").getText().toString());
        // 24:00 is not a valid time of day, so saving is refused with a message.
        type("Abmarsch", "24:00");
        AlertDialog d = click("Übernehmen");
        assertEquals("Abmarsch als gültige Uhrzeit eingeben.", shadowOf(d).getMessage());
        click("OK");
        // 7:30 is stored as minutes after midnight: 7 × 60 + 30 = 450.
        type("Abmarsch", "7:30");
        // The decimal comma is accepted, so 5,5 becomes 5.5.
        type("Tag · km/h", "5,5");
        click("Übernehmen");
        assertTrue(activity.isFinishing());
        HikeProfile p = new RoadmapSettings(activity).loadProfile(2);
        assertEquals(5.5, p.daySpeeds[0], 0);
        assertEquals(205, p.ascentPerHour, 0);
        assertEquals(450, p.departureMinutes);
        // Values are saved per pack: pack 0 still has its day speed of 4.5.
        assertEquals(4.5, new RoadmapSettings(activity).loadProfile(0).daySpeeds[0], 0);
    }

    @Test
    public void stageCheckCountsTheLongerTimeFullyAndBreaksPerStartedStretch() throws Exception {
        open();
        click("Gepäck, Gehzeit und Abmarsch");
        // A manual check stretch of 12 km, 600 m up and 500 m down.
        type("Strecke · km", "12");
        type("Aufstieg · m", "600");
        type("Abstieg · m", "500");
        click("Berechnen");
        // The longer of the distance time and the climb time counts fully; breaks add 50 minutes
        // to this stretch.
        assertTrue(texts().contains("Gehzeit 4 h 20 min · mit Pausen 5 h 10 min"));
        view(CheckBox.class, "Nachtwerte").setChecked(true); // blank night base pace: the day base pace counts
        // The 15-minute break per stage adds exactly 15 minutes, so 5 h 10 min becomes 5 h 25 min.
        type("Pause je Etappe", "15");
        click("Berechnen");
        assertTrue(texts().contains("Gehzeit 4 h 20 min · mit Pausen 5 h 25 min"));
        // A number written out in words is refused.
        type("Strecke · km", "zwölf");
        assertEquals("Bitte gültige Zahlen eingeben.", shadowOf(click("Berechnen")).getMessage());
        click("OK");
        type("Strecke · km", "12");
        // A 60-minute break per hour is refused under an Eingabe prüfen title instead of being
        // computed.
        type("Pause pro Stunde", "60");
        assertEquals("Eingabe prüfen", shadowOf(click("Berechnen")).getTitle());
    }

    @Test
    public void radioChannelsTickAddEditDeleteFromSeventeenOnAndPersist() throws Exception {
        open();
        click("Funkkanäle und PDF-Auswahl");
        // ALPHA's tick is stored at index 2 and must survive the edits that follow.
        view(CheckBox.class, "ALPHA ins PDF aufnehmen").setChecked(true);
        AlertDialog d = click("ALPHA ·");
        assertFalse(view(EditText.class, "Name").isEnabled());
        assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility()); // no "Löschen" below 17
        click("Zurück");
        // + Kanal opens an empty editor; Speichern stores the new channel after the 16 existing
        // ones, at index 16.
        click("+ Kanal");
        type("Name", "Team");
        type("Kanal", "7");
        type("CTCSS", "88,5");
        click("Speichern");
        click("Team ·");
        type("Kommentar", "Zug 2");
        click("Speichern");
        view(CheckBox.class, "Team ins PDF aufnehmen").setChecked(true); // the tick keeps every field of the channel
        // Read back from storage: 16 channels plus Team.
        ArrayList<RadioChannel> stored = new RoadmapSettings(activity).loadRadioChannels();
        assertEquals(17, stored.size());
        assertTrue(stored.get(2).showInPdf && stored.get(16).showInPdf);
        assertEquals(Arrays.asList("Team", "7", "88,5", "Zug 2"), Arrays.asList(stored.get(16).name, stored.get(16).channel, stored.get(16).tone, stored.get(16).comment));
        click("Team ·");
        // Deleting Team brings both storage and the list, which shows one MHz line per channel,
        // back to 16.
        click("Löschen");
        assertEquals(16, new RoadmapSettings(activity).loadRadioChannels().size());
        assertEquals(16, texts().stream().filter(t -> t.contains(" MHz")).count());
    }

    @Test
    public void terrainImportThroughThePickerReportsBoundsOrTheError() throws Exception {
        open();
        AlertDialog d = pick("Geländepaket importieren", ownPackage());
        assertEquals("Geländepaket importiert", shadowOf(d).getTitle());
        // The message gives the imported bounds, with the east edge that ownPackage changed.
        assertEquals("47,700°–47,740° N · 13,600°–13,650° O", shadowOf(d).getMessage());
        open();
        // A zip holding only notes.txt is refused.
        d = pick("Geländepaket importieren", file("bad.zip", zip("notes.txt")));
        assertEquals("Unbekannter Paketinhalt.", shadowOf(d).getMessage());
        open();
        click("Geländepaket importieren");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Cancelling the picker leaves the settings menu in front.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("Roadmap-Einstellungen", shadowOf(front()).getTitle());
    }

    @Test
    public void bundledPackageReplacesAnImportedOne() throws Exception {
        open();
        pick("Geländepaket importieren", ownPackage());
        // The imported package stays active when the screen is started again.
        open(POINTS);
        assertTrue(texts().contains("47,700°–47,740° N · 13,600°–13,650° O"));
        click("Einstellungen");
        click("Mitgeliefertes Geländepaket verwenden");
        click("Zurück");
        // After switching back, Zurück recalculates with the bundled bounds ending at 13,660.
        assertTrue(texts().contains("47,700°–47,740° N · 13,600°–13,660° O"));
    }

    @Test
    public void ownPackageIsReusedOnlyOnceImported() throws Exception {
        open();
        AlertDialog d = click("Eigenes Geländepaket erneut verwenden");
        assertEquals("Es ist noch kein eigenes Geländepaket importiert.", shadowOf(d).getMessage());
        click("OK"); // the menu is open again below the message
        pick("Geländepaket importieren", ownPackage());
        open();
        // Switching to the bundled package keeps the imported one available for reuse.
        click("Mitgeliefertes Geländepaket verwenden");
        click("Eigenes Geländepaket erneut verwenden");
        open(POINTS);
        // The reused own package is active again on a new start.
        assertTrue(texts().contains("47,700°–47,740° N · 13,600°–13,650° O"));
    }

    @Test
    public void walkingProfileImportMergesTheFileOrRefusesIt() throws Exception {
        open();
        // A profile file with the expected schema name; its day, dark and ascent values land in
        // pack 0.
        AlertDialog d = pick("Windows-Gehzeitprofil importieren", file("p.json", ("{\"schema\":\"s81.walking-profile.v1\",\"pack_preset\":\"Standard\","
                + "\"speed_kmh\":{\"default\":{\"day\":5.0,\"dark\":3.0}},\"ascent_mph\":350}").getBytes(StandardCharsets.UTF_8)));
        assertEquals("Gehzeitprofil importiert", shadowOf(d).getTitle());
        HikeProfile p = new RoadmapSettings(activity).loadProfile(0);
        assertEquals(5.0, p.daySpeeds[0], 0);
        assertEquals(3.0, p.darkSpeeds[0], 0);
        assertEquals(350, p.ascentPerHour, 0);
        open();
        // Any other schema name is refused.
        d = pick("Windows-Gehzeitprofil importieren", file("q.json", "{\"schema\":\"other\",\"speed_kmh\":{}}".getBytes(StandardCharsets.UTF_8)));
        assertEquals("Kein Windows-Gehzeitprofil.", shadowOf(d).getMessage());
    }

    @Test
    public void pdfIsWrittenAndSharedThroughTheFileProvider() throws Exception {
        open(POINTS);
        // The PDF button writes the file and opens a share chooser directly.
        click("PDF");
        byte[] pdf = Files.readAllBytes(new File(activity.getCacheDir(), "roadmap-export.pdf").toPath());
        // A PDF file begins with the ASCII bytes %PDF.
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        // The content URI uses the .updates FileProvider authority and its cache path.
        assertEquals("content://com.dorledex.s81_mobile.updates/cache/roadmap-export.pdf", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Without the read grant the receiving app could not open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
