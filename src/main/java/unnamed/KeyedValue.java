/*
 * Immutable pair of an AddressEntry key and a double value, with equality and hashing over both
 * fields.
 */
package unnamed;

public final class KeyedValue {
    public final AddressEntry key;
    public final double value;

    public KeyedValue(final AddressEntry key, final double value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(final Object o) {
        // The value is compared first with primitive ==, so key.equals runs only when the values
        // match.
        return o instanceof KeyedValue && this.value == ((KeyedValue) o).value && this.key.equals(((KeyedValue) o).key);
    }

    @Override
    public final int hashCode() {
        // Key hash plus 31 times the value hash; e.g. key hash 5 and value hash 2 give 5 + 62 =
        // 67.
        return this.key.hashCode() + Double.hashCode(this.value) * 31;
    }

    @Override
    public final String toString() {
        // With an empty field-name list, split stays empty and the loop appends nothing, so the
        // result is always "KeyedValue[]".
        final String fieldNames = "";
        final Object[] values = {this.key, this.value};
        String[] split;
        if (fieldNames.length() == 0) {
            split = new String[0];
        } else {
            split = fieldNames.split(";");
        }
        final Class<KeyedValue> clazz = KeyedValue.class;
        final StringBuilder sb = new StringBuilder();
        sb.append(clazz.getSimpleName()).append("[");
        for (int i = 0; i < split.length; ++i) {
            sb.append(split[i]).append("=").append(values[i]);
            if (i != split.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
