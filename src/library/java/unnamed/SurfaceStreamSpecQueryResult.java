/*
 * Holds two LinkedHashMaps of stream specs and a maximum supported frame rate, compared and hashed
 * by value.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class SurfaceStreamSpecQueryResult {

    public final LinkedHashMap useCaseStreamSpecs;
    public final LinkedHashMap attachedSurfaceStreamSpecs;
    public final int maxSupportedFrameRate;

    public SurfaceStreamSpecQueryResult(LinkedHashMap useCaseStreamSpecs,
            LinkedHashMap attachedSurfaceStreamSpecs,
            int maxSupportedFrameRate) {
        this.useCaseStreamSpecs = useCaseStreamSpecs;
        this.attachedSurfaceStreamSpecs = attachedSurfaceStreamSpecs;
        this.maxSupportedFrameRate = maxSupportedFrameRate;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SurfaceStreamSpecQueryResult)) {
            return false;
        }
        SurfaceStreamSpecQueryResult o = (SurfaceStreamSpecQueryResult) other;
        // Map equality ignores insertion order, so results with the same entries in different
        // order are equal; a null map on this side throws NullPointerException, while one on the
        // other side only gives false.
        return useCaseStreamSpecs.equals(o.useCaseStreamSpecs)
                && attachedSurfaceStreamSpecs.equals(o.attachedSurfaceStreamSpecs)
                && maxSupportedFrameRate == o.maxSupportedFrameRate;
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals, combined with multiplier 31, so equal results hash
        // alike; the map hash codes are order-independent as well.
        int result = useCaseStreamSpecs.hashCode();
        result = result * 31 + attachedSurfaceStreamSpecs.hashCode();
        return result * 31 + Integer.hashCode(maxSupportedFrameRate);
    }

    @Override
    public final String toString() {
        return "SurfaceStreamSpecQueryResult(useCaseStreamSpecs=" + useCaseStreamSpecs
                + ", attachedSurfaceStreamSpecs=" + attachedSurfaceStreamSpecs
                + ", maxSupportedFrameRate=" + maxSupportedFrameRate + ")";
    }
}
