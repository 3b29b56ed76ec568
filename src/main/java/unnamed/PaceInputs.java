package unnamed;

import android.widget.EditText;

/**
 * The pace fields of the profile dialog: five day and five night speeds and the four single values.
 */
public final class PaceInputs {
    public final EditText[] day;
    public final EditText[] night;
    public final EditText ascentPerHour;
    public final EditText descentPerHour;
    public final EditText pausePerStage;
    public final EditText pausePerHour;

    public PaceInputs(EditText[] day, EditText[] night, EditText ascentPerHour, EditText descentPerHour, EditText pausePerStage, EditText pausePerHour) {
        this.day = day;
        this.night = night;
        this.ascentPerHour = ascentPerHour;
        this.descentPerHour = descentPerHour;
        this.pausePerStage = pausePerStage;
        this.pausePerHour = pausePerHour;
    }

    /** Writes a profile into the fields; values ≤ 0 show blank (RoadmapUi.formatDecimal). */
    public final void fill(HikeProfile profile) {
        for (int i = 0; i < 5; ++i) {
            day[i].setText(RoadmapUi.formatDecimal(profile.daySpeeds[i]));
            night[i].setText(RoadmapUi.formatDecimal(profile.darkSpeeds[i]));
        }
        ascentPerHour.setText(RoadmapUi.formatDecimal(profile.ascentPerHour));
        descentPerHour.setText(RoadmapUi.formatDecimal(profile.descentPerHour));
        pausePerStage.setText(RoadmapUi.formatDecimal(profile.pausePerStage));
        pausePerHour.setText(RoadmapUi.formatDecimal(profile.pausePerHour));
    }
}
