/*
 * Copies a detector, tracker and calibrator out of a DependencyBuilder, casting each, so a wrong
 * type throws ClassCastException at construction.
 */
package unnamed;

public final class PipelineDependencies {

    public final Detector detector;
    public final Tracker tracker;
    public final Calibrator calibrator;

    public PipelineDependencies(DependencyBuilder builder) {
        detector = (Detector) builder.detector;
        tracker = (Tracker) builder.tracker;
        calibrator = (Calibrator) builder.calibrator;
    }
}
