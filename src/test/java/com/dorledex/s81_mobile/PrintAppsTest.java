/*
 * Tests MainActivity's print-apps channel with two apps installed through Console before each
 * test. Only the app installed with true is listed. file writes a minimal PDF text under the files
 * dir whatever the extension, so refusals depend on name and location rather than content. open
 * sends the package under the empty-string key, the same key the apps answer uses. The tests check
 * listing, the copy into Downloads with the launch of the chosen app, and which paths and packages
 * open refuses.
 */
package com.dorledex.s81_mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.provider.MediaStore;

import console.Console;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Print apps through the print-apps channel as MainActivity registers it, then the path checks of open. */
@RunWith(RobolectricTestRunner.class)
public class PrintAppsTest {
    MainActivity activity;
    MethodChannel.MethodCallHandler printApps;

    @Before
    public void printApps() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        printApps = (MethodChannel.MethodCallHandler) activity.getFlutterEngine().getDartExecutor().handler(MainActivity.CHANNEL_PRINT_APPS);
        // Only the app installed with true is expected in the "apps" answer; the other serves as
        // an installed app that is not offered.
        Console.installApp(activity, "org.example.pdfprint", "PDF Print", true);
        Console.installApp(activity, "org.example.notes", "Notes", false);
    }

    /**
     * Creates parent folders as needed and writes the same small PDF header and trailer for any
     * name, including a .png.
     */
    File file(String path) throws Exception {
        File file = new File(activity.getFilesDir(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        return file;
    }

    Object open(String pkg, String path) throws Exception {
        return ChannelCalls.call(printApps, "open", "", pkg, "path", path);
    }

    @Test
    public void listsPdfAppsAndOpensThePdfFromDownloads() throws Exception {
        assertEquals(List.of(Map.of("", "org.example.pdfprint", "label", "PDF Print")), ChannelCalls.call(printApps, "apps"));
        // Opening copies the file into Downloads, answers a hint naming it, and starts an activity
        // in the chosen package.
        assertEquals("Select map.pdf in Downloads / NEXUS MOBILE.", open("org.example.pdfprint", file("oek25/map.pdf").getPath()));
        assertEquals("org.example.pdfprint", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        try (Cursor c = activity.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("map.pdf", c.getString(0));
        }
        // Same content but a .png name is refused as no PDF.
        assertEquals("NO_PDF: Prepare a map PDF first.", open("org.example.pdfprint", file("oek25/map.png").getPath()));
    }

    @Test
    public void openTakesOnlyPdfFilesInsideTheFilesDir() throws Exception {
        // An installed app that was not listed is refused before the path is considered.
        assertEquals("NO_PRINT_APP: Choose an installed print app.", open("org.example.notes", file("oek25/map.pdf").getPath()));
        File outside = new File(activity.getFilesDir().getParentFile(), "files-other/map.pdf");
        outside.getParentFile().mkdirs();
        Files.write(outside.toPath(), new byte[1]);
        // Four paths all answer NO_PDF: a file in a sibling of the files dir, the same file
        // reached through "..", a missing file, and a directory named folder.pdf (the parent of
        // x).
        for (String path : new String[]{outside.getPath(), file("oek25/map.pdf").getParent() + "/../../files-other/map.pdf",
                activity.getFilesDir() + "/oek25/missing.pdf", file("oek25/folder.pdf/x").getParent()}) {
            assertEquals(path, "NO_PDF: Prepare a map PDF first.", open("org.example.pdfprint", path));
        }
        // A real PDF directly in the files dir, outside oek25, gets a different error code than
        // the NO_PDF paths.
        assertEquals("PRINT_APP_FAILED: The selected PDF is not stored on this device.", open("org.example.pdfprint", file("elsewhere.pdf").getPath()));
        // No refused open may have launched an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
