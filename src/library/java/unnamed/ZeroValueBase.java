/*
 * Abstract ContainerBase subclass with a constant DEFAULT_VALUE of 0.
 */
package unnamed;

public abstract class ZeroValueBase extends ContainerBase {
    public static final int DEFAULT_VALUE = 0;
}
