/*
 * Carries a package name, notification id and Notification, and sends them to a side-channel
 * service as a one-way binder transaction. sendTo writes the parcel in a fixed order: interface
 * token, package name, id, a null string, the int 1, then the flattened notification.
 */
package unnamed;

import android.app.Notification;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NotifyTask {
   public final String packageName;
   public final int notificationId;
   public final Notification notification;

   public NotifyTask(String packageName, int notificationId, Notification notification) {
      this.packageName = packageName;
      this.notificationId = notificationId;
      this.notification = notification;
   }

   public void sendTo(SideChannelService remoteService) throws RemoteException {
      String packageName = this.packageName;
      int notificationId = this.notificationId;
      Notification notification = this.notification;
      // The cast requires remoteService to be a SideChannelProxy; any other implementation throws
      // ClassCastException before a parcel is obtained.
      SideChannelProxy proxy = (SideChannelProxy)remoteService;
      proxy.getClass();
      Parcel parcel = Parcel.obtain();

      try {
         parcel.writeInterfaceToken(SideChannelService.DESCRIPTOR);
         parcel.writeString(packageName);
         parcel.writeInt(notificationId);
         parcel.writeString((String)null);
         parcel.writeInt(1);
         notification.writeToParcel(parcel, 0);
         // FLAG_ONEWAY with a null reply parcel makes transact return without waiting for the
         // service to handle the call.
         proxy.remote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, (Parcel)null, IBinder.FLAG_ONEWAY);
      } finally {
         // Recycling in finally returns the parcel to the pool even when a write or transact
         // throws.
         parcel.recycle();
      }

   }

   @Override
   public String toString() {
      return Support.appendAndClose(new StringBuilder("NotifyTask[packageName:").append(this.packageName).append(""),
            this.notificationId, ", tag:null]");
   }
}
