package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A raster of a terrain package (terrain.json "height" / "cover"): columns × rows cells, row 0 at the north edge;
 * originX/originY is the north-west corner, cellWidth/cellHeight the cell size, in the raster's own units.
 */
public final class GridInfo {
    public final int columns;
    public final int rows;
    public final double originX;
    public final double originY;
    public final double cellWidth;
    public final double cellHeight;

    public GridInfo(int columns, int rows, double originX, double originY, double cellWidth, double cellHeight) {
        this.columns = columns;
        this.rows = rows;
        this.originX = originX;
        this.originY = originY;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    public static GridInfo fromJson(JSONObject json) throws JSONException {
        return new GridInfo(json.getInt("columns"), json.getInt("rows"), json.getDouble("origin_x"),
                json.getDouble("origin_y"), json.getDouble("cell_width"), json.getDouble("cell_height"));
    }

    public boolean contains(int column, int row) {
        return column >= 0 && column < columns && row >= 0 && row < rows;
    }
}
