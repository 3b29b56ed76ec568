/*
 * Looks up an Adapter per class and reports which classes are supported.
 */
package unnamed;

public interface TypeResolver 
{
	public abstract Adapter resolve(final Class<?> compId);

	public abstract boolean supports(final Class<?> componentId);
}
