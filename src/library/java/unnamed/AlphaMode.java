/*
 * Enumerates two alpha modes, opaque and transparent, with no further behavior.
 */
package unnamed;

public enum AlphaMode {
    opaque,
    transparent
}
