/*
 * Runs one job chosen by kind on whatever thread executes it. Kinds 0 and 1 relay a capture
 * completion or failure to a camera callback, and kind 2 passes an error to a channel result's
 * delegate. Every other kind renders PDF bytes into raw pixel buffers. Each rendered page is
 * posted to the main looper, followed by one completion task that carries an error message, or
 * null if rendering succeeded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.dorledex.s81_mobile.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class PrintDispatchTask implements Runnable {
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;
   /**
    * Chooses the branch in run and fixes how the four objects are cast.
    */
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
         case 0: {
            CaptureCallbackRelay relay = (CaptureCallbackRelay) this.first;
            CameraCaptureSession session = (CameraCaptureSession) this.second;
            CaptureRequest request = (CaptureRequest) this.third;
            TotalCaptureResult captureResult = (TotalCaptureResult) this.fourth;
            relay.callback.onCaptureCompleted(session, request, captureResult);
            return;
         }
         case 1: {
            CaptureCallbackRelay relay = (CaptureCallbackRelay) this.first;
            CameraCaptureSession session = (CameraCaptureSession) this.second;
            CaptureRequest request = (CaptureRequest) this.third;
            CaptureFailure failure = (CaptureFailure) this.fourth;
            relay.callback.onCaptureFailed(session, request, failure);
            return;
         }
         case 2: {
            ChannelResult result = (ChannelResult) this.first;
            String code = (String) this.second;
            String message = (String) this.third;
            ((ChannelResult) result.delegate).error(code, message, this.fourth);
            return;
         }
         default: {
            PrintingHost host = (PrintingHost) this.first;
            byte[] document = (byte[]) this.second;
            ArrayList pages = (ArrayList) this.third;
            Double scale = (Double) this.fourth;
            String errorMessage = null;
            try {
               // The bytes are written to a temporary file in the cache directory because
               // PdfRenderer reads from a seekable file descriptor.
               File file = File.createTempFile("printing", null, host.context.getCacheDir());
               FileOutputStream output = new FileOutputStream(file);
               output.write(document);
               output.close();
               FileInputStream input = new FileInputStream(file);
               ParcelFileDescriptor descriptor = ParcelFileDescriptor.dup(input.getFD());
               PdfRenderer renderer = new PdfRenderer(descriptor);
               // The file is deleted while still open; the open descriptor keeps the data
               // readable, and a failed delete is only logged.
               if (!file.delete()) {
                  Log.e("PDF", "Unable to delete temporary file");
               }
               // A null page list renders every page in order. Otherwise each entry is an Integer
               // page index, and only those pages are rendered, in list order.
               int pageCount = pages != null ? pages.size() : renderer.getPageCount();
               for (int index = 0; index < pageCount; index++) {
                  PdfRenderer.Page page = renderer.openPage(pages == null ? index
                        : ((Integer) pages.get(index)).intValue());
                  // Fractions are cut off; for example, a 612x792 page at scale 2.0 gives a
                  // 1224x1584 bitmap.
                  int width = Double.valueOf(page.getWidth() * scale.doubleValue()).intValue();
                  int height = Double.valueOf(page.getHeight() * scale.doubleValue()).intValue();
                  Matrix matrix = new Matrix();
                  matrix.setScale(scale.floatValue(), scale.floatValue());
                  Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                  page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                  page.close();
                  // ARGB_8888 uses 4 bytes per pixel, so that page needs 1224*4*1584 = 7,755,264
                  // bytes.
                  ByteBuffer buffer = ByteBuffer.allocate(width * 4 * height);
                  bitmap.copyPixelsToBuffer(buffer);
                  bitmap.recycle();
                  // Each page is posted once rendered; posts to the main looper run in order, so
                  // every page arrives before the completion task.
                  new Handler(Looper.getMainLooper()).post(new PageImageTask(host, buffer, width, height));
               }
               renderer.close();
               input.close();
            } catch (IOException e) {
               // An IOException stops rendering the remaining pages, and its message goes to the
               // completion task.
               e.printStackTrace();
               errorMessage = e.getMessage();
            }
            // Posted on both success and failure; errorMessage stays null when every page
            // rendered.
            new Handler(Looper.getMainLooper()).post(new RasterDoneTask(host, errorMessage, 0));
            return;
         }
      }
   }
}
