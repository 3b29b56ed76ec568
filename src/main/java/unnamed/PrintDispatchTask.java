/*
 * Runs one of three print-related jobs chosen by kind, reading inputs from four untyped slots
 * whose meaning depends on that kind. Kind 3 handles a Flutter method call, either preparing map
 * files or exporting a path, and posts the reply through runOnUiThread. Kind 4 exports a file to
 * Downloads, then posts a kind 5 task that starts an intent and replies with the exported file
 * name. Any other kind does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorledex.s81_mobile.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Objects;

public final class PrintDispatchTask implements Runnable {
   /**
    * Slots are cast per kind inside run, so a task built with objects of other types fails with
    * ClassCastException only when it runs.
    */
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;
   public final int kind;

   public PrintDispatchTask(Object first, Object second, Object third, Object fourth, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   @Override
   public void run() {
      // Only kinds 3, 4 and 5 are handled; any other value leaves the switch without a reply.
      switch (this.kind) {
         case 3: {
            MethodCall call = (MethodCall) this.first;
            MainActivity activity = (MainActivity) this.second;
            PrintAppHandler handler = (PrintAppHandler) this.third;
            MethodChannel.Result result = (MethodChannel.Result) this.fourth;
            try {
               Object value;
               // Every method name other than "prepare" takes the export branch, so an unknown
               // call exports a path instead of failing.
               if (call.method.equals("prepare")) {
                  Context applicationContext = activity.getApplicationContext();
                  String paperArgument = (String) call.argument("paper");
                  // Missing arguments get defaults: empty paper, NaN coordinates, rotation 0,
                  // measuredMillimetres 40 and view sizes 0. A call with only paper "A4" passes
                  // "A4", NaN, NaN, false, 0.0, 40.0, 0.0, 0.0 and a null reporter.
                  String paper = paperArgument == null ? "" : paperArgument;
                  Double latitudeArgument = (Double) call.argument("latitude");
                  double latitude = latitudeArgument != null ? latitudeArgument.doubleValue() : Double.NaN;
                  Double longitudeArgument = (Double) call.argument("longitude");
                  double longitude = longitudeArgument != null ? longitudeArgument.doubleValue() : Double.NaN;
                  // Objects.equals makes a missing or non-true download flag count as false
                  // without unboxing a null.
                  boolean download = Objects.equals(call.argument("download"), Boolean.TRUE);
                  Double rotationArgument = (Double) call.argument("rotation");
                  double rotation = rotationArgument != null ? rotationArgument.doubleValue() : 0.0;
                  Double measuredArgument = (Double) call.argument("measuredMillimetres");
                  double measuredMillimetres = measuredArgument != null ? measuredArgument.doubleValue() : 40.0;
                  Double viewWidthArgument = (Double) call.argument("viewWidthMeters");
                  double viewWidthMeters = viewWidthArgument != null ? viewWidthArgument.doubleValue() : 0.0;
                  Double viewHeightArgument = (Double) call.argument("viewHeightMeters");
                  // A ProgressReporter tied to the activity and handler is made only when
                  // reportProgress equals Boolean.TRUE; otherwise null is passed.
                  value = BevMapCache.prepareMapFiles(applicationContext, paper, latitude, longitude, download, rotation,
                        measuredMillimetres, viewWidthMeters,
                        viewHeightArgument != null ? viewHeightArgument.doubleValue() : 0.0,
                        Objects.equals(call.argument("reportProgress"), Boolean.TRUE)
                              ? new ProgressReporter(activity, handler) : null);
               } else {
                  Context applicationContext = activity.getApplicationContext();
                  String pathArgument = (String) call.argument("path");
                  value = BevMapCache.exportToDownloads(applicationContext, pathArgument == null ? "" : pathArgument);
               }
               // value is assigned once in each branch, so the lambda can capture it; the reply is
               // posted to the UI thread.
               activity.runOnUiThread(() -> result.success(value));
            } catch (Exception e) {
               // Any exception, including a ClassCastException from an argument of an unexpected
               // type, becomes a MAP_PRINT_FAILED error carrying the exception message.
               activity.runOnUiThread(() -> result.error("MAP_PRINT_FAILED", e.getMessage(), null));
            }
            return;
         }
         case 4: {
            PrintAppHandler handler = (PrintAppHandler) this.first;
            Activity activity = handler.activity;
            File file = (File) this.second;
            Intent intent = (Intent) this.third;
            MethodChannel.Result result = (MethodChannel.Result) this.fourth;
            try {
               // The exported name returned here becomes the fourth slot of the follow-up task and
               // appears in the success message.
               String fileName = BevMapCache.exportToDownloads(activity.getApplicationContext(), file.getPath());
               // No reply is sent here: a kind 5 task with slots reordered to handler, intent,
               // result, fileName runs on the UI thread to launch the intent first.
               activity.runOnUiThread(new PrintDispatchTask(handler, intent, result, fileName, 5));
            } catch (Exception e) {
               // An export failure replies PRINT_APP_FAILED and no kind 5 task is posted, so the
               // intent is never started.
               activity.runOnUiThread(() -> result.error("PRINT_APP_FAILED", e.getMessage(), null));
            }
            return;
         }
         case 5: {
            PrintAppHandler handler = (PrintAppHandler) this.first;
            Intent intent = (Intent) this.second;
            MethodChannel.Result result = (MethodChannel.Result) this.third;
            String fileName = (String) this.fourth;
            try {
               // Success is reported only after startActivity returns; a launch failure goes to
               // the catch and becomes PRINT_APP_FAILED.
               handler.activity.startActivity(intent);
               result.success("Select " + fileName + " in Downloads / NEXUS MOBILE.");
            } catch (Exception e) {
               // result is called directly because this kind is reached through runOnUiThread from
               // kind 4.
               result.error("PRINT_APP_FAILED", e.getMessage(), null);
            }
            return;
         }
      }
   }
}
