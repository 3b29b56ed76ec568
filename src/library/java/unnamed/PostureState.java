/*
 * Three posture states, each carrying a fixed integer code 0, 1 or 2.
 */
package unnamed;

public enum PostureState {
    UNKNOWN(0),
    POSTURE_FLAT(1),
    POSTURE_HALF_OPENED(2);

    public final int encodedValue;

    PostureState(int i) {
        this.encodedValue = i;
    }
}
