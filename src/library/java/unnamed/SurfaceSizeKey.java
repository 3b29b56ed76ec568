/*
 * Immutable value holding a surface, its size and a float matrix, used as an equality and hash
 * key. equals and hashCode combine all three fields in the same order.
 */
package unnamed;

import android.util.Size;
import android.view.Surface;

import java.io.Serializable;

public final class SurfaceSizeKey implements Serializable {
    public final Object size;
    public final float[] transformMatrix;
    public final Object surface;

    /**
     * obj is cast to float[], so any other non-null type throws ClassCastException here.
     */
    public SurfaceSizeKey(Surface surface, Size size, Object obj) {
        this.surface = surface;
        this.size = size;
        this.transformMatrix = (float[]) obj;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SurfaceSizeKey) {
            final SurfaceSizeKey surfaceSizeKey = (SurfaceSizeKey) obj;
            // surface and size are compared with null-tolerant areEqual, so two null surfaces
            // count as equal.
            return Intrinsics.areEqual(surface, surfaceSizeKey.surface) && Intrinsics.areEqual(size, surfaceSizeKey.size) && transformMatrix.equals(surfaceSizeKey.transformMatrix);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // A null surface or size contributes 0. For example, with both null the result is
        // transformMatrix.hashCode() alone.
        return (((surface == null ? 0 : surface.hashCode()) * 31) + (size != null ? size.hashCode() : 0)) * 31 + transformMatrix.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "(" + surface + ", " + size + ", " + transformMatrix + ")";
    }
}
