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
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;

/**
 * kind selects the action. target, argument and extra are cast to different types for each kind,
 * so the constructor arguments must match the kind.
 */
public final class RoutePlanTask implements Runnable {
   public final int kind;
   public final Object target;
   public final Object argument;
   public final Object extra;


   @Override
   public final void run() {
      switch (this.kind) {
         case 9: {
            zn0 roadmap = (zn0) this.target;
            AlertDialog dialog = (AlertDialog) this.argument;
            Exception error = (Exception) this.extra;
            dialog.dismiss();
            // Clears the reference only if it still points to this dialog. A dialog that replaced
            // it meanwhile is kept.
            if (roadmap.e == dialog) {
               roadmap.e = null;
            }
            // Falls back to a fixed message when the exception carries none.
            roadmap.h("Roadmap", error.getMessage() == null ? "Vorgang fehlgeschlagen." : error.getMessage());
            return;
         }
         case 10: {
            zn0 roadmap = (zn0) this.target;
            wm0 route = (wm0) this.argument;
            String footer = (String) this.extra;
            PersonalRoadActivity activity = roadmap.a;
            LinearLayout layout = roadmap.d();
            roadmap.q(layout, "Reihenfolge \u00b7 Start zuerst");
            ArrayList waypoints = route.R;
            roadmap.r(layout, TextUtils.join(" \u2192 ", waypoints.stream().map(new kn0()).toArray()));
            roadmap.q(layout, "Route und Gehzeit");
            String distance = zm0.d(route.W);
            String walkingTime = zm0.e(route.Y);
            double totalDuration = route.X;
            roadmap.r(layout, distance + " \u00b7 Gehzeit " + walkingTime + " \u00b7 Gesamtdauer " + zm0.e(totalDuration));
            int departure = route.U.a0;
            // Departure and arrival times are shown only for a non-negative departure.
            if (departure >= 0) {
               roadmap.r(layout, "Abmarsch " + zm0.a(departure, 0.0) + " \u00b7 Zielankunft " + zm0.a(departure, totalDuration));
            }
            roadmap.r(layout, zx1.f(route));
            roadmap.q(layout, "H\u00f6henprofil");
            if (route.c0) {
               View profile = new wn0(roadmap, activity, route);
               profile.setContentDescription(zx1.d(route));
               // Width -1 is MATCH_PARENT, so the profile view spans the layout.
               layout.addView(profile, new LinearLayout.LayoutParams(-1, roadmap.e(170.0F)));
               roadmap.r(layout, zx1.d(route));
            } else {
               roadmap.r(layout, "Keine H\u00f6henwerte f\u00fcr diese Route im aktiven Gel\u00e4ndepaket.");
            }
            roadmap.r(layout, footer);
            roadmap.r(layout, "H\u00f6hen \u00a9 BEV \u00b7 ESA WorldCover 2021 \u00b7 Wege \u00a9 OpenStreetMap-Mitwirkende (ODbL)");
            roadmap.q(layout, "Etappen");
            // Needs at least one waypoint. The first is printed as the start row, above the legs
            // table.
            roadmap.r(layout, "Start \u00b7 " + ((g31) waypoints.get(0)).R + " \u00b7 " + zx1.b((g31) waypoints.get(0)));
            HorizontalScrollView scroll = new HorizontalScrollView(activity);
            TableLayout table = new TableLayout(activity);
            scroll.addView(table);
            layout.addView(scroll);
            roadmap.a(table, new String[]{"Nr.", "N\u00e4chster Wegpunkt", "MGRS", "Untergrund der Etappe",
                  "Steigung / Gef\u00e4lle", "Peilung", "Entfernung", "Etappenzeit"}, true);
            ArrayList legs = route.S;
            int size = legs.size();
            // Row numbers start at 2; the start point is row 1.
            int rowNumber = 2;
            for (int index = 0; index < size; index++) {
               sm0 leg = (sm0) legs.get(index);
               String number = String.valueOf(rowNumber);
               rowNumber++;
               g31 point = leg.S;
               double legDistance = leg.T;
               String pointName = point.R;
               String grid = zx1.b(point);
               String surface = zm0.c(leg);
               String slope = zx1.e(leg);
               String bearing;
               // Legs under 0.01 show a dash instead of a bearing.
               if (legDistance < 0.01) {
                  bearing = "\u2014";
               } else {
                  // Rounds before taking the remainder. For example, 359.6 rounds to 360 and
                  // prints as 0°.
                  bearing = Math.round(leg.U) % 360L + "\u00b0";
               }
               String distanceText = zm0.d(legDistance);
               String legTime = zm0.e(leg.Z);
               roadmap.a(table, new String[]{number, pointName, grid, surface, slope, bearing, distanceText, legTime}, false);
            }
            Button selectButton = new Button(activity);
            selectButton.setText("Wegpunkte ausw\u00e4hlen");
            layout.addView(selectButton);
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Roadmap \u00b7 Kartenpunkte")
                  .setView(roadmap.p(layout)).setNeutralButton("Einstellungen", new ln0(roadmap, route, 0))
                  .setPositiveButton("PDF", new ln0(roadmap, route, 1))
                  .setNegativeButton("Schlie\u00dfen", new mn0(roadmap)).show();
            // The listener is attached after show() because it needs the dialog that show()
            // returns.
            selectButton.setOnClickListener(new nn0(roadmap, dialog, route, 0));
            return;
         }
         case 11: {
            zn0 roadmap = (zn0) this.target;
            Spinner spinner = (Spinner) this.argument;
            Collection items = (ArrayList) this.extra;
            spinner.setAdapter(new ArrayAdapter(roadmap.a, android.R.layout.simple_spinner_dropdown_item,
                  (String[]) items.stream().map(new kn0()).toArray(new qn0(1))));
            return;
         }
         case 12: {
            zn0 roadmap = (zn0) this.target;
            yn0 job = (yn0) this.argument;
            AlertDialog dialog = (AlertDialog) this.extra;
            Exception error;
            // The job runs on the calling thread. Only IOException, JSONException and
            // RuntimeException are caught. A failure is handed to roadmap.s as a kind 9 task,
            // which dismisses the dialog and shows the message.
            try {
               job.run();
               roadmap.s(new zc0(6, roadmap, dialog));
               return;
            } catch (IOException e) {
               error = e;
            } catch (JSONException e) {
               error = e;
            } catch (RuntimeException e) {
               error = e;
            }
            roadmap.s(new RoutePlanTask(roadmap, dialog, error, 9));
            return;
         }
      }
   }


   public RoutePlanTask(Object target, Object argument, Object extra, int kind) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
      this.extra = extra;
   }
}
