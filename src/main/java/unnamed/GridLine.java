/*
 * One kilometre grid line of a MapArea: vertical lines for eastings, horizontal lines for
 * northings.
 */
package unnamed;

public final class GridLine {
    public final int kilometre;
    public final boolean vertical;

    public GridLine(int kilometre, boolean vertical) {
        this.kilometre = kilometre;
        this.vertical = vertical;
    }
}
