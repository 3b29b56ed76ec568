/*
 * Config keys for a target's name and class, each with a null default.
 */
package unnamed;

public interface TargetConfig extends CoreConfig {
    Option OPTION_TARGET_NAME = new Option("camerax.core.target.name", String.class, null);
    Option OPTION_TARGET_CLASS = new Option("camerax.core.target.class", Class.class, null);
}
