package unnamed;

/** Paper of a PDF: size in PDF points (1/72 inch). The names are the Dart side's {@code paper} values. */
public enum PaperFormat {
    A4_PORTRAIT(false, false, 595, 842, "A4 hoch"),
    A4_LANDSCAPE(false, true, 842, 595, "A4 quer"),
    A3_PORTRAIT(true, false, 842, 1191, "A3 hoch"),
    A3_LANDSCAPE(true, true, 1191, 842, "A3 quer");

    public final boolean a3;
    public final boolean landscape;
    public final int width;
    public final int height;
    public final String title;

    PaperFormat(boolean a3, boolean landscape, int width, int height, String title) {
        this.a3 = a3;
        this.landscape = landscape;
        this.width = width;
        this.height = height;
        this.title = title;
    }
}
