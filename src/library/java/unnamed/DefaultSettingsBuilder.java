/*
 * Final, member-less subclass of SettingsBuilderBase that adds no behavior.
 */
package unnamed;

public final class DefaultSettingsBuilder extends SettingsBuilderBase {
}
