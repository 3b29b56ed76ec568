package unnamed;

/** A kilometre label inside the map frame at UTM metres (x, y). */
public final class GridLabel {
    public final String text;
    public final double x;
    public final double y;

    public GridLabel(String text, double x, double y) {
        this.text = text;
        this.x = x;
        this.y = y;
    }
}
