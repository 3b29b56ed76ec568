package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorledex.s81_mobile.MainActivity;

import java.io.File;

public final class PrintDispatchTask implements Runnable {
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
      switch (this.kind) {
         case 3: {
            ChannelCall call = (ChannelCall) this.first;
            MainActivity activity = (MainActivity) this.second;
            ActivityHolder holder = (ActivityHolder) this.third;
            ChannelResult result = (ChannelResult) this.fourth;
            int mode = MainActivity.mode;
            try {
               Object value;
               if (((String) call.method).equals("prepare")) {
                  Context applicationContext = activity.getApplicationContext();
                  String paperArgument = (String) call.argument("paper");
                  String paper = paperArgument == null ? "" : paperArgument;
                  Double latitudeArgument = (Double) call.argument("latitude");
                  double latitude = latitudeArgument != null ? latitudeArgument.doubleValue() : Double.NaN;
                  Double longitudeArgument = (Double) call.argument("longitude");
                  double longitude = longitudeArgument != null ? longitudeArgument.doubleValue() : Double.NaN;
                  boolean download = Equality.areEqual(call.argument("download"), Boolean.TRUE);
                  Double rotationArgument = (Double) call.argument("rotation");
                  double rotation = rotationArgument != null ? rotationArgument.doubleValue() : 0.0;
                  Double measuredArgument = (Double) call.argument("measuredMillimetres");
                  double measuredMillimetres = measuredArgument != null ? measuredArgument.doubleValue() : 40.0;
                  Double viewWidthArgument = (Double) call.argument("viewWidthMeters");
                  double viewWidthMeters = viewWidthArgument != null ? viewWidthArgument.doubleValue() : 0.0;
                  Double viewHeightArgument = (Double) call.argument("viewHeightMeters");
                  value = PrintFiles.prepare(applicationContext, paper, latitude, longitude, download, rotation,
                        measuredMillimetres, viewWidthMeters,
                        viewHeightArgument != null ? viewHeightArgument.doubleValue() : 0.0,
                        Equality.areEqual(call.argument("reportProgress"), Boolean.TRUE)
                              ? new ProgressReporter(activity, holder) : null);
               } else {
                  Context applicationContext = activity.getApplicationContext();
                  String pathArgument = (String) call.argument("path");
                  value = PrintFiles.exportToDownloads(applicationContext, pathArgument == null ? "" : pathArgument);
               }
               activity.runOnUiThread(new PairTask(26, result, value));
            } catch (Exception e) {
               activity.runOnUiThread(new FailureTask(result, e, 0));
            }
            return;
         }
         case 4: {
            ActivityHolder holder = (ActivityHolder) this.first;
            Activity activity = (Activity) holder.activity;
            File file = (File) this.second;
            Intent intent = (Intent) this.third;
            ChannelResult result = (ChannelResult) this.fourth;
            try {
               String fileName = PrintFiles.exportToDownloads(activity.getApplicationContext(), file.getPath());
               activity.runOnUiThread(new PrintDispatchTask(holder, intent, result, fileName, 5));
            } catch (Exception e) {
               activity.runOnUiThread(new FailureTask(result, e, 1));
            }
            return;
         }
         case 5: {
            ActivityHolder holder = (ActivityHolder) this.first;
            Intent intent = (Intent) this.second;
            ChannelResult result = (ChannelResult) this.third;
            String fileName = (String) this.fourth;
            try {
               ((Activity) holder.activity).startActivity(intent);
               result.success("Select " + fileName + " in Downloads / NEXUS MOBILE.");
            } catch (Exception e) {
               result.error("PRINT_APP_FAILED", e.getMessage(), null);
            }
            return;
         }
      }
   }
}
