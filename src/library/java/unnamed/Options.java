/*
 * Immutable snapshot of an OptionsBuilder: the constructor copies each builder field once, cast to
 * its declared type, so later changes to the builder don't reach it.
 */
package unnamed;

public final class Options
{
	public final String id, name, label, url, tag;
	public final ItemType type;
	public final Boolean enabled, visible, flagged;
	public final Integer width, height;

	// -------------------------------------------------------------------------------------
	public Options(final OptionsBuilder builder)
	{
		// A cast throws ClassCastException if the builder holds another type; null passes through,
		// so unset options stay null.
		this.id = (String) builder.id;
		this.name = (String) builder.name;
		this.label = (String) builder.label;
		this.url = (String) builder.url;
		this.type = (ItemType) builder.type;
		this.tag = (String) builder.tag;
		this.enabled = (Boolean) builder.enabled;
		this.visible = (Boolean) builder.visible;
		this.flagged = (Boolean) builder.flagged;
		this.width = (Integer) builder.width;
		this.height = (Integer) builder.height;
	}
}
