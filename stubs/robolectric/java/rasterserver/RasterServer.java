// Stand-in for the BEV raster server (none is reachable from here): a small HTTP server on 127.0.0.1 that builds
// raster blocks in the format TileLoader reads (README, "Map print and export") for the blocks touching one covered
// square, and serves them by HTTP Range: 206 with a Content-Range that echoes the range, 404 for any other block,
// 416 without a range or past the block's end.
// Tiles that touch the square show a made-up landscape (elevation tints, woods, lakes, 20 m contours); the rest
// of a served block is plain grey. Every request is logged in `requests`; `cutAfter` drops the next response
// after that many bytes, as a broken connection does.
package rasterserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class RasterServer {
    static final int TILES = 79, BLOCK = 50_000;
    static final Pattern NAME = Pattern.compile("/oek25/(\\d+)_(\\d+)_(\\d+)\\.tiles");
    static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d+)");

    public final int zone;
    public final double west, south, east, north;
    public final String baseUrl;
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile int cutAfter = -1;
    private final HttpServer http;
    private final Map<String, byte[]> blocks = new HashMap<>();
    private final Map<Integer, byte[]> plainTiles = new HashMap<>();

    /** Serves the blocks touching the square of the given side around a UTM point of the zone. */
    public RasterServer(int zone, double easting, double northing, double sideMetres) throws IOException {
        this.zone = zone;
        west = easting - sideMetres / 2;
        east = easting + sideMetres / 2;
        south = northing - sideMetres / 2;
        north = northing + sideMetres / 2;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/oek25/", this::serve);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/oek25";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(path.substring(path.lastIndexOf('/') + 1) + " " + range);
        byte[] block = block(path);
        Matcher m = RANGE.matcher(range == null ? "" : range);
        boolean ranged = m.matches();
        long start = ranged ? Long.parseLong(m.group(1)) : 0, end = ranged ? Long.parseLong(m.group(2)) : -1;
        if (block == null || start > end || end >= block.length) {
            exchange.sendResponseHeaders(block == null ? HttpURLConnection.HTTP_NOT_FOUND : 416, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + block.length);
        int length = (int) (end - start + 1), cut = cutAfter;
        cutAfter = -1;
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_PARTIAL, length);
        OutputStream out = exchange.getResponseBody();
        out.write(block, (int) start, cut >= 0 ? Math.min(cut, length) : length);
        exchange.close(); // short of the declared length, this drops the connection
    }

    private synchronized byte[] block(String path) throws IOException {
        Matcher m = NAME.matcher(path);
        if (!m.matches() || Integer.parseInt(m.group(1)) != zone) return null;
        int blockWest = Integer.parseInt(m.group(2)), blockSouth = Integer.parseInt(m.group(3));
        if (blockWest % BLOCK != 0 || blockSouth % BLOCK != 0 || blockWest >= east || blockWest + BLOCK <= west
                || blockSouth >= north || blockSouth + BLOCK <= south) return null;
        byte[] block = blocks.get(path);
        if (block == null) {
            block = build(blockWest, blockSouth + BLOCK);
            blocks.put(path, block);
        }
        return block;
    }

    /** Index of 79 x 79 + 1 little-endian int64 offsets, then the JPEG tiles row by row from the north-west. */
    private byte[] build(int blockWest, int blockNorth) throws IOException {
        ByteBuffer index = ByteBuffer.allocate(8 * (TILES * TILES + 1)).order(ByteOrder.LITTLE_ENDIAN);
        ByteArrayOutputStream tiles = new ByteArrayOutputStream();
        for (int row = 0; row < TILES; row++) {
            for (int column = 0; column < TILES; column++) {
                index.putLong(index.capacity() + tiles.size());
                int tileWest = blockWest + column * 640, tileNorth = blockNorth - row * 640;
                int w = Math.min(256, 20_000 - column * 256), h = Math.min(256, 20_000 - row * 256);
                boolean covered = tileWest < east && tileWest + w * 2.5 > west && tileNorth > south && tileNorth - h * 2.5 < north;
                tiles.write(covered ? terrainTile(tileWest, tileNorth, w, h) : plainTile(w, h));
            }
        }
        index.putLong(index.capacity() + tiles.size());
        ByteArrayOutputStream out = new ByteArrayOutputStream(index.capacity() + tiles.size());
        out.write(index.array());
        tiles.writeTo(out);
        return out.toByteArray();
    }

    private byte[] plainTile(int w, int h) throws IOException {
        byte[] tile = plainTiles.get(w * 1000 + h);
        if (tile == null) {
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) image.setRGB(x, y, 0xF2F2F2);
            plainTiles.put(w * 1000 + h, tile = jpeg(image));
        }
        return tile;
    }

    private static byte[] terrainTile(int tileWest, int tileNorth, int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) image.setRGB(x, y, color(tileWest + 2.5 * x + 1.25, tileNorth - 2.5 * y - 1.25));
        }
        return jpeg(image);
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Elevation in metres of the made-up landscape at a UTM point. */
    public static double elevation(double e, double n) {
        return 700 + 320 * Math.sin(e / 2300) * Math.cos(n / 3100) + 140 * Math.sin((e + n) / 900) + 50 * Math.cos((e - 2 * n) / 410);
    }

    /** RGB of the made-up landscape at a UTM point: lakes, woods, elevation tints and 20 m contours. */
    public static int color(double e, double n) {
        double h = elevation(e, n);
        double toContour = Math.abs(h - Math.rint(h / 20) * 20);
        if (h < 420) return 0x8DC3EA;
        if (toContour < (Math.rint(h / 20) % 5 == 0 ? 1.6 : 0.7)) return 0xA8683A;
        if (Math.sin(e / 370) * Math.sin(n / 530) > 0.45 && h < 950) return 0x9CCB86;
        return h < 600 ? 0xE4EFCF : h < 800 ? 0xF4EED6 : h < 950 ? 0xEBDDC2 : 0xE3D2C8;
    }
}
