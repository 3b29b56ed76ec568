/*
 * Value holder grouping options, a tag map, a listener set and an optional template, with equality
 * and hashing over all four. The four-argument constructor stores the given collections as they
 * are, while the bitmask constructor fills in defaults.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class InfoBundle {

    public final InfoOptions options;
    public final Map tags;
    public final Set listeners;
    public InfoTemplate template;

    /**
     * Bit 1 swaps in new InfoOptions(0), bit 2 an empty LinkedHashMap for tags and bit 8 a null
     * template, and listeners are always a fresh empty LinkedHashSet; for example i = 9 keeps only
     * the given tags.
     */
    public InfoBundle(InfoOptions options, LinkedHashMap tags, InfoTemplate template, int i) {
        this(
            (i & 1) != 0 ? new InfoOptions(0) : options,
            (i & 2) != 0 ? new LinkedHashMap() : tags,
            new LinkedHashSet(),
            (i & 8) != 0 ? null : template);
    }

    public InfoBundle(InfoOptions options, Map map, Set set, InfoTemplate template) {
        // The getClass() calls throw NullPointerException when options or map is null, while set
        // and template are not checked.
        options.getClass();
        map.getClass();
        this.options = options;
        this.tags = map;
        this.listeners = set;
        this.template = template;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InfoBundle)) {
            return false;
        }
        InfoBundle infoBundle = (InfoBundle) obj;
        if (!Equality.equal(this.options, infoBundle.options)) {
            return false;
        }
        if (!Equality.equal(this.tags, infoBundle.tags)) {
            return false;
        }
        if (!Equality.equal(this.listeners, infoBundle.listeners)) {
            return false;
        }
        return Equality.equal(this.template, infoBundle.template);
    }

    @Override
    public final int hashCode() {
        Object obj = this.options;
        int hashCode = obj.hashCode();
        // Folds the options, tags and listeners hashes with multiplier 31, then adds the
        // template's value hash, or 0 when there is no template.
        int hash = (this.tags.hashCode() + (hashCode * 31)) * 31;
        int hash2 = (this.listeners.hashCode() + hash) * 31;
        InfoTemplate infoTemplate = this.template;
        return hash2 + (infoTemplate == null ? 0 : Integer.hashCode(infoTemplate.value));
    }

    @Override
    public final String toString() {
        return "InfoBundle(options=" + this.options + ", tags=" + this.tags + ", listeners=" + this.listeners + ", template=" + this.template + ")";
    }
}
