package unnamed;

/** Walking-time profile of one pack: speeds in km/h per track (RouteUtils.trackNames), rates and breaks. */
public final class HikeProfile {
    public final int packIndex;
    public final double[] daySpeeds;
    public final double[] darkSpeeds;
    public final double ascentPerHour;
    public final double descentPerHour;
    public final double pausePerStage;
    public final double pausePerHour;
    public final boolean useNightValues;
    public final boolean includeTerrainAndBreaks;
    /** Minutes after midnight, -1 = none. */
    public final int departureMinutes;

    public HikeProfile(int packIndex, double[] daySpeeds, double[] darkSpeeds, double ascentPerHour, double descentPerHour,
                       double pausePerStage, double pausePerHour, boolean useNightValues, boolean includeTerrainAndBreaks,
                       int departureMinutes) {
        this.packIndex = packIndex;
        this.daySpeeds = daySpeeds;
        this.darkSpeeds = darkSpeeds;
        this.ascentPerHour = ascentPerHour;
        this.descentPerHour = descentPerHour;
        this.pausePerStage = pausePerStage;
        this.pausePerHour = pausePerHour;
        this.useNightValues = useNightValues;
        this.includeTerrainAndBreaks = includeTerrainAndBreaks;
        this.departureMinutes = departureMinutes;
    }

    /** Speed in km/h on the given track (day or night values); a blank (≤ 0) speed gives the fallback. */
    public double speedOf(int track, double fallback) {
        double v = (useNightValues ? darkSpeeds : daySpeeds)[track];
        return v > 0 ? v : fallback;
    }
}
