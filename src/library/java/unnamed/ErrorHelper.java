package unnamed;

import java.io.Serializable;

public abstract class ErrorHelper implements Serializable {
    /**
     * Returns R of an al0 result; anything else, including null, gives null.
     */
    public static final Throwable extractThrowable(Object result) {
        if (result instanceof al0) {
            return ((al0) result).R;
        }
        return null;
    }
}
