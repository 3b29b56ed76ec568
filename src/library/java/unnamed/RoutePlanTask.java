/*
 * Runs one of several small deferred actions, chosen by kind, with its inputs held in the three
 * untyped fields target, argument and extra. run casts these fields to the types that each case
 * expects, so the constructor and the kind must agree on those types. Two constructors fix kind 5
 * or 6, where a request goes to a session and the outcome is reported through a FutureCompleter.
 * The third constructor takes the kind from its caller, for the cases built around a vb host.
 * Every case returns after its one action, and a kind with no case of its own goes to the default
 * branch.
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
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;

public final class RoutePlanTask implements Runnable {
   /**
    * Selects the branch in run: 0 to 8 each have their own case, and any other value falls to the
    * default.
    */
   public final int kind;
   public final Object target;
   public final Object argument;
   public final Object extra;

   /**
    * Always kind 5, so run passes request to session.a.e and then completes completer.
    */
   public RoutePlanTask(cp session, gr request, FutureCompleter completer) {
      this.kind = 5;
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
            // A non-null error takes precedence, and values go to o only when there is no error,
            // so exactly one of the two callbacks runs.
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
               Object match = null;
               int size = parts.size();
               // Linear search for the first part whose g() equals partId. Later duplicates are
               // ignored, and an empty list or no match leaves match null, so nothing is
               // registered. An IllegalArgumentException from the search or from the registration
               // ends the task quietly.
               for (int index = 0; index < size; index++) {
                  Object part = parts.get(index);
                  if (Intrinsics.areEqual(((xd) part).g(), partId)) {
                     match = part;
                     break;
                  }
               }
               xd found = (xd) match;
               if (found != null) {
                  LiveData data = found.G();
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
            // Only the session flag j picks the callback, and exactly one of the two runnables
            // runs.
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
            FutureCompleter completer = (FutureCompleter) this.extra;
            try {
               // The completer gets null when e returns, or the RuntimeException that e throws.
               // Other Throwables leave run without completing it.
               session.a.e(request);
               completer.set(null);
            } catch (RuntimeException e) {
               completer.setException(e);
            }
            return;
         }
         case 6: {
            cr session = (cr) this.target;
            gr request = (gr) this.argument;
            FutureCompleter completer = (FutureCompleter) this.extra;
            try {
               // Same completion rule as kind 5, but for a cr session.
               session.a.e(request);
               completer.set(null);
            } catch (RuntimeException e) {
               completer.setException(e);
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
            try {
               my fontRequest = bp1.a(config.a);
               // Throwing here sends the missing-provider case through the catch below, like any
               // other failure.
               if (fontRequest == null) {
                  throw new RuntimeException("EmojiCompat font provider not available on this device.");
               }
               ly provider = (ly) fontRequest.a;
               // The executor is written while holding provider.d, before the ds callback built on
               // the same executor is registered.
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
         default:
            ((gv0) this.target).b((bw0) this.argument, (Map.Entry) this.extra);
            return;
      }
   }

   /**
    * The caller's kind decides the call: 1 calls host.b with an s2 payload, 2 calls host.c with a
    * u10 payload, and both pass ub.c(event).
    */
   public RoutePlanTask(vb host, ub trait, jl0 event, Object payload, int kind) {
      this.kind = kind;
      this.target = host;
      this.argument = event;
      this.extra = payload;
   }

   public RoutePlanTask(cr session, gr request, FutureCompleter completer) {
      this.kind = 6;
      this.target = session;
      this.argument = request;
      this.extra = completer;
   }
}
