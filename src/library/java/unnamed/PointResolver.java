/*
 * Single-method interface that maps a PointContext and an integer level to a PointF.
 */
package unnamed;

import android.graphics.PointF;

public interface PointResolver {
    PointF resolvePoint(PointContext position, int level);
}
