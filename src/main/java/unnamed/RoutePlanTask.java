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

   /**
    * Fixes kind 5: the request is sent through session.a and the outcome goes to completer.
    */
   public RoutePlanTask(cp session, gr request, j9 completer) {
      this.kind = 5;
      Map emptyMap = Collections.EMPTY_MAP;
      this.target = session;
      this.argument = request;
      this.extra = completer;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            Throwable error = (Throwable) this.target;
            f source = (f) this.argument;
            List values = (List) this.extra;
            // An error wins. The values are delivered only when error is null.
            if (error != null) {
               source.b.onError(error);
            } else {
               source.b.o(values);
            }
            return;
         }
         case 1: {
            vb host = (vb) this.target;
            jl0 event = (jl0) this.argument;
            s2 payload = (s2) this.extra;
            host.b(ub.c(event), payload);
            return;
         }
         case 2: {
            vb host = (vb) this.target;
            jl0 event = (jl0) this.argument;
            u10 payload = (u10) this.extra;
            host.c(ub.c(event), payload);
            return;
         }
         case 3: {
            ArrayList parts = (ArrayList) this.target;
            ye0 listener = (ye0) this.argument;
            String partId = (String) this.extra;
            try {
               // The first part whose g() equals partId is used. With no match, or a null G(), the
               // listener is not attached.
               Object match = null;
               int size = parts.size();
               for (int index = 0; index < size; index++) {
                  Object part = parts.get(index);
                  if (z50.a(((xd) part).g(), partId)) {
                     match = part;
                     break;
                  }
               }
               xd found = (xd) match;
               if (found != null) {
                  qd0 data = found.G();
                  if (data != null) {
                     data.i(listener);
                  }
               }
            } catch (IllegalArgumentException ignored) {
               // The exception is ignored.
            }
            return;
         }
         case 4: {
            cp session = (cp) this.target;
            Runnable onSuccess = (Runnable) this.argument;
            Runnable onError = (Runnable) this.extra;
            // The callback is chosen from session.j when the task runs, not when it was built.
            if (session.j) {
               onSuccess.run();
            } else {
               onError.run();
            }
            return;
         }
         case 5: {
            cp session = (cp) this.target;
            gr request = (gr) this.argument;
            Map emptyMap = Collections.EMPTY_MAP;
            j9 completer = (j9) this.extra;
            // A RuntimeException completes the completer with that failure. Other throwables
            // propagate out of run.
            try {
               session.a.e(request);
               completer.a(null);
            } catch (RuntimeException e) {
               completer.c(e);
            }
            return;
         }
         case 6: {
            cr session = (cr) this.target;
            gr request = (gr) this.argument;
            Map emptyMap = Collections.EMPTY_MAP;
            j9 completer = (j9) this.extra;
            try {
               session.a.e(request);
               completer.a(null);
            } catch (RuntimeException e) {
               completer.c(e);
            }
            return;
         }
         case 7: {
            cr session = (cr) this.target;
            Runnable onSuccess = (Runnable) this.argument;
            Runnable onError = (Runnable) this.extra;
            if (session.f) {
               onSuccess.run();
            } else {
               onError.run();
            }
            return;
         }
         case 8: {
            un config = (un) this.target;
            eq1 loader = (eq1) this.argument;
            ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;
            // Any failure, including a missing font provider, goes to loader and shuts the
            // executor down.
            try {
               my fontRequest = bp1.a(config.a);
               if (fontRequest == null) {
                  throw new RuntimeException("EmojiCompat font provider not available on this device.");
               }
               ly provider = (ly) fontRequest.a;
               // The executor is set on the provider under its lock d before the request is
               // issued.
               synchronized (provider.d) {
                  provider.f = executor;
               }
               fontRequest.a.a(new ds(loader, executor));
            } catch (Throwable e) {
               loader.a(e);
               executor.shutdown();
            }
            return;
         }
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
         default:
            ((gv0) this.target).b((bw0) this.argument, (Map.Entry) this.extra);
            return;
      }
   }

   /**
    * trait is not stored. kind decides between the b and c calls.
    */
   public RoutePlanTask(vb host, ub trait, jl0 event, Object payload, int kind) {
      this.kind = kind;
      this.target = host;
      this.argument = event;
      this.extra = payload;
   }

   /**
    * Fixes kind 6, the cr counterpart of kind 5.
    */
   public RoutePlanTask(cr session, gr request, j9 completer) {
      this.kind = 6;
      Map emptyMap = Collections.EMPTY_MAP;
      this.target = session;
      this.argument = request;
      this.extra = completer;
   }

   public RoutePlanTask(Object target, Object argument, Object extra, int kind) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
      this.extra = extra;
   }
}
