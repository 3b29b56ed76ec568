/*
 * Scores each AddressEntry by its distance from a fixed center, scaling the vertical offset by
 * heightScale before taking the Euclidean length.
 */
package unnamed;

import java.util.function.ToDoubleFunction;

public final class DistanceWeighter implements ToDoubleFunction {

    public DistanceWeighter(double centerX, double centerY, double yScale) {
        x = centerX;
        y = centerY;
        heightScale = yScale;
    }

    public final double x;
    public final double y;
    public final double heightScale;

    @Override
    public final double applyAsDouble(Object entry) {
        AddressEntry address = (AddressEntry) entry;
        // Example: with center (0,0) and scale 2, entry (3,2) gives hypot(3,4) = 5.
        return Math.hypot((address.x - x), (address.y - y) * heightScale);
    }
}
