/*
 * Wraps the list of address matches that AddressQueryEngine.query returns, best match first.
 */
package unnamed;

import java.util.List;

public final class AddressResult {
    public final List<AddressEntry> entries;

    public AddressResult(List<AddressEntry> entries) {
        this.entries = entries;
    }
}
