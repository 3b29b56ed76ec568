/*
 * Wraps a binder together with its interface descriptor and kind number, all handed to
 * BinderProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy extends BinderProxyBase implements RemoteService {
   public BinderProxy(IBinder binder, String descriptor, int kind) {
      super(binder, descriptor, kind);
   }
}
