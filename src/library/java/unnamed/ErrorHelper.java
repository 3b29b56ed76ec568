package unnamed;

import java.io.Serializable;

public abstract class ErrorHelper implements Serializable {
    /**
     * Returns exception of a Failure result; anything else, including null, gives null.
     */
    public static final Throwable extractThrowable(Object result) {
        if (result instanceof Failure) {
            return ((Failure) result).exception;
        }
        return null;
    }
}
