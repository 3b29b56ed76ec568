/*
 * Walks a ByteSource from index 0 up to the size read once at construction, so later growth of the
 * source is never seen; nextByte returns one byte per call, and hasNext tells whether any bytes
 * remain.
 */
package unnamed;

public final class ByteSourceIterator extends ByteIteratorBase {
  public final ByteSource source;
  public final int length;
  public int index;

  public ByteSourceIterator(ByteSource source) {
    super(2);
    this.source = source;
    this.index = 0;
    this.length = source.size();
  }

  @Override
  public final byte nextByte() {
    byte result = 0;
    final int current = this.index;
    if (current < this.length) {
      this.index = current + 1;
      result = this.source.byteAt(current);
    } else {
      // Reading past the end reports a failure here and then returns 0.
      Failures.reportUnreachable();
    }
    return result;
  }

  @Override
  public final boolean hasNext() {
    return this.index < this.length;
  }
}
