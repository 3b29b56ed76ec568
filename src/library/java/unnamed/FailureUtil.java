/*
 * Returns the exception held by a FailureResult, or null for any other result, including null.
 */
package unnamed;

import java.io.Serializable;

public abstract class FailureUtil implements Serializable {
   public static final Throwable extractThrowable(Object result) {
      if (result instanceof FailureResult) {
         result = ((FailureResult)result).exception;
      } else {
         result = null;
      }

      return (Throwable)result;
   }
}
