/*
 * Applies a given typeface to a text view, re-weighting it first on API 28 and later when a weight
 * is set. The request state, weight, style and a weak reference to the view are fixed at
 * construction. applyOnMainThread posts a task to the main looper. applyToView records the result
 * in the shared request state and sets it on the view if the view still exists.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TypefaceApplier {
   public final FontRequestState request;
   public final int weight;
   public final int style;
   public final WeakReference viewRef;

   public TypefaceApplier(FontRequestState request, int weight, int style, WeakReference viewRef) {
      this.request = request;
      this.weight = weight;
      this.style = style;
      this.viewRef = viewRef;
   }

   /**
    * Posts a TaskRunnable wrapping this applier to a Handler on the main looper, so the call
    * returns at once and the task runs on the UI thread.
    */
   public final void applyOnMainThread() {
      new Handler(Looper.getMainLooper()).post(new TaskRunnable(4, this));
   }

   // Applies the typeface to the text view, posting it when the view is attached
   public final void applyToView(Typeface typeface) {
      Typeface updatedTypeface;
      // a weight of -1 keeps the typeface as loaded; bit 2 of style is italic
      if (Build.VERSION.SDK_INT >= 28 && this.weight != -1) {
         updatedTypeface = TypefaceFactory.create(typeface, this.weight, (this.style & Typeface.ITALIC) != 0);
      } else {
         updatedTypeface = typeface;
      }

      FontRequestState request = this.request;

      // Only a request still marked pending is updated; otherwise the typeface is dropped and
      // neither the request nor the view changes.
      if (request.pending) {
         // The typeface is stored on the request before the view lookup, so it is kept even when
         // the view has been garbage-collected.
         request.typeface = updatedTypeface;
         TextView textView = (TextView) this.viewRef.get();
         if (textView != null) {
            int i = ViewSupport.state;
            if (textView.isAttachedToWindow()) {
               textView.post(new SetTypefaceTask(textView, updatedTypeface, request.style));
            } else {
               // A detached view is updated directly; the style passed is the request's, not this
               // applier's style field.
               textView.setTypeface(updatedTypeface, request.style);
            }
         }

      }
   }
}
