/*
 * Answers Flutter method-channel calls for one of two targets chosen by kind. Kind 12 serves a
 * print-app handler, where "apps" lists installed apps and "open" checks a package and a PDF path
 * before a PrintDispatchTask thread takes over. Any other kind serves KeystoreCrypto: encryption,
 * signing, identity, key deletion and a lock flag kept in shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CallbackAdapter implements MethodChannel.MethodCallHandler {
   /**
    * Selects the branch: 12 casts target to PrintAppHandler and any other value casts it to
    * KeystoreCrypto, so the pair must match or the cast fails.
    */
   public final int kind;
   public final Object target;

   public CallbackAdapter(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onMethodCall(MethodCall call, MethodChannel.Result result) {
      switch (this.kind) {
         case 12:
            PrintAppHandler handler = (PrintAppHandler)this.target;
            String method = call.method;
            if (method.equals("apps")) {
               Map apps = handler.installedApps();
               // Each installed-app entry becomes one map holding the package name and its label;
               // the list is sized to the app count up front.
               ArrayList entries = new ArrayList(apps.size());
               Iterator iterator = apps.entrySet().iterator();

               while(iterator.hasNext()) {
                  Map.Entry entry = (Map.Entry)iterator.next();
                  HashMap app = new HashMap();
                  String packageName = (String)entry.getKey();
                  String label = (String)entry.getValue();
                  app.put("", packageName);
                  app.put("label", label);
                  entries.add(app);
               }

               result.success(entries);
               return;
            }

            if (method.equals("open")) {
               String argument = (String)call.argument("");
               String packageName;
               // Missing arguments become empty strings, so the checks below see a string instead
               // of null.
               if (argument == null) {
                  packageName = "";
               } else {
                  packageName = argument;
               }

               argument = (String)call.argument("path");
               String path;
               if (argument == null) {
                  path = "";
               } else {
                  path = argument;
               }

               try {
                  // The package is checked against a fresh installedApps() call, so only a
                  // currently listed app is opened.
                  if (!handler.installedApps().containsKey(packageName)) {
                     result.error("NO_PRINT_APP", "Choose an installed print app.", null);
                     return;
                  }

                  // Only PDF files inside the app's files directory are handed to the print app.
                  File file = (new File(path)).getCanonicalFile();
                  // Canonical paths resolve ".." and links before the prefix test; the trailing
                  // separator stops a sibling directory such as files2 from matching the files
                  // directory prefix.
                  String filesDir = (new File(handler.activity.getFilesDir(), "")).getCanonicalPath() + File.separator;
                  if (file.getPath().startsWith(filesDir) && file.isFile()) {
                     String name = file.getName();
                     // The extension is the text after the last dot and is compared
                     // case-sensitively: "map.pdf" gives "pdf", "map.PDF" gives "PDF" and is
                     // rejected, and a name without a dot gives "".
                     int dot = name.lastIndexOf('.', name.length() - 1);
                     String extension;
                     if (dot != -1) {
                        extension = name.substring(dot + 1, name.length());
                     } else {
                        extension = "";
                     }

                     if (extension.equals("pdf")) {
                        Intent launchIntent = handler.packageManager.getLaunchIntentForPackage(packageName);
                        // The new thread takes over replying through result, so this method
                        // returns without answering.
                        if (launchIntent != null) {
                           (new Thread(new PrintDispatchTask(handler, file, launchIntent, result, 4))).start();
                           return;
                        }

                        // Thrown only to reach the catch below, which reports it as
                        // PRINT_APP_FAILED.
                        throw new IllegalStateException("The selected print app could not be opened.");
                     }
                  }

                  // Reached when the path is outside the files directory, is not a regular file,
                  // or does not end in .pdf.
                  result.error("NO_PDF", "Prepare a map PDF first.", null);
                  return;
               } catch (Exception e) {
                  result.error("PRINT_APP_FAILED", e.getMessage(), null);
                  return;
               }
            }

            result.notImplemented();
            return;
         default:
            // Every kind other than 12 lands here; the context is read before the try, so a wrong
            // target type escapes as ClassCastException rather than an error reply.
            Context context = ((KeystoreCrypto)this.target).context;

            try {
               switch (call.method) {
                  case "decrypt":
                     result.success(KeystoreCrypto.decrypt(KeystoreCrypto.requireNonEmptyString(call, "ciphertext")));
                     return;
                  case "getOrCreateIdentity":
                     result.success(KeystoreCrypto.buildDeviceParams());
                     return;
                  case "deleteTeamKeys": {
                     KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                     // The Android key store must be loaded, with null parameters, before an entry
                     // can be deleted.
                     keyStore.load(null);
                     keyStore.deleteEntry("s81.team.v2.active-data");
                     result.success(null);
                     return;
                  }
                  // Unlike deleteTeamKeys, this also persists the locked flag that getLockState
                  // reads back, defaulting to false.
                  case "lockApplication": {
                     KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                     keyStore.load(null);
                     keyStore.deleteEntry("s81.team.v2.active-data");
                     context.getSharedPreferences("s81.team.v2.security", Context.MODE_PRIVATE).edit().putBoolean("application_locked", true).apply();
                     result.success(null);
                     return;
                  }
                  case "encrypt":
                     result.success(KeystoreCrypto.encrypt(KeystoreCrypto.requireNonEmptyString(call, "plaintext")));
                     return;
                  case "signChallenge":
                     result.success(KeystoreCrypto.signChallenge(KeystoreCrypto.requireNonEmptyString(call, "challenge")));
                     return;
                  case "getLockState":
                     result.success(context.getSharedPreferences("s81.team.v2.security", Context.MODE_PRIVATE).getBoolean("application_locked", false));
                     return;
                  case "verifySignature":
                     result.success(KeystoreCrypto.verifySignature(KeystoreCrypto.requireNonEmptyString(call, "public_key"), KeystoreCrypto.requireNonEmptyString(call, "challenge"), KeystoreCrypto.requireNonEmptyString(call, "signature")));
                     return;
                  default:
                     break;
               }

               result.notImplemented();
            } catch (IllegalArgumentException e) {
               result.error("INVALID_ARGUMENT", e.getMessage(), null);
            } catch (Exception e) {
               String message = e.getMessage();
               // Exceptions without a message are reported by their simple class name so the error
               // text is never null.
               if (message == null) {
                  message = e.getClass().getSimpleName();
               }

               result.error("TEAM_IDENTITY_FAILURE", message, null);
            }

            return;
      }
   }
}
