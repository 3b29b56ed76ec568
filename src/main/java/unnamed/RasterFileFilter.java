package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Finished range files: those not ending in ".part". */
public final class RasterFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return !file.getName().endsWith(".part");
    }
}
