/*
 * Returns a CompletableValue that is already completed with the given value.
 */
package unnamed;

public abstract class ValueFactory {
   public static CompletableValue of(Object value) {
      CompletableValue holder = new CompletableValue();
      holder.complete(value);
      return holder;
   }
}
