/*
 * Binder stub that serves scanner-creator calls: asInterface turns an IBinder into a
 * ScannerCreator, returning the in-process implementation when the binder has one and otherwise
 * wrapping it in a ScannerCreatorProxy. On the receiving side, dispatchTransaction unpacks
 * transaction 1 into a wrapped object and scanner options, calls the subclass's newBarcodeScanner,
 * and writes the resulting binder into the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class BarcodeScannerCreatorStub extends TransactionBinder implements ScannerCreator {

    /** Returns the local implementation behind the binder, or a proxy to the remote one. */
    public static ScannerCreator asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface("com.google.mlkit.vision.barcode.aidls.IBarcodeScannerCreator");
        if (iInterface instanceof ScannerCreator) {
            return (ScannerCreator) iInterface;
        }
        return new ScannerCreatorProxy(iBinder);
    }

    public BarcodeScannerCreatorStub(String descriptor) {
        super(descriptor);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Transaction 1 creates a new barcode scanner
        if (code == 1) {
            WrappedObject wrapped = WrappedObjectStub.asInterface(data.readStrongBinder());
            ScannerOptions options = (ScannerOptions) ParcelReader.readTyped(data, ScannerOptions.CREATOR);
            ParcelReader.checkFullyRead(data);
            IInterface newBarcodeScanner = newBarcodeScanner(wrapped, options);
            reply.writeNoException();
            // A null scanner is written as a null binder, so the caller receives null instead of
            // an exception.
            if (newBarcodeScanner == null) {
                reply.writeStrongBinder(null);
            } else {
                reply.writeStrongBinder(newBarcodeScanner.asBinder());
            }
            return true;
        }
        // Any code other than 1 is reported as not handled by returning false.
        return false;
    }
}
