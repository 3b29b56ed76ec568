/*
 * Stores a float array and writes it into a Parcel, with the whole object and, when present, field
 * 1 each wrapped in a paired gv1.h and gv1.i call.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class FloatArrayHolder extends AbstractSafeParcelable {

    public static final Parcelable.Creator<FloatArrayHolder> CREATOR = new x41(19);

    public final float[] values;

    public FloatArrayHolder(float[] values) {
        this.values = values;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectStart = gv1.h(parcel, 20293);
        float[] array = this.values;
        // A null array skips field 1 entirely, so only the outer pair of calls is made.
        if (array != null) {
            int fieldStart = gv1.h(parcel, 1);
            parcel.writeFloatArray(array);
            gv1.i(parcel, fieldStart);
        }
        gv1.i(parcel, objectStart);
    }
}
