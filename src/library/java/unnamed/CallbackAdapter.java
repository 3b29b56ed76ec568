/*
 * One adapter class implements many callback interfaces, and the int kind picks which type target
 * is cast to in the methods that switch on it. Each callback forwards its argument to that target.
 * The callbacks cover several jobs: giving a Flutter texture producer's surface to a camera
 * surface request, keeping only settled camera frames in a small ring buffer, turning
 * location-settings results into channel replies, shutting down a camera system by releasing its
 * registered cameras, closing a barcode scanner, reporting failures, reading key-event replies and
 * setting zoom. Methods that do not switch on kind cast target to one fixed type, so a call on an
 * adapter built for another job throws ClassCastException.
 */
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
   /**
    * Read by onImageAvailable, dispatch, shutdown, onComplete and onFailure to choose how target
    * is cast; the values 13, 4, 5, 15, 0, 1, 3 and 6 each name one branch, and any other value
    * falls to that method's default.
    */
   public final int kind;
   public final Object target;

   /**
    * Sets kind 14 and keeps only the producer; the scanner argument is not stored, and
    * provideSurface relies on target being a SurfaceProducer.
    */
   public CallbackAdapter(CameraScanner scanner, TextureRegistry.SurfaceProducer producer) {
      this.kind = 14;
      this.target = producer;
   }

   @Override
   public void provideSurface(SurfaceRequestHandle request) {
      TextureRegistry.SurfaceProducer producer = (TextureRegistry.SurfaceProducer)this.target;
      // Throws NullPointerException on a null request before any callback is set on the producer.
      request.getClass();
      producer.setCallback(new ProducerCallback(24, request));
      Size resolution = request.resolution;
      // The producer is sized to the request's resolution before its surface is fetched, so the
      // surface handed over matches that size, for example 1280x720.
      producer.setSize(resolution.getWidth(), resolution.getHeight());
      Surface surface = producer.getSurface();
      surface.getClass();
      // Each call creates a new single-thread executor for the attach result, and a
      // SurfaceReleaser holding this surface is passed along with it.
      request.attachSurface(surface, Executors.newSingleThreadExecutor(), new SurfaceReleaser(1, surface));
   }

   @Override
   public ListenableFuture apply(Object value) {
      return (ListenableFuture)((FunctionAdapter)this.target).invoke(value);
   }

   @Override
   public void onImageAvailable(ImageReaderHandle reader) {
      // Kind 13 counts the frame and passes the reader on unchanged. Every other kind treats
      // target as a FocusedImageCollector and keeps or drops the latest frame.
      switch (this.kind) {
         case 13:
            CountingImageHandler handler = (CountingImageHandler)this.target;
            synchronized(handler.lock) {
               // The pending count is raised under the handler's own lock, before handleImage
               // runs.
               ++handler.pendingImages;
            }

            handler.handleImage(reader);
            return;
         default:
            FocusedImageCollector collector = (FocusedImageCollector)this.target;
            reader.getClass();

            try {
               y40 image = reader.acquireLatestImage();
               // A null image, meaning no frame is ready, leaves the buffer untouched.
               if (image != null) {
                  ImageRingBuffer buffer = collector.buffer;
                  buffer.getClass();
                  ImageMetadata metadata = image.g();
                  CaptureResultInfo captureResult = null;
                  // Metadata of any other type leaves captureResult null, and the check below then
                  // drops the frame.
                  if (metadata instanceof CaptureMetadata) {
                     captureResult = ((CaptureMetadata)metadata).captureResult;
                  }

                  // Only frames with settled focus, exposure and white balance are kept; the buffer holds at most three.
                  if (captureResult == null
                        || captureResult.focusState() != FocusState.LOCKED_FOCUSED && captureResult.focusState() != FocusState.PASSIVE_FOCUSED
                        || captureResult.exposureState() != ExposureState.CONVERGED
                        || captureResult.whiteBalanceState() != WhiteBalanceState.CONVERGED) {
                     ((DiscardListener)buffer.discardListener).getClass();
                     // A dropped frame is closed at once and never enters the buffer.
                     image.close();
                  } else {
                     Object oldest = null;
                     synchronized(buffer.lock) {
                        // Example: with three frames buffered, the oldest is removed and the new
                        // one goes to the front, so the count stays at three and the front always
                        // holds the newest frame.
                        if (((ArrayDeque)buffer.images).size() >= 3) {
                           oldest = buffer.removeOldest();
                        }

                        ((ArrayDeque)buffer.images).addFirst(image);
                     }

                     // The evicted frame is closed outside the buffer lock, and only when a
                     // discard listener is set.
                     if ((DiscardListener)buffer.discardListener != null && oldest != null) {
                        ((y40)oldest).close();
                     }
                  }
               }
            } catch (IllegalStateException e) {
               // A failure to acquire skips this frame and logs only when error logging is
               // enabled.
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
            // After a settings result arrives, position updates start with the options already
            // stored on the tracker; the result value itself is not read.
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
      // The returned string is a label for the future being completed. Kind 0 hands the completer
      // to the job's completion, kind 1 stores it on the registry, and the default runs the full
      // camera-system shutdown.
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
            // The orientation monitor is stopped only if it was already created, so shutdown never
            // creates one just to disable it.
            if (cameraSystem.orientationMonitor.isInitialized()) {
               OrientationMonitor monitor = (OrientationMonitor)cameraSystem.orientationMonitor.getValue();
               synchronized(monitor.lock) {
                  monitor.orientationListener.disable();
                  monitor.listeners.clear();
                  monitor.lastRotation = -1;
               }
            }

            CameraRegistry registry = cameraSystem.cameraRegistry;
            ListenableFuture deinitFuture;
            synchronized(registry.lock) {
               // With no cameras registered, any existing deinit future is reused; otherwise an
               // already completed future is used, so shutdown goes on without waiting.
               if (registry.cameras.isEmpty()) {
                  deinitFuture = registry.deinitFuture;
                  if (deinitFuture == null) {
                     deinitFuture = CompletedFuture.EMPTY;
                  }
               } else {
                  deinitFuture = registry.deinitFuture;
                  // The deinit future is created only once, so repeated shutdowns share it.
                  if (deinitFuture == null) {
                     deinitFuture = CompleterFutures.create(new CallbackAdapter(1, registry));
                     registry.deinitFuture = deinitFuture;
                  }

                  // Every camera is added to releasingCameras before its release starts. Each
                  // release future gets a NotifyCallback holding the registry and that camera, run
                  // on a direct executor, and the map is cleared afterwards.
                  registry.releasingCameras.addAll(registry.cameras.values());
                  Iterator iterator = registry.cameras.values().iterator();

                  while(iterator.hasNext()) {
                     RegisteredCamera camera = (RegisteredCamera)iterator.next();
                     ListenableFuture releaseFuture = camera.release();
                     NotifyCallback callback = new NotifyCallback(8, registry, camera);
                     releaseFuture.addListener(CameraExecutors.direct(), callback);
                  }

                  registry.cameras.clear();
               }
            }

            // The caller's completer goes to a NotifyCallback that runs on the system's executor
            // once deinitFuture completes.
            deinitFuture.addListener(cameraSystem.executor, new NotifyCallback(10, cameraSystem, completer));
            return "CameraX shutdownInternal";
      }
   }

   @Override
   public void onComplete(CompletionResult task) {
      // Kind 3 turns a location-settings task into a boolean channel reply. Every other kind
      // closes the barcode scanner when the task ends, whether or not it succeeded.
      switch (this.kind) {
         case 3:
            ResultCallback callback = ((ScanErrorReporter)this.target).callback;
            // A failed task is reported as locationServicesDisabled, with no details.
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

               // Example: GPS unusable but network usable gives success(true); both unusable, or
               // no states at all, gives success(false).
               callback.success(gpsUsable | networkUsable);
               return;
            } else {
               LocationErrorCode disabled = LocationErrorCode.locationServicesDisabled;
               callback.error(disabled.toString(), disabled.description(), (Object)null);
               return;
            }
         default:
            BarcodeScanner scanner = (BarcodeScanner)this.target;
            // Throws NullPointerException on a null task before the scanner is closed.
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
            // An exception with no localized message is reported by its toString, which at least
            // names the exception class.
            if (message == null) {
               message = exception.toString();
            }

            handler.onError(message);
      }
   }

   @Override
   public void onMessage(Object reply) {
      // Target is itself a CallbackAdapter whose target is the KeyEventResponse that receives the
      // result.
      CallbackAdapter adapter = (CallbackAdapter)this.target;
      boolean handled = false;
      // A null reply, or JSON without a boolean "handled" entry, reports false; a JSON error is
      // logged too.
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
      // Returns false only when no camera is bound. A bound camera with no controls still returns
      // true, although no zoom is applied.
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
            // Thrown and caught within this method, so the only effect of a missing camera is the
            // false return.
            throw new NoCameraException();
         }
      } catch (NoCameraException e) {
         return false;
      }
   }
}
