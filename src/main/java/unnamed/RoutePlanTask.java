/*
 * Runnable carrying up to three operands that, by kind, performs one step of a RoadmapUi's roadmap
 * feature. Kind 12 runs a Task on the calling thread and posts kind 9 to the UI thread on failure.
 * Kind 9 dismisses the progress dialog and shows the error. Kind 10 builds the route summary
 * dialog with sections, an elevation profile, a table of stages and buttons. Kind 11 fills a
 * spinner with waypoint names. Any other kind does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;

import at.hbc.nav.PersonalRoadActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;

public final class RoutePlanTask implements Runnable {
   public final int kind;
   public final Object target;
   public final Object argument;
   public final Object extra;


   @Override
   public final void run() {
      switch (this.kind) {
         case 9: {
            RoadmapUi roadmap = (RoadmapUi) this.target;
            AlertDialog dialog = (AlertDialog) this.argument;
            Exception error = (Exception) this.extra;
            dialog.dismiss();
            // progressDialog is cleared only if it still points at this dialog, so a different
            // dialog stored there is kept.
            if (roadmap.progressDialog == dialog) {
               roadmap.progressDialog = null;
            }
            // A null exception message falls back to a fixed text.
            roadmap.showMessage("Roadmap", error.getMessage() == null ? "Vorgang fehlgeschlagen." : error.getMessage());
            return;
         }
         case 10: {
            RoadmapUi roadmap = (RoadmapUi) this.target;
            Route route = (Route) this.argument;
            String footer = (String) this.extra;
            PersonalRoadActivity activity = roadmap.activity;
            LinearLayout layout = roadmap.createContainer();
            roadmap.addHeader(layout, "Reihenfolge \u00b7 Start zuerst");
            ArrayList waypoints = route.waypoints;
            // The waypoint names are joined with arrows in route order. For example, points A, B,
            // C give the single hint "A → B → C".
            roadmap.addHint(layout, TextUtils.join(" \u2192 ", waypoints.stream().map(new WaypointNameMapper()).toArray()));
            roadmap.addHeader(layout, "Route und Gehzeit");
            String distance = RouteUtils.formatDistance(route.distance);
            String walkingTime = RouteUtils.formatDuration(route.walkDuration);
            double totalDuration = route.totalDuration;
            roadmap.addHint(layout, distance + " \u00b7 Gehzeit " + walkingTime + " \u00b7 Gesamtdauer " + RouteUtils.formatDuration(totalDuration));
            // A negative departureMinutes hides the departure and arrival line. Zero or more shows
            // both, with the arrival offset by totalDuration.
            int departure = route.profile.departureMinutes;
            if (departure >= 0) {
               roadmap.addHint(layout, "Abmarsch " + RouteUtils.formatTimeOfDay(departure, 0.0) + " \u00b7 Zielankunft " + RouteUtils.formatTimeOfDay(departure, totalDuration));
            }
            roadmap.addHint(layout, PdfReport.routeNote(route));
            roadmap.addHeader(layout, "H\u00f6henprofil");
            // Without elevation data, only a hint is added. With it, a 170 dp ElevationProfileView
            // is added, and the ascent summary is used both as its content description and as a
            // hint below it.
            if (route.hasElevation) {
               View profile = new ElevationProfileView(roadmap, activity, route);
               profile.setContentDescription(PdfReport.ascentSummary(route));
               layout.addView(profile, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, roadmap.dp(170.0F)));
               roadmap.addHint(layout, PdfReport.ascentSummary(route));
            } else {
               roadmap.addHint(layout, "Keine H\u00f6henwerte f\u00fcr diese Route im aktiven Gel\u00e4ndepaket.");
            }
            roadmap.addHint(layout, footer);
            roadmap.addHint(layout, "H\u00f6hen \u00a9 BEV \u00b7 ESA WorldCover 2021 \u00b7 Wege \u00a9 OpenStreetMap-Mitwirkende (ODbL)");
            roadmap.addHeader(layout, "Etappen");
            // waypoints.get(0) is the start point and throws IndexOutOfBoundsException when the
            // route has no waypoints.
            roadmap.addHint(layout, "Start \u00b7 " + ((RoutePoint) waypoints.get(0)).name + " \u00b7 " + PdfReport.formatCoordinate((RoutePoint) waypoints.get(0)));
            HorizontalScrollView scroll = new HorizontalScrollView(activity);
            TableLayout table = new TableLayout(activity);
            scroll.addView(table);
            layout.addView(scroll);
            // The header row is passed with true and the data rows with false. Every row has the
            // same eight columns.
            roadmap.addTableRow(table, new String[]{"Nr.", "N\u00e4chster Wegpunkt", "MGRS", "Untergrund der Etappe",
                  "Steigung / Gef\u00e4lle", "Peilung", "Entfernung", "Etappenzeit"}, true);
            ArrayList legs = route.legs;
            int size = legs.size();
            // Row numbers start at 2; the start point is row 1.
            int rowNumber = 2;
            // One row per leg, named after the leg's end point and numbered from 2 upward.
            for (int index = 0; index < size; index++) {
               RouteLeg leg = (RouteLeg) legs.get(index);
               String number = String.valueOf(rowNumber);
               rowNumber++;
               RoutePoint point = leg.to;
               double legDistance = leg.distance;
               String pointName = point.name;
               String grid = PdfReport.formatCoordinate(point);
               String surface = RouteUtils.describeSurfaces(leg);
               String slope = PdfReport.formatElevationGain(leg);
               String bearing;
               // Legs shorter than 0.01 show a dash instead of a bearing. Otherwise the rounded
               // bearing is reduced modulo 360, so 359.6 rounds to 360 and shows 0°.
               if (legDistance < 0.01) {
                  bearing = "\u2014";
               } else {
                  bearing = Math.round(leg.bearing) % 360L + "\u00b0";
               }
               String distanceText = RouteUtils.formatDistance(legDistance);
               String legTime = RouteUtils.formatDuration(leg.stageTime);
               roadmap.addTableRow(table, new String[]{number, pointName, grid, surface, slope, bearing, distanceText, legTime}, false);
            }
            Button selectButton = new Button(activity);
            selectButton.setText("Wegpunkte ausw\u00e4hlen");
            layout.addView(selectButton);
            // The neutral and positive buttons get a ResultAction for the same route, in modes 0
            // and 1. The negative button gets a CloseAction.
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Roadmap \u00b7 Kartenpunkte")
                  .setView(roadmap.wrapInScroll(layout)).setNeutralButton("Einstellungen", new ResultAction(roadmap, route, 0))
                  .setPositiveButton("PDF", new ResultAction(roadmap, route, 1))
                  .setNegativeButton("Schlie\u00dfen", new CloseAction(roadmap)).show();
            // The listener is set after show() because it captures the dialog that show() returns.
            selectButton.setOnClickListener(new DialogClickListener(roadmap, dialog, route, 0));
            return;
         }
         case 11: {
            RoadmapUi roadmap = (RoadmapUi) this.target;
            Spinner spinner = (Spinner) this.argument;
            Collection items = (ArrayList) this.extra;
            // Each item becomes one entry, in list order, so an empty list leaves the spinner
            // empty. The cast to String[] relies on the array that StringArrayGenerator supplies.
            spinner.setAdapter(new ArrayAdapter(roadmap.activity, android.R.layout.simple_spinner_dropdown_item,
                  (String[]) items.stream().map(new WaypointNameMapper()).toArray(new StringArrayGenerator(1))));
            return;
         }
         case 12: {
            RoadmapUi roadmap = (RoadmapUi) this.target;
            Task job = (Task) this.argument;
            AlertDialog dialog = (AlertDialog) this.extra;
            Exception error;
            // The job runs on the calling thread. Only IOException, JSONException and
            // RuntimeException are caught. A failure is handed to roadmap.runOnUiThread as a kind 9 task,
            // which dismisses the dialog and shows the message.
            try {
               job.run();
               // On success, a kind 6 UiRunnable with the dialog is posted, and the return skips
               // the failure path.
               roadmap.runOnUiThread(new UiRunnable(6, roadmap, dialog));
               return;
            } catch (IOException e) {
               error = e;
            } catch (JSONException e) {
               error = e;
            } catch (RuntimeException e) {
               error = e;
            }
            // The arguments fill case 9's target, argument and extra: the RoadmapUi, the dialog
            // and the caught exception.
            roadmap.runOnUiThread(new RoutePlanTask(roadmap, dialog, error, 9));
            return;
         }
      }
   }


   /**
    * Operands are stored without casts. Each case casts them to the types it expects, so a kind
    * given the wrong operand types throws ClassCastException in run.
    */
   public RoutePlanTask(Object target, Object argument, Object extra, int kind) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
      this.extra = extra;
   }
}
