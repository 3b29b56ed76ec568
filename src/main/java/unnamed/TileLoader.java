package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Loads the BEV raster of an area from 50 km blocks of 256 x 256 cell tiles at 2.5 m (README, "Map print and
 * export"): per block the tile index, then one byte range per needed tile row, drawn north-up by the TileDrawer.
 */
public final class TileLoader {
    public static final int BLOCK_METRES = 50_000;
    public static final int BLOCK_CELLS = 20_000;
    public static final int TILE_METRES = 640;
    public static final int TILES = 79;
    public static final int INDEX_BYTES = 8 * (TILES * TILES + 1);

    /** Base URL of the raster blocks (a setting; runs and tests point it at the raster server stand-in). */
    public static String baseUrl = "";

    /** Cell index of a distance in metres: 2.5 m per cell, so 10,000 m is 4000 cells. */
    public static int cellIndex(int metres) {
        return (int) Math.floor(metres / 2.5);
    }

    public static void load(MapArea area, TileDrawer drawer, TileVisitor visitor, TileProgressListener listener,
            MapTileLoader fetcher) throws IOException {
        PixelRect pixels = area.toPixelRect();
        for (int blockNorth = Math.floorDiv(pixels.bottom + 49_999, BLOCK_METRES) * BLOCK_METRES;
             blockNorth > pixels.top; blockNorth -= BLOCK_METRES) {
            int firstRow = cellIndex(blockNorth - Math.min(blockNorth, pixels.bottom)) / 256;
            int lastRow = (cellIndex(blockNorth - Math.max(blockNorth - BLOCK_METRES, pixels.top)) - 1) / 256;
            for (int blockWest = Math.floorDiv(pixels.left, BLOCK_METRES) * BLOCK_METRES;
                 blockWest < pixels.right; blockWest += BLOCK_METRES) {
                int firstColumn = cellIndex(Math.max(blockWest, pixels.left) - blockWest) / 256;
                int lastColumn = (cellIndex(Math.min(blockWest + BLOCK_METRES, pixels.right) - blockWest) - 1) / 256;
                String block = area.zone + "_" + blockWest + "_" + (blockNorth - BLOCK_METRES) + ".tiles";
                String url = baseUrl + "/" + block;
                ByteBuffer index = ByteBuffer.wrap(fetcher.downloadRange(url, 0, INDEX_BYTES - 1, visitor))
                        .order(ByteOrder.LITTLE_ENDIAN);
                for (int row = firstRow; row <= lastRow; row++) {
                    // Consecutive tiles of the row in pieces of at most 8,000,000 bytes (one piece unless tiles are huge).
                    for (int column = firstColumn; column <= lastColumn; ) {
                        long start = index.getLong(8 * (row * TILES + column));
                        int end = column;
                        while (end < lastColumn && index.getLong(8 * (row * TILES + end + 2)) - start <= 8_000_000) {
                            end++;
                        }
                        byte[] data = fetcher.downloadRange(url, start, index.getLong(8 * (row * TILES + end + 1)) - 1, visitor);
                        for (int c = column; c <= end; c++) {
                            long tileStart = index.getLong(8 * (row * TILES + c));
                            long tileEnd = index.getLong(8 * (row * TILES + c + 1));
                            drawer.draw(block, blockWest, blockNorth, row, c, data, (int) (tileStart - start),
                                    (int) (tileEnd - tileStart));
                        }
                        column = end + 1;
                    }
                    listener.rowDone();
                }
            }
        }
    }
}
