/*
 * warn never returns: it always throws IllegalArgumentException with the message.
 */
package unnamed;

public final class UiMessages {
    public static void warn(String message) {
        throw new IllegalArgumentException(message);
    }
}
