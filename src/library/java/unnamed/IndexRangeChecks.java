/*
 * Validates a range from fromIndex up to toIndex against a size; an equal pair is an empty range
 * and passes.
 */
package unnamed;

public abstract class IndexRangeChecks {
   public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
      // Bounds come first: fromIndex -1 or toIndex 6 with size 5 throws IndexOutOfBoundsException,
      // while fromIndex 3, toIndex 2 reaches the order check.
      if (fromIndex >= 0 && toIndex <= size) {
         if (fromIndex > toIndex) {
            // The order failure is reported through Failures.illegalArgument rather than thrown by
            // a throw statement here.
            Failures.illegalArgument(Support.concat("fromIndex: ", fromIndex, " > toIndex: ", toIndex));
         }

      } else {
         throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
      }
   }
}
