/*
 * Immutable wrapper for a long. Equality and hash code depend only on the value. toString uses the
 * static format, so 5 becomes "TimestampNs(value=5)".
 */
package unnamed;

public final class TimestampNs {
    public final long value;

    public TimestampNs(long value) {
        this.value = value;
    }

    public static String format(long value) {
        return "TimestampNs(value=" + value + ")";
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TimestampNs && value == ((TimestampNs) o).value;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public final String toString() {
        return format(value);
    }
}
