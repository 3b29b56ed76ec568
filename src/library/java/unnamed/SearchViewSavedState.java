/*
 * Saved view state that adds one iconified flag to its superclass's parcel data. writeToParcel
 * writes the flag after the superclass fields, and the Parcel constructor reads them back in that
 * same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchViewSavedState extends AbsSavedState {
    public static final Parcelable.Creator<SearchViewSavedState> CREATOR = new c(1);
    public boolean isIconified;

    public SearchViewSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        Object savedIsIconified = in.readValue(null);
        // Unboxing throws if this position in the parcel held null or a non-Boolean value.
        boolean isIconified = (Boolean) savedIsIconified;

        this.isIconified = isIconified;
    }

    @Override
    public final String toString() {
        return "SearchView.SavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " isIconified="
                + this.isIconified
                + "}";
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeValue(Boolean.valueOf(this.isIconified));
    }

    /**
     * Leaves isIconified at its default of false until a caller sets it.
     */
    public SearchViewSavedState(Parcelable superState) {
        super(superState);
    }
}
