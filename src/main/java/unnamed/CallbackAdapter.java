package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;

import io.flutter.view.TextureRegistry;

import java.io.File;
import java.security.KeyStore;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackAdapter implements CompleterResolver, CompletionListener, ValueListener, FailureListener, ReportListener, AsyncTransform, ReplyHandler, SurfaceSupplier, CallHandler, ImageAvailableListener, VoidTransform, ZoomSuggestionOptions.ZoomCallback {
   public final int kind;
   public final Object target;

   public CallbackAdapter(CameraScanner scanner, TextureRegistry.SurfaceProducer producer) {
      this.kind = 14;
      this.target = producer;
   }

   @Override
   public void provideSurface(SurfaceRequestHandle request) {
      TextureRegistry.SurfaceProducer producer = (TextureRegistry.SurfaceProducer)this.target;
      request.getClass();
      producer.setCallback(new ProducerCallback(24, request));
      Size resolution = request.resolution;
      producer.setSize(resolution.getWidth(), resolution.getHeight());
      Surface surface = producer.getSurface();
      surface.getClass();
      request.attachSurface(surface, Executors.newSingleThreadExecutor(), new SurfaceReleaser(1, surface));
   }

   public CallbackAdapter(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public m90 apply(Object value) {
      return (m90)((FunctionAdapter)this.target).invoke(value);
   }

   @Override
   public void onImageAvailable(ImageReaderHandle reader) {
      switch (this.kind) {
         case 13:
            CountingImageHandler handler = (CountingImageHandler)this.target;
            synchronized(handler.lock) {
               ++handler.pendingImages;
            }

            handler.handleImage(reader);
            return;
         default:
            FocusedImageCollector collector = (FocusedImageCollector)this.target;
            reader.getClass();

            try {
               y40 image = reader.acquireLatestImage();
               if (image != null) {
                  ImageRingBuffer buffer = collector.buffer;
                  buffer.getClass();
                  ImageMetadata metadata = image.g();
                  CaptureResultInfo captureResult = null;
                  if (metadata instanceof CaptureMetadata) {
                     captureResult = ((CaptureMetadata)metadata).captureResult;
                  }

                  // Only frames with settled focus, exposure and white balance are kept; the buffer holds at most three.
                  if (captureResult == null
                        || captureResult.focusState() != FocusState.LOCKED_FOCUSED && captureResult.focusState() != FocusState.PASSIVE_FOCUSED
                        || captureResult.exposureState() != ExposureState.CONVERGED
                        || captureResult.whiteBalanceState() != WhiteBalanceState.CONVERGED) {
                     ((DiscardListener)buffer.discardListener).getClass();
                     image.close();
                  } else {
                     Object oldest = null;
                     synchronized(buffer.lock) {
                        if (((ArrayDeque)buffer.images).size() >= 3) {
                           oldest = buffer.removeOldest();
                        }

                        ((ArrayDeque)buffer.images).addFirst(image);
                     }

                     if ((DiscardListener)buffer.discardListener != null && oldest != null) {
                        ((y40)oldest).close();
                     }
                  }
               }
            } catch (IllegalStateException e) {
               if (LogSwitch.isErrorLoggable()) {
                  Log.e("", "Failed to acquire latest image");
               }
            }

            return;
      }
   }

   @Override
   public void forward(Report report) {
      ((ReportListener)this.target).forward(report);
   }

   @Override
   public void dispatch(Object value) {
      switch (this.kind) {
         case 4:
            FusedLocationTracker tracker = (FusedLocationTracker)this.target;
            LocationSettingsResult settingsResult = (LocationSettingsResult)value;
            tracker.requestPositionUpdates(tracker.locationOptions);
            return;
         case 5:
            ((PositionCallback)this.target).onPosition((Location)value);
            return;
         case 15:
            ((ValueHandler)this.target).accept(value);
            return;
         default:
            ((ValueReceiver)this.target).accept(value);
      }
   }

   @Override
   public Object shutdown(FutureCompleter completer) {
      switch (this.kind) {
         case 0:
            ((CoroutineJob)this.target).onCompletion(new FunctionAdapter(1, completer));
            return "Job.asListenableFuture";
         case 1:
            CameraRegistry cameraRegistry = (CameraRegistry)this.target;
            synchronized(cameraRegistry.lock) {
               cameraRegistry.deinitCompleter = completer;
            }

            return "CameraRepository-deinit";
         default:
            CameraSystem cameraSystem = (CameraSystem)this.target;
            cameraSystem.pendingWork.cancel();
            if (cameraSystem.orientationMonitor.isInitialized()) {
               OrientationMonitor monitor = (OrientationMonitor)cameraSystem.orientationMonitor.getValue();
               synchronized(monitor.lock) {
                  monitor.orientationListener.disable();
                  monitor.listeners.clear();
                  monitor.lastRotation = -1;
               }
            }

            CameraRegistry registry = cameraSystem.cameraRegistry;
            m90 deinitFuture;
            synchronized(registry.lock) {
               if (registry.cameras.isEmpty()) {
                  deinitFuture = registry.deinitFuture;
                  if (deinitFuture == null) {
                     deinitFuture = CompletedFuture.EMPTY;
                  }
               } else {
                  deinitFuture = registry.deinitFuture;
                  if (deinitFuture == null) {
                     deinitFuture = CompleterFutures.create(new CallbackAdapter(1, registry));
                     registry.deinitFuture = deinitFuture;
                  }

                  registry.releasingCameras.addAll(registry.cameras.values());
                  Iterator iterator = registry.cameras.values().iterator();

                  while(iterator.hasNext()) {
                     RegisteredCamera camera = (RegisteredCamera)iterator.next();
                     m90 releaseFuture = camera.release();
                     NotifyCallback callback = new NotifyCallback(8, registry, camera);
                     releaseFuture.a(CameraExecutors.direct(), callback);
                  }

                  registry.cameras.clear();
               }
            }

            deinitFuture.a(cameraSystem.executor, new NotifyCallback(10, cameraSystem, completer));
            return "CameraX shutdownInternal";
      }
   }

   @Override
   public void onComplete(CompletionResult task) {
      switch (this.kind) {
         case 3:
            ResultCallback callback = ((ScanErrorReporter)this.target).callback;
            if (!task.isSuccessful()) {
               LocationErrorCode disabled = LocationErrorCode.locationServicesDisabled;
               callback.error(disabled.toString(), disabled.description(), (Object)null);
               return;
            }

            LocationSettingsResult settings = (LocationSettingsResult)task.getResult();
            if (settings != null) {
               LocationProviderStates states = settings.response.states;
               boolean gpsUsable;
               if (states != null && states.gpsUsable) {
                  gpsUsable = true;
               } else {
                  gpsUsable = false;
               }

               boolean networkUsable;
               if (states != null && states.networkUsable) {
                  networkUsable = true;
               } else {
                  networkUsable = false;
               }

               callback.success(gpsUsable | networkUsable);
               return;
            } else {
               LocationErrorCode disabled = LocationErrorCode.locationServicesDisabled;
               callback.error(disabled.toString(), disabled.description(), (Object)null);
               return;
            }
         default:
            BarcodeScanner scanner = (BarcodeScanner)this.target;
            task.getClass();
            scanner.close();
      }
   }

   @Override
   public void onFailure(Exception exception) {
      switch (this.kind) {
         case 6:
            PositionCallback positionCallback = (PositionCallback)this.target;
            Log.e("Geolocator", "Error trying to get last the last known GPS location");
            positionCallback.onError(LocationErrorCode.errorWhileAcquiringPosition);
            return;
         default:
            FailureHandler handler = (FailureHandler)this.target;
            String message = exception.getLocalizedMessage();
            if (message == null) {
               message = exception.toString();
            }

            handler.onError(message);
      }
   }

   @Override
   public void onMethodCall(ChannelCall call, ResultCallback result) {
      switch (this.kind) {
         case 12:
            PrintAppHandler handler = (PrintAppHandler)this.target;
            call.getClass();
            String method = (String)call.method;
            if (method.equals("apps")) {
               Map apps = handler.installedApps();
               ArrayList entries = new ArrayList(apps.size());
               Iterator iterator = apps.entrySet().iterator();

               while(iterator.hasNext()) {
                  Map.Entry entry = (Map.Entry)iterator.next();
                  KeyValuePair[] pairs = new KeyValuePair[2];
                  String packageName = (String)entry.getKey();
                  String label = (String)entry.getValue();
                  pairs[0] = new KeyValuePair("", packageName);
                  pairs[1] = new KeyValuePair("label", label);
                  entries.add(ImmutableMaps.of(pairs));
               }

               result.success(entries);
               return;
            }

            if (method.equals("open")) {
               String argument = (String)call.argument("");
               String packageName;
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
                  if (!handler.installedApps().containsKey(packageName)) {
                     result.error("NO_PRINT_APP", "Choose an installed print app.", (Object)null);
                     return;
                  }

                  // Only PDF files inside the app's files directory are handed to the print app.
                  File file = (new File(path)).getCanonicalFile();
                  String filesDir = (new File(((Activity)handler.activity).getFilesDir(), "")).getCanonicalPath() + File.separator;
                  String filePath = file.getPath();
                  filePath.getClass();
                  if (TextUtil.startsWith(filePath, filesDir, false) && file.isFile()) {
                     String name = file.getName();
                     name.getClass();
                     int dot = name.lastIndexOf(46, name.length() - 1);
                     String extension;
                     if (dot != -1) {
                        extension = name.substring(dot + 1, name.length());
                     } else {
                        extension = "";
                     }

                     if (extension.equals("pdf")) {
                        Intent launchIntent = ((PackageManager)handler.packageManager).getLaunchIntentForPackage(packageName);
                        if (launchIntent != null) {
                           (new Thread(new PrintDispatchTask(handler, file, launchIntent, result, 4))).start();
                           return;
                        }

                        throw new IllegalStateException("The selected print app could not be opened.");
                     }
                  }

                  result.error("NO_PDF", "Prepare a map PDF first.", (Object)null);
                  return;
               } catch (Exception e) {
                  result.error("PRINT_APP_FAILED", e.getMessage(), (Object)null);
                  return;
               }
            }

            result.notImplemented();
            return;
         default:
            Context context = ((TeamSecurityHandler)this.target).context;
            call.getClass();

            try {
               switch ((String)call.method) {
                  case "decrypt":
                     result.success(TeamSecurityHandler.decrypt(TeamSecurityHandler.requireString(call, "ciphertext")));
                     return;
                  case "getOrCreateIdentity":
                     result.success(TeamSecurityHandler.getOrCreateIdentity());
                     return;
                  case "deleteTeamKeys": {
                     KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                     keyStore.load((KeyStore.LoadStoreParameter)null);
                     keyStore.deleteEntry("s81.team.v2.active-data");
                     result.success((Object)null);
                     return;
                  }
                  case "lockApplication": {
                     KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                     keyStore.load((KeyStore.LoadStoreParameter)null);
                     keyStore.deleteEntry("s81.team.v2.active-data");
                     context.getSharedPreferences("s81.team.v2.security", 0).edit().putBoolean("application_locked", true).apply();
                     result.success((Object)null);
                     return;
                  }
                  case "encrypt":
                     result.success(TeamSecurityHandler.encrypt(TeamSecurityHandler.requireString(call, "plaintext")));
                     return;
                  case "signChallenge":
                     result.success(TeamSecurityHandler.signChallenge(TeamSecurityHandler.requireString(call, "challenge")));
                     return;
                  case "getLockState":
                     result.success(context.getSharedPreferences("s81.team.v2.security", 0).getBoolean("application_locked", false));
                     return;
                  case "verifySignature":
                     result.success(TeamSecurityHandler.verifySignature(TeamSecurityHandler.requireString(call, "public_key"), TeamSecurityHandler.requireString(call, "challenge"), TeamSecurityHandler.requireString(call, "signature")));
                     return;
                  default:
                     break;
               }

               result.notImplemented();
            } catch (IllegalArgumentException e) {
               result.error("INVALID_ARGUMENT", e.getMessage(), (Object)null);
            } catch (Exception e) {
               String code = "TEAM_IDENTITY_FAILURE";
               String message = e.getMessage();
               if (message == null) {
                  message = e.getClass().getSimpleName();
               }

               result.error(code, message, (Object)null);
            }

            return;
      }
   }

   @Override
   public void onMessage(Object reply) {
      CallbackAdapter adapter = (CallbackAdapter)this.target;
      boolean handled = false;
      if (reply != null) {
         try {
            handled = ((JSONObject)reply).getBoolean("handled");
         } catch (JSONException e) {
            Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
         }
      }

      ((KeyEventResponse)adapter.target).onHandled(handled);
   }

   @Override
   public Void applyToVoid(Object value) {
      return (Void)((CallbackFunction)this.target).invoke(value);
   }

   @Override
   public boolean setZoom(float zoom) {
      ScannerPlugin plugin = (ScannerPlugin)this.target;

      try {
         CameraScanner scanner = plugin.scanner;
         scanner.getClass();
         double ratio = (double)zoom;
         BoundCamera camera = scanner.camera;
         if (camera != null) {
            CameraControls control = camera.control();
            if (control != null) {
               ((CameraControlsImpl)control).setZoomRatio((float)ratio);
            }

            return true;
         } else {
            throw new NoCameraException();
         }
      } catch (NoCameraException e) {
         return false;
      }
   }
}
