/*
 * Answers named platform calls from a caller by driving Android services through MainActivity,
 * with the command group fixed by the kind given at construction. Group 0 reports screen rotation,
 * group 1 handles app-update queries, download start and settings screens, and every other kind
 * plays a vibration plus a short tone. Each branch replies through CallResult with success, error
 * or notImplemented. Update downloads and their state are delegated to MainActivity's
 * startDownload and getDownloadState, so this handler keeps no state beyond its two final fields.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;

import com.dorledex.s81_mobile.MainActivity;

public final class BridgeHandler implements CallHandler {
   /**
    * Chosen once per instance; 0 and 1 pick their groups and any other value, negative ones
    * included, falls to the signal group.
    */
   public final int kind;
   /**
    * Supplies the context for system services, package lookups and activity starts, and owns the
    * download logic.
    */
   public final MainActivity activity;

   /**
    * The kind is not validated, so for example kind 7 yields a handler that only answers "signal".
    */
   public BridgeHandler(MainActivity activity, int kind) {
      super();
      this.kind = kind;
      this.activity = activity;
   }

   /**
    * kind 0 answers rotation, 1 the update and settings calls, anything else signal; unknown
    * methods get notImplemented.
    */
   @Override
   public final void handleCall(PlatformCall call, CallResult result) throws PackageManager.NameNotFoundException {
      switch(this.kind) {
      case 0:
         if (!((String)call.method).equals("rotation")) {
            result.notImplemented();
         } else {
            int rotation;
            // Activity.getDisplay exists from API 30 and may be null; rotation 0 is reported then.
            if (Build.VERSION.SDK_INT >= 30) {
               Display display = this.activity.getDisplay();
               if (display != null) {
                  rotation = display.getRotation();
               } else {
                  rotation = 0;
               }
            } else {
               // Below API 30 the rotation comes from the window manager's default display
               // instead.
               rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
            }

            // The value is the Surface rotation constant from Display, 0 to 3, not degrees.
            result.success(rotation);
         }
         break;
      case 1:
         String method = (String)call.method;
         // Matching the hashCode only narrows the choice; equals still decides, so a colliding
         // name gets notImplemented.
         switch(method.hashCode()) {
         case -1984480492:
            if (!method.equals("installedBuild")) {
               result.notImplemented();
            } else {
               MainActivity activity = this.activity;
               // getPackageInfo can throw NameNotFoundException, which handleCall declares, so it
               // propagates to the caller instead of becoming an error result.
               PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
               // getLongVersionCode exists from API 28; older releases widen the int versionCode.
               result.success(Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : (long)packageInfo.versionCode);
            }
            break;
         case -1263203643:
            if (!method.equals("openUrl")) {
               result.notImplemented();
            } else {
               String url = (String)call.argument("url");
               // A null or blank url is reported as INVALID_URL without starting anything.
               if (url != null && !TextChecks.isBlank(url)) {
                  this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                  result.success(true);
               } else {
                  result.error("INVALID_URL", "No update URL supplied", null);
               }
            }
            break;
         case -1149909113:
            if (!method.equals("installedApkPath")) {
               result.notImplemented();
            } else {
               // Replies with the filesystem path of the installed APK as a string.
               result.success(this.activity.getApplicationInfo().sourceDir);
            }
            break;
         case -31824224:
            if (!method.equals("updateDownloadState")) {
               result.notImplemented();
            } else {
               // A missing build argument is passed on as 0 rather than rejected, so
               // getDownloadState decides what 0 means.
               Number build = (Number)call.argument("build");
               result.success(this.activity.getDownloadState(build != null ? build.longValue() : 0L));
            }
            break;
         case 393214:
            if (!method.equals("installedVersion")) {
               result.notImplemented();
            } else {
               // Repeats the package lookup, so the same NameNotFoundException propagation applies
               // here.
               String versionName = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
               // A null versionName is reported as the text UNKNOWN so the caller always gets a
               // string.
               result.success(versionName != null ? versionName : "UNKNOWN");
            }
            break;
         case 698969708:
            if (!method.equals("downloadAndInstall")) {
               result.notImplemented();
            } else {
               String url = (String)call.argument("url");
               Number build = (Number)call.argument("build");
               long buildNumber = build != null ? build.longValue() : 0L;
               // Requires a nonblank url and a positive build; an absent build counts as 0 and is
               // rejected.
               if (url != null && !TextChecks.isBlank(url) && buildNumber > 0L) {
                  try {
                     // Whatever startDownload returns becomes the success payload; any exception
                     // it throws is logged and turned into an UPDATE_START_FAILED error.
                     result.success(this.activity.startDownload(url, buildNumber));
                  } catch (Exception e) {
                     Log.e("APP_UPDATE", "Could not start update build " + buildNumber, e);
                     String message = e.getMessage();
                     if (message == null) {
                        // Exceptions without a message still give the caller readable error text.
                        message = "Download could not be started";
                     }

                     result.error("UPDATE_START_FAILED", message, null);
                  }
               } else {
                  result.error("INVALID_UPDATE", "Update URL or build missing", null);
               }
            }
            break;
         case 1102541928:
            if (!method.equals("openHotspotSettings")) {
               result.notImplemented();
            } else {
               try {
                  // Uses the raw tether settings action string; if starting it throws, the catch
                  // opens the general wireless settings, and the reply is true in both cases.
                  this.activity.startActivity(new Intent("android.settings.TETHER_SETTINGS"));
                  result.success(true);
               } catch (Exception e) {
                  this.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                  result.success(true);
               }
            }
            break;
         case 1376562414:
            if (!method.equals("openInternetSettings")) {
               result.notImplemented();
            } else {
               try {
                  // The internet connectivity panel exists from API 29; older releases open Wi-Fi
                  // settings.
                  if (Build.VERSION.SDK_INT >= 29) {
                     // The connectivity panel is a settings panel over the app, not a full
                     // settings screen.
                     this.activity.startActivity(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
                  } else {
                     this.activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                  }

                  result.success(true);
               } catch (Exception e) {
                  // Any failure opening the chosen screen falls back to wireless settings, still
                  // replying true.
                  this.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                  result.success(true);
               }
            }
            break;
         default:
            result.notImplemented();
         }
         break;
      default:
         if (!((String)call.method).equals("signal")) {
            result.notImplemented();
         } else {
            Vibrator vibrator;
            // VibratorManager exists from API 31; older releases use the vibrator system service
            // directly.
            if (Build.VERSION.SDK_INT >= 31) {
               vibrator = this.activity.getSystemService(VibratorManager.class).getDefaultVibrator();
            } else {
               vibrator = (Vibrator)this.activity.getSystemService(Context.VIBRATOR_SERVICE);
            }

            // Effects exist from API 26; older releases vibrate for a fixed 180 ms.
            if (Build.VERSION.SDK_INT >= 26) {
               // The effect itself comes from Haptics.signalEffect and is not built here.
               vibrator.vibrate(Haptics.signalEffect());
            } else {
               vibrator.vibrate(180L);
            }

            // Volume is on ToneGenerator's 0 to 100 scale; the tone lasts 140 ms.
            ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 72);
            generator.startTone(ToneGenerator.TONE_PROP_BEEP, 140);
            (new Handler(Looper.getMainLooper())).postDelayed(new IndexedRunnable(16, generator), 260L);
            // Replies at once with a null payload; the delayed task runs after the reply has been
            // sent.
            result.success(null);
         }
      }

   }
}
