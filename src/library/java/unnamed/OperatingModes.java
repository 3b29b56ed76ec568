/*
 * Formats an integer mode as text: 2 becomes "OperatingMode(mode=2)".
 */
package unnamed;

public abstract class OperatingModes {
    public static String toString(int operatingMode) {
        return "OperatingMode(mode=" + operatingMode + ')';
    }
}
