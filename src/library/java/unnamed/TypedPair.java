/*
 * Holds one LeftItem and one RightItem in final fields set once by the constructor.
 */
package unnamed;

public final class TypedPair {
    public final LeftItem left;
    public final RightItem right;

    public TypedPair(LeftItem left, RightItem right) {
        this.left = left;
        this.right = right;
    }
}
