/*
 * Immutable set of eleven auto-zoom tuning values with value semantics: every field is a final
 * primitive set once by the constructor, equals and hashCode cover all eleven, and toString prints
 * them. newBuilder returns an AutoZoomOptionsBuilder preloaded with defaults and with its presence
 * mask filled in. The static block derives the shared WITHOUT_CONFIDENCE_SCORE preset from those
 * defaults with confidence scoring switched off. Float fields are compared by their bit patterns,
 * so equality is exact and has no tolerance.
 */
package unnamed;

public final class AutoZoomOptions {
    /**
     * Holds every newBuilder default except useConfidenceScore, and is built once when the class
     * loads.
     */
    public static final AutoZoomOptions WITHOUT_CONFIDENCE_SCORE;

    static {
        newBuilder().build();
        AutoZoomOptionsBuilder builder = newBuilder();
        // Overrides one value after newBuilder has set them all, so every other field keeps its
        // default, for example maxCoverage stays 0.8.
        builder.useConfidenceScore = false;
        builder.presentFields |= 0x10;
        WITHOUT_CONFIDENCE_SCORE = builder.build();
    }

    public static AutoZoomOptionsBuilder newBuilder() {
        AutoZoomOptionsBuilder builder = new AutoZoomOptionsBuilder();

        // The mask starts from whatever presentFields a new builder already holds and gains one
        // bit per default. Each result is cast back to short because | on short operands yields an
        // int.
        short mask = (short) (builder.presentFields | 1);
        int recentFramesContainingPredictedArea = 5;
        builder.recentFramesContainingPredictedArea = recentFramesContainingPredictedArea;

        mask = (short) (mask | 2);
        float recentFramesIou = 0.25F;
        builder.recentFramesIou = recentFramesIou;

        mask = (short) (mask | 4);
        float maxCoverage = 0.8F;
        builder.maxCoverage = maxCoverage;

        mask = (short) (mask | 8);
        boolean useConfidenceScore = true;
        builder.useConfidenceScore = useConfidenceScore;

        mask = (short) (mask | 0x10);
        float lowerConfidenceScore = 0.5F;
        builder.lowerConfidenceScore = lowerConfidenceScore;

        mask = (short) (mask | 0x20);
        float higherConfidenceScore = 0.8F;
        builder.higherConfidenceScore = higherConfidenceScore;

        mask = (short) (mask | 0x40);
        long zoomIntervalInMillis = 1500L;
        builder.zoomIntervalInMillis = zoomIntervalInMillis;

        mask = (short) (mask | 0x80);
        long resetIntervalInMillis = 3000L;
        builder.resetIntervalInMillis = resetIntervalInMillis;

        mask = (short) (mask | 0x100);
        boolean enableZoomThreshold = true;
        builder.enableZoomThreshold = enableZoomThreshold;

        mask = (short) (mask | 0x200);
        float zoomInThreshold = 0.1F;
        builder.zoomInThreshold = zoomInThreshold;

        mask = (short) (mask | 0x400);
        float zoomOutThreshold = 0.05F;
        builder.zoomOutThreshold = zoomOutThreshold;

        // The twelve bits 0x1 through 0x800 together add 0xFFF to the starting mask, and the field
        // is written only here, after every value has been set.
        builder.presentFields = (short) (mask | 0x800);
        return builder;
    }

    public final int recentFramesContainingPredictedArea;
    public final float recentFramesIou;
    public final float maxCoverage;
    public final boolean useConfidenceScore;
    public final float lowerConfidenceScore;
    public final float higherConfidenceScore;
    public final long zoomIntervalInMillis;
    public final long resetIntervalInMillis;
    public final boolean enableZoomThreshold;
    public final float zoomInThreshold;
    public final float zoomOutThreshold;

    /**
     * Stores each argument unchanged; no value is checked, clamped or reordered here.
     */
    public AutoZoomOptions(int recentFramesContainingPredictedArea, float recentFramesIou, float maxCoverage, boolean useConfidenceScore, float lowerConfidenceScore, float higherConfidenceScore, long zoomIntervalInMillis, long resetIntervalInMillis, boolean enableZoomThreshold, float zoomInThreshold, float zoomOutThreshold) {
        this.recentFramesContainingPredictedArea = recentFramesContainingPredictedArea;
        this.recentFramesIou = recentFramesIou;
        this.maxCoverage = maxCoverage;
        this.useConfidenceScore = useConfidenceScore;
        this.lowerConfidenceScore = lowerConfidenceScore;
        this.higherConfidenceScore = higherConfidenceScore;
        this.zoomIntervalInMillis = zoomIntervalInMillis;
        this.resetIntervalInMillis = resetIntervalInMillis;
        this.enableZoomThreshold = enableZoomThreshold;
        this.zoomInThreshold = zoomInThreshold;
        this.zoomOutThreshold = zoomOutThreshold;
    }

    @Override
    public final boolean equals(Object object) {
        // The same reference returns true at once; null or any other type fails the instanceof
        // test and falls through to false.
        boolean result = true;
        if (object != this) {
            if (object instanceof AutoZoomOptions) {
                AutoZoomOptions zoomOptions = (AutoZoomOptions) object;
                int value = zoomOptions.recentFramesContainingPredictedArea;
                if (this.recentFramesContainingPredictedArea == value) {
                    // floatToIntBits makes NaN equal to NaN and keeps 0.0f apart from -0.0f, which
                    // matches how hashCode mixes the same bits.
                    value = Float.floatToIntBits(recentFramesIou);
                    if (Float.floatToIntBits(zoomOptions.recentFramesIou) == value) {
                        value = Float.floatToIntBits(maxCoverage);
                        // Fields are checked in declaration order, and the first mismatch drops
                        // through to the false return.
                        if (Float.floatToIntBits(zoomOptions.maxCoverage) == value
                            && useConfidenceScore == zoomOptions.useConfidenceScore
                            && Float.floatToIntBits(lowerConfidenceScore) == Float.floatToIntBits(zoomOptions.lowerConfidenceScore)
                            && Float.floatToIntBits(higherConfidenceScore) == Float.floatToIntBits(zoomOptions.higherConfidenceScore)
                            && zoomIntervalInMillis == zoomOptions.zoomIntervalInMillis
                            && resetIntervalInMillis == zoomOptions.resetIntervalInMillis
                            && enableZoomThreshold == zoomOptions.enableZoomThreshold
                            && Float.floatToIntBits(zoomInThreshold) == Float.floatToIntBits(zoomOptions.zoomInThreshold)
                            && Float.floatToIntBits(zoomOutThreshold) == Float.floatToIntBits(zoomOptions.zoomOutThreshold)) {
                            return result;
                        }
                    }
                }
            }
            return false;
        } else {
            return result;
        }
    }

    @Override
    public final int hashCode() {
        // Starting from a fixed seed, each field is XORed in and the running value is multiplied
        // by 1000003, with int overflow wrapping; the last field is XORed in after the final
        // multiply. Booleans map to 1231 or 1237. The long intervals are cast to int, keeping only
        // their low 32 bits, so two intervals that differ only in higher bits hash alike while
        // equals still tells them apart.
        int hash = ((((((((((0xd55c2b1b ^ this.recentFramesContainingPredictedArea)
                * 1000003 ^ Float.floatToIntBits(this.recentFramesIou))
                * 1000003 ^ Float.floatToIntBits(this.maxCoverage))
                * 1000003 ^ (this.useConfidenceScore ? 1231 : 1237))
                * 1000003 ^ Float.floatToIntBits(this.lowerConfidenceScore))
                * 1000003 ^ Float.floatToIntBits(this.higherConfidenceScore))
                * 1000003 ^ (int) this.zoomIntervalInMillis)
                * 1000003 ^ (int) this.resetIntervalInMillis)
                * 1000003 ^ (this.enableZoomThreshold ? 1231 : 1237))
                * 1000003 ^ Float.floatToIntBits(this.zoomInThreshold))
                * 1000003;
        return Float.floatToIntBits(this.zoomOutThreshold) ^ hash;
    }

    @Override
    public final String toString() {
        // recentFramesToCheck is printed as the fixed text 10 and has no field behind it; the
        // other eleven entries follow field order.
        return new StringBuilder("AutoZoomOptions{recentFramesToCheck=10, recentFramesContainingPredictedArea=").append(recentFramesContainingPredictedArea).append(", recentFramesIou=").append(recentFramesIou).append(", maxCoverage=").append(maxCoverage).append(", useConfidenceScore=").append(useConfidenceScore).append(", lowerConfidenceScore=").append(lowerConfidenceScore).append(", higherConfidenceScore=").append(higherConfidenceScore).append(", zoomIntervalInMillis=").append(zoomIntervalInMillis).append(", resetIntervalInMillis=").append(resetIntervalInMillis).append(", enableZoomThreshold=").append(enableZoomThreshold).append(", zoomInThreshold=").append(zoomInThreshold).append(", zoomOutThreshold=").append(zoomOutThreshold).append("}").toString();
    }
}
