// Stand-in for android.graphics.pdf.PdfRenderer.Page: render draws the page with PDFBox's renderer into the
// Bitmap, through the given Matrix from page points to bitmap pixels, on top of what the Bitmap holds.
package shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private ShadowPdfRenderer renderer;
    private int index;

    @Implementation
    protected void __constructor__(PdfRenderer outer, int index) {
        this.renderer = Shadow.extract(outer);
        this.index = index;
    }

    @Implementation
    protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {
        int w = destination.getWidth(), h = destination.getHeight();
        int[] argb = new int[w * h];
        destination.getPixels(argb, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, argb, 0, w);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        float[] v = new float[9];
        transform.getValues(v);
        g.transform(new AffineTransform(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y], v[Matrix.MSKEW_X], v[Matrix.MSCALE_Y],
                v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]));
        try {
            new PDFRenderer(renderer.document).renderPageToGraphics(index, g);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            g.dispose();
        }
        image.getRGB(0, 0, w, h, argb, 0, w);
        destination.setPixels(argb, 0, w, 0, 0, w, h);
    }

    /**
     * Empty here; Android's close stops later use of the page.
     */
    @Implementation
    protected void close() {
    }
}
