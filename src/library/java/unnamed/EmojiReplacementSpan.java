/*
 * Replaces a span of text with one glyph drawn from its GlyphMetadata's repository. getSize copies
 * the paint's font metrics into fontMetrics and, from two short fields of the glyph's metadata
 * table, derives the scale and the width. draw switches the paint to the repository typeface and
 * draws the glyph's two chars. The paint is put back afterwards.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

public final class EmojiReplacementSpan extends ReplacementSpan {
  public final GlyphMetadata metadata;
  public float scale;
  public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

  public EmojiReplacementSpan(GlyphMetadata metadata) {
    // Starts at 1 and is overwritten by every getSize call.
    scale = 1.0f;

    Checks.notNull(metadata, "metadata cannot be null");
    this.metadata = metadata;
  }

  @Override
  public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    EmojiRegistry.get();
    GlyphMetadata m = this.metadata;
    GlyphRepository repository = m.repository;
    Typeface emojiTypeface = (Typeface) repository.typeface;
    Typeface previousTypeface = paint.getTypeface();
    paint.setTypeface(emojiTypeface);
    // Each glyph takes two consecutive chars in emojiChars, so index 5 starts at char 10.
    int charIndex = 2 * m.index;
    canvas.drawText((char[]) repository.emojiChars, charIndex, 2, x, (float) y, paint);
    // Restores the caller's typeface so that text drawn after this span with the same paint is not
    // affected.
    paint.setTypeface(previousTypeface);
  }

  @Override
  public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    paint.getFontMetricsInt(this.fontMetrics);
    float fontHeight = Math.abs(this.fontMetrics.descent - this.fontMetrics.ascent) * 1.0F;
    GlyphMetadata m = this.metadata;

    // Scale the glyph so that its height matches the font's height
    MetadataTable heightTable = m.metadataItem();
    int heightOffset = heightTable.offsetOf(14);
    // Scale is the font height divided by field 14. For example, ascent -30 and descent 8 give 38,
    // and a stored 76 gives a scale of 0.5.
    this.scale = fontHeight / (heightOffset != 0 ? ((ByteBuffer) heightTable.buffer).getShort(heightOffset + heightTable.position) : (short) 0);

    MetadataTable repeatedTable = m.metadataItem();
    int repeatedOffset = repeatedTable.offsetOf(14);
    if (repeatedOffset != 0) {
      ((ByteBuffer) repeatedTable.buffer).getShort(repeatedOffset + repeatedTable.position);
    }

    MetadataTable widthTable = m.metadataItem();
    int widthOffset = widthTable.offsetOf(12);
    // Field 12 times the scale, truncated. A stored 80 at scale 0.5 gives a width of 40.
    short width = (short) (int) ((widthOffset != 0 ? ((ByteBuffer) widthTable.buffer).getShort(widthOffset + widthTable.position) : (short) 0) * this.scale);
    // fm may be null when only the width is wanted. Otherwise the line takes the paint font's
    // vertical metrics, so the glyph does not change the line height.
    if (fm != null) {
      fm.ascent = this.fontMetrics.ascent;
      fm.descent = this.fontMetrics.descent;
      fm.top = this.fontMetrics.top;
      fm.bottom = this.fontMetrics.bottom;
    }

    return width;
  }
}
