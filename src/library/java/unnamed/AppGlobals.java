/*
 * Process-wide static state: an Android context, a nullable cached Boolean and one named token
 * created when the class loads.
 */
package unnamed;

import android.content.Context;

public abstract class AppGlobals {
    public static Context context;
    public static Boolean cachedFlag;
    public static final NamedToken RESUME_TOKEN;

    static {
        NamedToken token = new NamedToken("RESUME_TOKEN", 2);
        RESUME_TOKEN = token;
    }
}
