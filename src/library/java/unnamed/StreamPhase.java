/*
 * Four phases of a stream, declared in order from STARTED to COMPLETE.
 */
package unnamed;

public enum StreamPhase {
    STARTED,
    FRAME_INFO_COMPLETE,
    STREAM_RESULTS_COMPLETE,
    COMPLETE;

    private static final EnumEntries $ENTRIES =
            new EnumEntriesList(values());
}
