/*
 * Declares a device contract covering state checks, tags and features, naming, listener and
 * attachment hookups, reset, and applying an asset.
 */
package unnamed;

import java.util.Set;

public interface Device {

    boolean isEnabled();

    Set getTags();

    void setLabel(String label);

    int getCount();

    boolean isActive();

    DeviceFeature[] getItems();

    void reset();

    void attach(Attachment attachment);

    String getName();

    boolean isClosed();

    void setListener(DeviceListener listener);

    void apply(Asset asset, Set value);
}
