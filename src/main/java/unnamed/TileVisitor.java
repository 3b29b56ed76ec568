/*
 * Memberless type that TileLoader only forwards to downloadRange.
 */
package unnamed;

public final class TileVisitor {
}
