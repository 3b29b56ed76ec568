package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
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
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Builds the roadmap dialogs on top of the activity. Every method that creates views must run on
 * the UI thread; runWithProgress is the only place that starts another thread.
 */
public final class RoadmapUi {
    public final PersonalRoadActivity activity;
    public final TerrainPackageStore store;
    public final RoadmapSettings prefs;
    public final float density;
    /**
     * Starts empty. calculateRoadmap fills it only while it is still empty, so it keeps the first
     * nonempty route it saw.
     */
    public List frozenWaypoints = Collections.EMPTY_LIST;
    public AlertDialog settingsDialog;

    public RoadmapUi(PersonalRoadActivity activity) {
        this.activity = activity;
        HashSet entries = TerrainPackageStore.requiredEntries;
        TerrainPackageStore instance;
        // Creates the shared store lazily under the class lock, so concurrent constructors all get
        // one instance. The store only receives the application context, never this activity.
        synchronized (TerrainPackageStore.class) {
            if (TerrainPackageStore.instance == null) {
                TerrainPackageStore.instance = new TerrainPackageStore(activity.getApplicationContext());
            }
            instance = TerrainPackageStore.instance;
        }
        store = instance;
        prefs = new RoadmapSettings(activity);
        density = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Copies waypoints, so later changes to the caller's list do not reach the running task. With
     * fewer than two waypoints nothing is computed; a hint dialog offers a shortcut to the
     * settings instead.
     */
    public final void calculateRoadmap(List waypoints) {
        ArrayList route = new ArrayList(waypoints);
        // Snapshots only the first nonempty route. A null waypoint throws NullPointerException
        // before frozenWaypoints is assigned, so it stays empty.
        if (frozenWaypoints.isEmpty() && !route.isEmpty()) {
            ArrayList arrayList = new ArrayList(route.size());
            int size = route.size();
            int i = 0;
            while (i < size) {
                Object waypoint = route.get(i);
                i++;
                Objects.requireNonNull(waypoint);
                arrayList.add(waypoint);
            }
            frozenWaypoints = Collections.unmodifiableList(arrayList);
        }
        // The "preset" preference selects the stored profile and defaults to 0 when missing.
        HikeProfile hikeProfile = prefs.loadProfile(((SharedPreferences) prefs.target).getInt("preset", 0));
        ArrayList channels = prefs.loadRadioChannels();
        if (route.size() < 2) {
            new AlertDialog.Builder(activity)
                    .setTitle("Roadmap")
                    .setMessage("Für Etappen und Höhenprofil zwei Wegpunkte setzen.")
                    .setPositiveButton("Einstellungen", new MenuAction(this, route, 3))
                    .setNegativeButton("Schließen", null)
                    .show();
        } else {
            // Runs the calculation off the UI thread behind a message the user cannot dismiss.
            runWithProgress("Roadmap wird berechnet",
                    new RoadmapTask(this, route, hikeProfile, channels));
        }
    }

    public final void showSettingsMenu(List list) {
        String[] strArr = new String[]{"Gepäck, Gehzeit und Abmarsch", "Funkkanäle und PDF-Auswahl", "Geländepaket importieren", "Mitgeliefertes Geländepaket verwenden", "Windows-Gehzeitprofil importieren", "Eigenes Geländepaket erneut verwenden"};
        new AlertDialog.Builder(activity)
                .setTitle("Roadmap-Einstellungen")
                .setItems(strArr, new MenuAction(this, list, 6))
                .setNegativeButton("Zurück", new MenuAction(this, list, 0))
                .show();
    }

    /**
     * setCancelable(false) keeps back and outside taps from closing the message while the worker
     * runs. The dialog is stored in settingsDialog and also handed to the task.
     */
    public final void runWithProgress(String message, Task task) {
        settingsDialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false).show();
        Thread thread = new Thread(new RoutePlanTask(this, task, settingsDialog, 12), "roadmap-worker");
        thread.start();
    }

    public final void runOnUiThread(Runnable runnable) {
        UiRunnable routeTaskRunnable = new UiRunnable(7, this, runnable);
        activity.runOnUiThread(routeTaskRunnable);
    }

    public final void openFilePicker(int requestCode) {
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.setType("*/*");
        intent.addCategory("android.intent.category.OPENABLE");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showMessage("Import", "Keine Dateien-App verfügbar.");
        }
    }

    public final void showProfileDialog(List list) {
        HikeProfile hikeProfile = prefs.loadProfile(((SharedPreferences) prefs.target).getInt("preset", 0));
        LinearLayout createContainer = createContainer();
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, RouteUtils.packNames));
        spinner.setSelection(hikeProfile.packIndex);
        createContainer.addView(spinner);
        CheckBox nachtwerteFuerDieseRouteNutzenCheckBox = addCheckBox(createContainer, "Nachtwerte für diese Route nutzen", hikeProfile.useNightValues);
        CheckBox geländeUndPausenInGehzeitEinrechnenCheckBox = addCheckBox(createContainer, "Gelände und Pausen in Gehzeit einrechnen", hikeProfile.includeTerrainAndBreaks);
        // A negative departureMinutes means no departure time, so the field starts blank. This
        // matches parseDepartureTime returning -1 for blank input.
        int firstNumber = hikeProfile.departureMinutes;
        EditText departureTime = addEditText(createContainer, "Abmarsch HH:MM (optional)", firstNumber < 0 ? "" : RouteUtils.formatTimeOfDay(firstNumber, 0.0), false, 5);
        EditText[] editTextArray = new EditText[5];
        EditText[] editTextArray2 = new EditText[5];
        // Exactly five tracks are shown, so trackNames needs at least five entries. Width 0 with
        // weight 1.0 splits each row evenly between the day and night speed fields.
        for (int i = 0; i < 5; ++i) {
            addHeader(createContainer, RouteUtils.trackNames[i]);
            ViewGroup viewGroup = new LinearLayout(activity);
            LinearLayout createContainer2 = createContainer();
            LinearLayout createContainer3 = createContainer();
            createContainer2.setPadding(0, 0, dp(10.0f), 0);
            createContainer3.setPadding(0, 0, 0, 0);
            editTextArray[i] = addEditText(createContainer2, "Tag · km/h", "", true, 8);
            editTextArray2[i] = addEditText(createContainer3, "Nacht · km/h", "", true, 8);
            viewGroup.addView(createContainer2, new LinearLayout.LayoutParams(0, -2, 1.0f));
            viewGroup.addView(createContainer3, new LinearLayout.LayoutParams(0, -2, 1.0f));
            createContainer.addView(viewGroup);
        }
        EditText aufstieg_mh = addEditText(createContainer, "Aufstieg · m/h", "", true, 8);
        EditText abstieg_mh = addEditText(createContainer, "Abstieg · m/h", "", true, 8);
        EditText pause_je_etappe_min = addEditText(createContainer, "Pause je Etappe · min", "", true, 8);
        EditText pause_pro_stunde_min = addEditText(createContainer, "Pause pro Stunde · min", "", true, 8);
        PaceInputs paceInput = new PaceInputs(editTextArray, editTextArray2, aufstieg_mh, abstieg_mh, pause_je_etappe_min, pause_pro_stunde_min);
        spinner.setOnItemSelectedListener(new PackSelectionListener(this, paceInput));
        addHeader(createContainer, "Etappe prüfen");
        Spinner packItem = new Spinner(activity);
        packItem.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, RouteUtils.trackNames));
        createContainer.addView(packItem);
        EditText strecke_km = addEditText(createContainer, "Strecke · km", "0", true, 12);
        EditText aufstieg_m = addEditText(createContainer, "Aufstieg · m", "0", true, 10);
        EditText abstieg_m = addEditText(createContainer, "Abstieg · m", "0", true, 10);
        Button berechnen = new Button(activity);
        berechnen.setText("Berechnen");
        createContainer.addView(berechnen);
        TextView resultText = new TextView(activity);
        createContainer.addView(resultText);
        berechnen.setOnClickListener(new PlanButtonListener(this, packItem, nachtwerteFuerDieseRouteNutzenCheckBox, editTextArray2, editTextArray, aufstieg_mh, abstieg_mh, pause_pro_stunde_min, strecke_km, aufstieg_m, abstieg_m, pause_je_etappe_min, resultText));
        addHint(createContainer, "Leere Tempofelder verwenden das Basistempo. Einstellungen werden je Gepäckprofil gespeichert.");
        // Positive and neutral get null listeners here and real ones after show(). getButton
        // returns null before show(), and listeners set that way do not close the dialog on their
        // own.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Gepäck- und Gehzeitprofil")
                .setView(wrapInScroll(createContainer))
                .setPositiveButton("Übernehmen", null)
                .setNeutralButton("Richtwerte", null)
                .setNegativeButton("Zurück", new MenuAction(this, list, 3))
                .create();
        dialog.show();
        // -3 is BUTTON_NEUTRAL and -1 is BUTTON_POSITIVE.
        dialog.getButton(-3).setOnClickListener(new GuideValuesListener(paceInput, spinner, nachtwerteFuerDieseRouteNutzenCheckBox, geländeUndPausenInGehzeitEinrechnenCheckBox));
        dialog.getButton(-1).setOnClickListener(new PlanButtonListener(this, editTextArray, editTextArray2, departureTime, spinner, aufstieg_mh, abstieg_mh, pause_je_etappe_min, pause_pro_stunde_min, nachtwerteFuerDieseRouteNutzenCheckBox, geländeUndPausenInGehzeitEinrechnenCheckBox, dialog, list));
    }

    /**
     * All edits work on a copy of the stored channels. Each row's index i ties it to that copy.
     * Rows are added before show() into the layout the dialog already holds.
     */
    public final void showChannelList(List list) {
        ArrayList arrayList = new ArrayList(prefs.loadRadioChannels());
        LinearLayout linearLayout = createContainer();
        addHint(linearLayout, "Häkchen wählen die Kanäle fürs PDF. Tippe auf einen Eintrag, um ihn zu bearbeiten.");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Funkkanäle")
                .setView(wrapInScroll(linearLayout))
                .setPositiveButton("Fertig", new MenuAction(this, list, 1))
                .setNeutralButton("+ Kanal", new AddChannelListener(this, list, arrayList))
                .setNegativeButton("Zurück", new MenuAction(this, list, 2))
                .create();

        for (int i = 0; i < arrayList.size(); ++i) {
            RadioChannel radioChannel = (RadioChannel) arrayList.get(i);
            LinearLayout linearLayout2 = new LinearLayout(activity);
            // 16 is Gravity.CENTER_VERTICAL.
            linearLayout2.setGravity(16);
            CheckBox checkBox = new CheckBox(activity);
            boolean in_pdf = radioChannel.showInPdf;
            String s_bemerkung = radioChannel.comment;
            String s_name = radioChannel.name;
            checkBox.setChecked(in_pdf);
            checkBox.setContentDescription(s_name + " ins PDF aufnehmen");
            checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, arrayList, i, radioChannel));
            linearLayout2.addView(checkBox, new LinearLayout.LayoutParams(dp(48.0f), dp(48.0f)));
            TextView textView = new TextView(activity);
            textView.setText(
                    new StringBuilder(s_name).append(" · ").append(radioChannel.channel).append(" / ").append(radioChannel.subchannel).append(" · ").append(radioChannel.frequency).append(" MHz").append(s_bemerkung.isEmpty() ? "" : "\n".concat(s_bemerkung)).toString());
            textView.setPadding(0, dp(12.0f), 0, dp(12.0f));
            textView.setMinHeight(dp(48.0f));
            textView.setOnClickListener(new ChannelClickListener(this, dialog, list, arrayList, i));
            linearLayout2.addView(textView, new LinearLayout.LayoutParams(0, -2, 1.0f));
            linearLayout.addView(linearLayout2);
        }

        dialog.show();
    }

    /**
     * i < 0 creates a new, empty channel. Indices 0 to 15 are treated as predefined: their
     * identifying fields are locked, and only the comment and the PDF flag can change. Delete is
     * offered only from index 16 on, so the first 16 list entries must stay in place.
     */
    public final void showChannelDialog(List list, ArrayList arrayList, int i) {
        RadioChannel radioChannel = i >= 0 ? (RadioChannel) arrayList.get(i) : new RadioChannel("", "", "", "", "", "", false);
        boolean predefined = i >= 0 && i < 16;
        LinearLayout createContainer = createContainer();
        EditText name = addEditText(createContainer, "Name", radioChannel.name, false, 60);
        EditText kanal = addEditText(createContainer, "Kanal", radioChannel.channel, false, 18);
        EditText frequenz = addEditText(createContainer, "Frequenz · MHz", radioChannel.frequency, true, 18);
        EditText subkanal = addEditText(createContainer, "Subkanal", radioChannel.subchannel, false, 18);
        EditText ctcss = addEditText(createContainer, "CTCSS · Hz", radioChannel.tone, true, 18);
        EditText bemerkung = addEditText(createContainer, "Kommentar", radioChannel.comment, false, 280);
        CheckBox showInPdf = addCheckBox(createContainer, "Im PDF anzeigen", radioChannel.showInPdf);

        if (predefined) {
            for (EditText editText : new EditText[]{name, kanal, frequenz, subkanal, ctcss}) {
                editText.setEnabled(false);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(i < 0 ? "Kanal hinzufügen" : radioChannel.name)
                .setView(wrapInScroll(createContainer))
                .setNegativeButton("Zurück", new MenuAction(this, list, 4))
                .setPositiveButton("Speichern", null);
        if (i >= 16) {
            builder.setNeutralButton("Löschen", new DeleteChannelListener(this, list, arrayList, i));
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The save listener is attached after show(), so a click does not close the dialog by
        // itself.
        alertDialog.getButton(-1).setOnClickListener(new SaveChannelListener(this, name, kanal, frequenz, subkanal, ctcss, bemerkung, showInPdf, i, arrayList, alertDialog, list));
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
                // 1 is Typeface.BOLD. Cells are capped at 225 dp, so long text wraps.
                textView.setTypeface(null, 1);
            }
            row.addView(textView);
        }
        table.addView(row);
    }

    public final LinearLayout createContainer() {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(dp(20.0f), dp(4.0f), dp(20.0f), dp(12.0f));
        return linearLayout;
    }

    public final ScrollView wrapInScroll(LinearLayout layout) {
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);
        return scrollView;
    }

    public final void addHeader(LinearLayout linearLayout, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(17.0f);
        textView.setTextColor(-15386576);
        textView.setTypeface(Typeface.create("sans-serif-medium", 0));
        textView.setPadding(0, dp(13.0f), 0, dp(4.0f));
        linearLayout.addView(textView);
    }

    public final void addHint(LinearLayout layout, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(14.0f);
        textView.setTextColor(-11507879);
        textView.setPadding(0, dp(2.0f), 0, dp(3.0f));
        layout.addView(textView);
    }

    /**
     * Numeric fields accept decimals but not a sign. The length filter also applies to the initial
     * text passed in.
     */
    public final EditText addEditText(LinearLayout layout, String title, String text, boolean numeric, int maxLength) {
        addHint(layout, title);
        EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        // 1 is InputType.TYPE_CLASS_TEXT.
        editText.setInputType(numeric ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : 1);
        editText.setContentDescription(title);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setText(text);
        layout.addView(editText, new LinearLayout.LayoutParams(-1, dp(48.0f)));
        return editText;
    }

    public final CheckBox addCheckBox(LinearLayout layout, String text, boolean checked) {
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setText(text);
        checkBox.setChecked(checked);
        layout.addView(checkBox);
        return checkBox;
    }

    /**
     * Converts dp to pixels, rounded. For example, density 2.75 × 48 gives 132 px.
     */
    public final int dp(float value) {
        return Math.round(density * value);
    }

    /**
     * A blank field reads as 0. A comma works as the decimal point, so "4,5" gives 4.5. Invalid
     * input throws IllegalArgumentException through UiMessages.warn.
     */
    public static double readDouble(EditText editText) {
        String trim = editText.getText().toString().trim();
        if (trim.isEmpty()) {
            return 0.0;
        }
        try {
            return Double.parseDouble(trim.replace(',', '.'));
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
        String trim = value.trim();
        if (trim.isEmpty()) {
            return -1;
        } else if (trim.matches("[0-9]{1,2}:[0-9]{2}")) {
            String[] parts = trim.split(":");
            int hours = Integer.parseInt(parts[0]);
            int minutes = Integer.parseInt(parts[1]);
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

    /**
     * Zero, negative values and NaN give "" so the field shows blank. Otherwise trailing zeros are
     * dropped and a comma is used: 4.50 gives "4,5", and 100.0 gives "100" rather than "1E+2".
     */
    public static String formatDecimal(double value) {
        if (value > 0.0) {
            BigDecimal decimal = BigDecimal.valueOf(value);
            return (decimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : decimal.stripTrailingZeros())
                    .toPlainString().replace('.', ',');
        }
        return "";
    }
}
