package unnamed;

public abstract class FloatUtils {

    /**
     * @param value the float value to check
     * @return true if the value's magnitude is below two ULPs of itself, i.e. it is zero or as close to it as a float gets
     */
    public static boolean isNearZero(float value) {
        // True only for ±0 and ±Float.MIN_VALUE, because the ulp grows with magnitude; NaN gives
        // false.
        float absoluteValue = Math.abs(value);
        double epsilon = Math.ulp(absoluteValue) * 2.0;
        return absoluteValue < epsilon;
    }
}
