// Stand-in for android.graphics.pdf.PdfDocument, whose native PDF writer Robolectric lacks: each page's Canvas
// draws into a white Bitmap at 3 dots per point (216 dpi; real pixels under Robolectric's NATIVE graphics mode),
// and writeTo hands the finished page images to PDFBox, which writes one PDF page of the PageInfo size per page.
package shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    static final int DOTS_PER_POINT = 3;
    private final List<PdfDocument.PageInfo> infos = new ArrayList<>();
    private final List<Bitmap> images = new ArrayList<>();
    private PdfDocument.Page current;
    private Bitmap currentImage;
    private boolean closed;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        if (closed) throw new IllegalStateException("document is closed!");
        if (current != null) throw new IllegalStateException("Previous page not finished!");
        currentImage = Bitmap.createBitmap(info.getPageWidth() * DOTS_PER_POINT, info.getPageHeight() * DOTS_PER_POINT, Bitmap.Config.ARGB_8888);
        currentImage.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(currentImage);
        canvas.scale(DOTS_PER_POINT, DOTS_PER_POINT);
        current = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
        return current;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        if (closed) throw new IllegalStateException("document is closed!");
        // A null page gives IllegalStateException here, while the platform throws
        // IllegalArgumentException for a null page.
        if (page == null || page != current) throw new IllegalStateException("invalid page");
        infos.add(page.getInfo());
        images.add(currentImage);
        ReflectionHelpers.setField(page, "mCanvas", null);
        current = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        // Unlike the platform, which throws while a page is still open, this stub skips the
        // open-page check and writes only the pages already finished.
        if (closed) throw new IllegalStateException("document is closed!");
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 0; i < images.size(); i++) {
                Bitmap image = images.get(i);
                int w = image.getWidth(), h = image.getHeight();
                int[] argb = new int[w * h];
                image.getPixels(argb, 0, w, 0, 0, w, h);
                BufferedImage rgb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                rgb.setRGB(0, 0, w, h, argb, 0, w);
                PDPage page = new PDPage(new PDRectangle(infos.get(i).getPageWidth(), infos.get(i).getPageHeight()));
                pdf.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                    // Each page is stored as a lossy JPEG at quality 0.92 with alpha dropped, not
                    // as the vector content the platform writes.
                    content.drawImage(JPEGFactory.createFromImage(pdf, rgb, 0.92f), 0, 0,
                            page.getMediaBox().getWidth(), page.getMediaBox().getHeight());
                }
            }
            pdf.save(out);
        }
    }

    @Implementation
    protected void close() {
        for (Bitmap image : images) image.recycle();
        images.clear();
        closed = true;
    }
}
