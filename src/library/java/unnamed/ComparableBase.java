/*
 * Abstract raw Comparable base; subclasses must supply compareTo themselves.
 */
package unnamed;

public abstract class ComparableBase 
	implements Comparable
{

}
