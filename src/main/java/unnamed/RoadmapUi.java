/*
 * Builds the roadmap feature's Android dialogs in code: route calculation, a settings menu, a
 * pace-profile editor, and a radio-channel list and editor. Small helpers give every widget the
 * same padding and sizes, scaled by screen density. Dialog buttons are wired to listener objects
 * that receive this instance and call back into its methods, with an integer code choosing the
 * action inside MenuAction. Long work goes through runWithProgress, which shows a blocking message
 * and runs the task on a new thread, and runOnUiThread posts back. The mutable state is
 * frozenWaypoints, filled from the first non-empty route, and progressDialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import at.hbc.nav.PersonalRoadActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class RoadmapUi {
    public final PersonalRoadActivity activity;
    /**
     * One store is shared by all instances; the constructor creates it lazily.
     */
    public final TerrainPackageStore store;
    public final RoadmapSettings prefs;
    public final float density;
    /**
     * Starts as the empty immutable list. calculateRoadmap replaces it with an unmodifiable copy
     * of the first non-empty route and leaves it alone for as long as it stays non-empty.
     */
    public List frozenWaypoints = Collections.EMPTY_LIST;
    /**
     * Holds the latest dialog from runWithProgress; each later call overwrites it.
     */
    public AlertDialog progressDialog;

    public RoadmapUi(PersonalRoadActivity activity) {
        this.activity = activity;
        TerrainPackageStore instance;
        // The class lock makes the null check and the creation one step, so two instances built at
        // the same time still end up sharing a single store.
        synchronized (TerrainPackageStore.class) {
            if (TerrainPackageStore.instance == null) {
                TerrainPackageStore.instance = new TerrainPackageStore(activity.getApplicationContext());
            }
            instance = TerrainPackageStore.instance;
        }
        store = instance;
        prefs = new RoadmapSettings(activity);
        // Pixels per dp; dp() multiplies by it, so at a density of 2.0 a 48 dp row is 96 px.
        density = activity.getResources().getDisplayMetrics().density;
    }

    public final void calculateRoadmap(List waypoints) {
        // Copies the caller's list, so later changes to that list do not reach the task started
        // below.
        ArrayList route = new ArrayList(waypoints);
        // A null waypoint makes the loop throw NullPointerException before any snapshot is stored.
        if (frozenWaypoints.isEmpty() && !route.isEmpty()) {
            ArrayList snapshot = new ArrayList(route.size());
            int size = route.size();
            int i = 0;
            while (i < size) {
                Object waypoint = route.get(i);
                i++;
                Objects.requireNonNull(waypoint);
                snapshot.add(waypoint);
            }
            frozenWaypoints = Collections.unmodifiableList(snapshot);
        }
        // The stored "preset" int selects the profile to load and is 0 when unset. The profile and
        // the channels are read even when the route turns out to be too short.
        HikeProfile hikeProfile = prefs.loadProfile(((SharedPreferences) prefs.target).getInt("preset", 0));
        ArrayList channels = prefs.loadRadioChannels();
        // Zero or one waypoint only shows a hint, whose settings button passes the route to
        // MenuAction with code 3; the calculation runs only with two or more waypoints.
        if (route.size() < 2) {
            new AlertDialog.Builder(activity)
                    .setTitle("Roadmap")
                    .setMessage("Für Etappen und Höhenprofil zwei Wegpunkte setzen.")
                    .setPositiveButton("Einstellungen", new MenuAction(this, route, 3))
                    .setNegativeButton("Schließen", null)
                    .show();
        } else {
            // The profile and the channels are read on the calling thread before the worker starts
            // and are handed to the task.
            runWithProgress("Roadmap wird berechnet",
                    new RoadmapTask(this, route, hikeProfile, channels));
        }
    }

    public final void showSettingsMenu(List waypoints) {
        String[] items = new String[]{"Gepäck, Gehzeit und Abmarsch", "Funkkanäle und PDF-Auswahl", "Geländepaket importieren", "Mitgeliefertes Geländepaket verwenden", "Windows-Gehzeitprofil importieren", "Eigenes Geländepaket erneut verwenden"};
        // MenuAction with code 6 receives the tapped position, 0 to 5, so the order of items has
        // to match its handling; Back uses code 0.
        new AlertDialog.Builder(activity)
                .setTitle("Roadmap-Einstellungen")
                .setItems(items, new MenuAction(this, waypoints, 6))
                .setNegativeButton("Zurück", new MenuAction(this, waypoints, 0))
                .show();
    }

    /**
     * setCancelable(false) keeps back and outside taps from closing the message while the worker
     * runs. The dialog is stored in progressDialog and also handed to the task.
     */
    public final void runWithProgress(String message, Task task) {
        progressDialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false).show();
        // Each call starts its own thread and passes the same dialog instance to RoutePlanTask,
        // whose code 12 selects its behaviour.
        Thread thread = new Thread(new RoutePlanTask(this, task, progressDialog, 12), "roadmap-worker");
        thread.start();
    }

    public final void runOnUiThread(Runnable runnable) {
        // When called from a worker the wrapped runnable is queued on the main thread; when
        // already on the main thread the activity runs it at once.
        UiRunnable uiTask = new UiRunnable(7, this, runnable);
        activity.runOnUiThread(uiTask);
    }

    public final void openFilePicker(int requestCode) {
        // ACTION_OPEN_DOCUMENT with any MIME type and CATEGORY_OPENABLE asks only for documents
        // that can be opened as a stream, and the result comes back to the activity under
        // requestCode.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showMessage("Import", "Keine Dateien-App verfügbar.");
        }
    }

    public final void showProfileDialog(List waypoints) {
        // Loads the same preset profile as calculateRoadmap to prefill the widgets below.
        HikeProfile hikeProfile = prefs.loadProfile(((SharedPreferences) prefs.target).getInt("preset", 0));
        LinearLayout layout = createContainer();
        Spinner packSpinner = new Spinner(activity);
        packSpinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, RouteUtils.packNames));
        // The stored packIndex has to be a valid position in RouteUtils.packNames.
        packSpinner.setSelection(hikeProfile.packIndex);
        layout.addView(packSpinner);
        CheckBox nightCheckBox = addCheckBox(layout, "Nachtwerte für diese Route nutzen", hikeProfile.useNightValues);
        CheckBox terrainCheckBox = addCheckBox(layout, "Gelände und Pausen in Gehzeit einrechnen", hikeProfile.includeTerrainAndBreaks);
        int departureMinutes = hikeProfile.departureMinutes;
        // A negative departureMinutes leaves the field blank. Max length 5 fits exactly HH:MM.
        EditText departureTime = addEditText(layout, "Abmarsch HH:MM (optional)", departureMinutes < 0 ? "" : RouteUtils.formatTimeOfDay(departureMinutes, 0.0), false, 5);
        // i runs from 0 to 4 and reads trackNames[i], so RouteUtils.trackNames needs at least five
        // entries.
        EditText[] daySpeeds = new EditText[5];
        EditText[] nightSpeeds = new EditText[5];
        for (int i = 0; i < 5; ++i) {
            addHeader(layout, RouteUtils.trackNames[i]);
            ViewGroup row = new LinearLayout(activity);
            LinearLayout dayColumn = createContainer();
            LinearLayout nightColumn = createContainer();
            // The day column gets a 10 dp right gutter and the night column clears
            // createContainer's padding; width 0 with weight 1 splits the row evenly between them.
            dayColumn.setPadding(0, 0, dp(10.0f), 0);
            nightColumn.setPadding(0, 0, 0, 0);
            daySpeeds[i] = addEditText(dayColumn, "Tag · km/h", "", true, 8);
            nightSpeeds[i] = addEditText(nightColumn, "Nacht · km/h", "", true, 8);
            row.addView(dayColumn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            row.addView(nightColumn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            layout.addView(row);
        }
        EditText ascentRate = addEditText(layout, "Aufstieg · m/h", "", true, 8);
        EditText descentRate = addEditText(layout, "Abstieg · m/h", "", true, 8);
        EditText restPerStage = addEditText(layout, "Pause je Etappe · min", "", true, 8);
        EditText restPerHour = addEditText(layout, "Pause pro Stunde · min", "", true, 8);
        // Groups the speed and rate fields, so the pack spinner listener and the guide-values
        // button act on the same widgets.
        PaceInputs paceInputs = new PaceInputs(daySpeeds, nightSpeeds, ascentRate, descentRate, restPerStage, restPerHour);
        packSpinner.setOnItemSelectedListener(new PackSelectionListener(this, paceInputs));
        addHeader(layout, "Etappe prüfen");
        Spinner trackSpinner = new Spinner(activity);
        trackSpinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, RouteUtils.trackNames));
        layout.addView(trackSpinner);
        // The fields for checking a single stage start at 0 and are passed, with the track spinner
        // and the night checkbox, to the calculate listener, which also gets resultText.
        EditText distance = addEditText(layout, "Strecke · km", "0", true, 12);
        EditText ascent = addEditText(layout, "Aufstieg · m", "0", true, 10);
        EditText descent = addEditText(layout, "Abstieg · m", "0", true, 10);
        Button calculateButton = new Button(activity);
        calculateButton.setText("Berechnen");
        layout.addView(calculateButton);
        TextView resultText = new TextView(activity);
        layout.addView(resultText);
        calculateButton.setOnClickListener(new PlanButtonListener(this, trackSpinner, nightCheckBox, nightSpeeds, daySpeeds, ascentRate, descentRate, restPerHour, distance, ascent, descent, restPerStage, resultText));
        addHint(layout, "Leere Tempofelder verwenden das Basistempo. Einstellungen werden je Gepäckprofil gespeichert.");
        // Apply and guide values get null listeners here and real ones after show(), because
        // AlertDialog buttons exist only once shown. A listener set directly on the button also
        // skips the automatic dismiss, so the dialog can stay open.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Gepäck- und Gehzeitprofil")
                .setView(wrapInScroll(layout))
                .setPositiveButton("Übernehmen", null)
                .setNeutralButton("Richtwerte", null)
                .setNegativeButton("Zurück", new MenuAction(this, waypoints, 3))
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new GuideValuesListener(paceInputs, packSpinner, nightCheckBox, terrainCheckBox));
        // The same listener class as the calculate button, through another constructor that also
        // receives the dialog and the waypoints.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new PlanButtonListener(this, daySpeeds, nightSpeeds, departureTime, packSpinner, ascentRate, descentRate, restPerStage, restPerHour, nightCheckBox, terrainCheckBox, dialog, waypoints));
    }

    public final void showChannelList(List waypoints) {
        // One mutable copy is shared by every row listener and by the add button, so all of them
        // act on the same list.
        ArrayList channels = new ArrayList(prefs.loadRadioChannels());
        LinearLayout layout = createContainer();
        addHint(layout, "Häkchen wählen die Kanäle fürs PDF. Tippe auf einen Eintrag, um ihn zu bearbeiten.");
        // Created before the rows, so each row's click listener can receive this dialog; it is
        // shown only after every row has been added.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Funkkanäle")
                .setView(wrapInScroll(layout))
                .setPositiveButton("Fertig", new MenuAction(this, waypoints, 1))
                .setNeutralButton("+ Kanal", new AddChannelListener(this, waypoints, channels))
                .setNegativeButton("Zurück", new MenuAction(this, waypoints, 2))
                .create();

        // Each row's listeners capture position i, so the list order must stay stable while this
        // dialog is open.
        for (int i = 0; i < channels.size(); ++i) {
            RadioChannel radioChannel = (RadioChannel) channels.get(i);
            LinearLayout row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            CheckBox checkBox = new CheckBox(activity);
            boolean inPdf = radioChannel.showInPdf;
            String comment = radioChannel.comment;
            String name = radioChannel.name;
            checkBox.setChecked(inPdf);
            checkBox.setContentDescription(name + " ins PDF aufnehmen");
            checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, channels, i, radioChannel));
            // 48 dp squares for the checkbox, and a 48 dp minimum height on the text, give touch
            // targets of at least that size.
            row.addView(checkBox, new LinearLayout.LayoutParams(dp(48.0f), dp(48.0f)));
            TextView textView = new TextView(activity);
            // Produces, for example, "A · 1 / 0 · 100 MHz", with the comment on a second line only
            // when it is non-empty; comment must not be null because isEmpty is called on it.
            textView.setText(
                    new StringBuilder(name).append(" · ").append(radioChannel.channel).append(" / ").append(radioChannel.subchannel).append(" · ").append(radioChannel.frequency).append(" MHz").append(comment.isEmpty() ? "" : "\n".concat(comment)).toString());
            textView.setPadding(0, dp(12.0f), 0, dp(12.0f));
            textView.setMinHeight(dp(48.0f));
            textView.setOnClickListener(new ChannelClickListener(this, dialog, waypoints, channels, i));
            row.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            layout.addView(row);
        }

        dialog.show();
    }

    /**
     * index < 0 creates a new, empty channel. Indices 0 to 15 are treated as predefined: their
     * identifying fields are locked, and only the comment and the PDF flag can change. Delete is
     * offered only from index 16 on, so the first 16 list entries must stay in place.
     */
    public final void showChannelDialog(List waypoints, ArrayList channels, int index) {
        // A new channel is built from six empty strings and false.
        RadioChannel radioChannel = index >= 0 ? (RadioChannel) channels.get(index) : new RadioChannel("", "", "", "", "", "", false);
        boolean predefined = index >= 0 && index < 16;
        LinearLayout layout = createContainer();
        EditText name = addEditText(layout, "Name", radioChannel.name, false, 60);
        EditText channel = addEditText(layout, "Kanal", radioChannel.channel, false, 18);
        EditText frequency = addEditText(layout, "Frequenz · MHz", radioChannel.frequency, true, 18);
        EditText subchannel = addEditText(layout, "Subkanal", radioChannel.subchannel, false, 18);
        EditText tone = addEditText(layout, "CTCSS · Hz", radioChannel.tone, true, 18);
        EditText comment = addEditText(layout, "Kommentar", radioChannel.comment, false, 280);
        CheckBox showInPdf = addCheckBox(layout, "Im PDF anzeigen", radioChannel.showInPdf);

        if (predefined) {
            for (EditText editText : new EditText[]{name, channel, frequency, subchannel, tone}) {
                editText.setEnabled(false);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(index < 0 ? "Kanal hinzufügen" : radioChannel.name)
                .setView(wrapInScroll(layout))
                .setNegativeButton("Zurück", new MenuAction(this, waypoints, 4))
                .setPositiveButton("Speichern", null);
        if (index >= 16) {
            builder.setNeutralButton("Löschen", new DeleteChannelListener(this, waypoints, channels, index));
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Save is attached after show() for the same reason as in the profile dialog; the listener
        // gets the index, which is negative for a new channel, and the shared list.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SaveChannelListener(this, name, channel, frequency, subchannel, tone, comment, showInPdf, index, channels, alertDialog, waypoints));
    }

    public final void showMessage(String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public final void addTableRow(TableLayout table, String[] cells, boolean bold) {
        ViewGroup row = new TableRow(activity);
        for (String cell : cells) {
            TextView textView = new TextView(activity);
            textView.setText(cell);
            textView.setPadding(dp(6.0f), dp(6.0f), dp(6.0f), dp(6.0f));
            textView.setMaxWidth(dp(225.0f));
            if (bold) {
                // Cells are capped at 225 dp, so long text wraps.
                textView.setTypeface(null, Typeface.BOLD);
            }
            row.addView(textView);
        }
        table.addView(row);
    }

    public final LinearLayout createContainer() {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // 20 dp on the sides, 4 dp on top and 12 dp at the bottom; every dialog body in this class
        // starts from this container.
        linearLayout.setPadding(dp(20.0f), dp(4.0f), dp(20.0f), dp(12.0f));
        return linearLayout;
    }

    public final ScrollView wrapInScroll(LinearLayout layout) {
        ScrollView scrollView = new ScrollView(activity);
        // A ScrollView accepts only one direct child, so callers pass a single layout that holds
        // all the fields.
        scrollView.addView(layout);
        return scrollView;
    }

    public final void addHeader(LinearLayout layout, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(17.0f);
        // Colours are packed ARGB ints written in decimal.
        textView.setTextColor(-15386576);
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        textView.setPadding(0, dp(13.0f), 0, dp(4.0f));
        layout.addView(textView);
    }

    public final void addHint(LinearLayout layout, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(14.0f);
        textView.setTextColor(-11507879);
        textView.setPadding(0, dp(2.0f), 0, dp(3.0f));
        layout.addView(textView);
    }

    public final EditText addEditText(LinearLayout layout, String title, String text, boolean numeric, int maxLength) {
        addHint(layout, title);
        EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        // Numeric fields allow a decimal point but no sign flag, so the number keyboard offers no
        // minus key.
        editText.setInputType(numeric ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_TEXT);
        editText.setContentDescription(title);
        // The length filter is set before setText, so a preset text longer than maxLength is cut
        // to maxLength characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setText(text);
        // Every field is a fixed 48 dp tall, so single-line text is the only layout it supports.
        layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48.0f)));
        return editText;
    }

    public final CheckBox addCheckBox(LinearLayout layout, String text, boolean checked) {
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setText(text);
        checkBox.setChecked(checked);
        layout.addView(checkBox);
        return checkBox;
    }

    public final int dp(float value) {
        // Rounds to the nearest pixel: at density 2.625, dp(48) is 126 and dp(10) is round(26.25),
        // which is 26.
        return Math.round(density * value);
    }

    /**
     * A blank field reads as 0. A comma works as the decimal point, so "4,5" gives 4.5. Invalid
     * input throws IllegalArgumentException through UiMessages.warn.
     */
    public static double readDouble(EditText editText) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            return 0.0;
        }
        try {
            // Every comma is replaced, so "1,234,5" becomes "1.234.5" and fails to parse.
            // parseDouble also accepts forms such as "1e3" or "Infinity".
            return Double.parseDouble(text.replace(',', '.'));
        } catch (NumberFormatException e) {
            UiMessages.warn("Bitte gültige Zahlen eingeben.");
            return 0.0;
        }
    }

    /**
     * Returns minutes after midnight, so "7:05" gives 425, and blank gives -1. A bad format or an
     * out-of-range time such as "24:00" throws IllegalArgumentException through UiMessages.warn.
     */
    public static int parseDepartureTime(String value) {
        String text = value.trim();
        if (text.isEmpty()) {
            return -1;
        } else if (text.matches("[0-9]{1,2}:[0-9]{2}")) {
            String[] parts = text.split(":");
            int hours = Integer.parseInt(parts[0]);
            int minutes = Integer.parseInt(parts[1]);
            // The pattern already rules out signs, so this check leaves hours 0 to 23 and minutes
            // 0 to 59.
            if (hours < 24 && minutes < 60) {
                return hours * 60 + minutes;
            } else {
                UiMessages.warn("Abmarsch als gültige Uhrzeit eingeben.");
                return 0;
            }
        } else {
            UiMessages.warn("Abmarsch als HH:MM eingeben.");
            return 0;
        }
    }

    public static String formatDecimal(double value) {
        // Zero, negative values and NaN all give an empty string.
        if (value > 0.0) {
            // valueOf goes through Double.toString, so 2.5 gives "2,5", 3.0 gives "3" after the
            // zeros are stripped, and 1.0E7 gives "10000000" through toPlainString.
            BigDecimal decimal = BigDecimal.valueOf(value);
            return (decimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : decimal.stripTrailingZeros())
                    .toPlainString().replace('.', ',');
        }
        return "";
    }
}
