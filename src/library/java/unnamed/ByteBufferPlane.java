/*
 * Image plane over a ByteBuffer whose pixel stride depends on which constructor built it. The
 * (int, ByteBuffer) constructor sets kind 0, giving stride 1, and the (ByteBuffer, int)
 * constructor sets kind 1, giving stride 2.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferPlane implements ImagePlane {
    /**
     * Fixed at construction to 0 or 1; of the three getters, only getPixelStride gives different
     * results for the two kinds.
     */
    public final int kind;
    public final ByteBuffer buffer;
    public final int width;

    public ByteBufferPlane(ByteBuffer byteBuffer, int i) {
        this.kind = 1;
        this.buffer = byteBuffer;
        this.width = i;
    }

    @Override
    public final int getWidth() {
        switch (this.kind) {
            case 0:
                return this.width;
            default:
                return this.width;
        }
    }

    @Override
    public final int getPixelStride() {
        switch (this.kind) {
            case 0:
                return 1;
            default:
                return 2;
        }
    }

    @Override
    public final ByteBuffer getBuffer() {
        switch (this.kind) {
            case 0:
                return this.buffer;
            default:
                return this.buffer;
        }
    }

    public ByteBufferPlane(int i, ByteBuffer byteBuffer) {
        this.kind = 0;
        this.width = i;
        this.buffer = byteBuffer;
    }
}
