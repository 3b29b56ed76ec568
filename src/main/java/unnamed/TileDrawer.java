/*
 * Keeps one Canvas over the target image and one bitmap-filtering Paint for every draw call. Each
 * decoded tile is scaled into its place beside the others and then released. When the details
 * writer is not null, it gets one CSV line per drawn tile.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

/** Decodes one tile and paints it north-up into the raster image; in native mode also writes its detail.csv line. */
public final class TileDrawer {
    public final BufferedWriter details;
    public final PixelRect pixels;
    public final int sampleStep;
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public TileDrawer(BufferedWriter details, File raster, PixelRect pixels, MapArea area, int sampleStep, Bitmap image) {
        this.details = details;
        this.pixels = pixels;
        this.sampleStep = sampleStep;
        this.canvas = new Canvas(image);
    }

    /** Tile (row, column) of the block whose north-west corner is (blockWest, blockNorth); rows count southwards. */
    public void draw(String block, int blockWest, int blockNorth, int row, int column, byte[] data, int offset, int length)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleStep;
        Bitmap tile = BitmapFactory.decodeByteArray(data, offset, length, options);
        if (tile == null) {
            throw new IOException("BEV tile " + block + " " + row + "/" + column + " could not be read.");
        }
        int west = blockWest + column * TileLoader.TILE_METRES;
        int north = blockNorth - row * TileLoader.TILE_METRES;
        // Pixel offsets are metres from the area's west edge and from pixels.bottom, which serves
        // as the north edge here, divided by 2.5 m per cell and by sampleStep. A tile 1280 m east
        // of pixels.left with sampleStep 2 starts at x 1280 / 2.5 / 2 = 256.
        float left = (float) ((west - pixels.left) / 2.5 / sampleStep);
        float top = (float) ((pixels.bottom - north) / 2.5 / sampleStep);
        // A block is 20,000 cells wide, which is 78 full tiles plus 32 cells, so column or row 78
        // is drawn 32 cells wide instead of 256.
        float width = Math.min(256, TileLoader.BLOCK_CELLS - column * 256) / (float) sampleStep;
        float height = Math.min(256, TileLoader.BLOCK_CELLS - row * 256) / (float) sampleStep;
        canvas.drawBitmap(tile, null, new RectF(left, top, left + width, top + height), paint);
        tile.recycle();
        if (details != null) {
            details.write(block + "," + row + "," + column + "," + west + "," + north + "\n");
        }
    }
}
