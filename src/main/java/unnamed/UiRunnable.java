/*
 * Carries one deferred UI action chosen by kind, and the type of argument depends on that kind. It
 * is a Runnable for 7 and the AlertDialog to close for 6; for any other kind it is ignored. Every
 * kind other than 6 and 7 falls to the default branch, which shares the fixed cache file
 * roadmap-export.pdf through the FileProvider.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import at.hbc.nav.PersonalRoadActivity;

import java.io.File;

/**
 * Runs on the UI thread. kind 7 runs the given Runnable, 6 dismisses the progress dialog after a
 * finished task, 0 shares the roadmap PDF that MapTileLoader wrote.
 */
public final class UiRunnable implements Runnable {
    public final int kind;
    public final RoadmapUi ui;
    public final Object argument;

    public UiRunnable(int kind, RoadmapUi ui, Object argument) {
        this.kind = kind;
        this.ui = ui;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                ((Runnable) argument).run();
                return;
            case 6: {
                AlertDialog dialog = (AlertDialog) argument;
                dialog.dismiss();
                // Clears the tracked progress dialog only when it is this one, so a newer progress
                // dialog shown meanwhile stays tracked.
                if (ui.progressDialog == dialog) {
                    ui.progressDialog = null;
                }
                return;
            }
            default: {
                PersonalRoadActivity activity = ui.activity;
                File file = new File(activity.getCacheDir(), "roadmap-export.pdf");
                // The authority is the package name plus .updates; RoadmapScreenTest expects the
                // resulting content URI to end in /cache/roadmap-export.pdf.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".updates", file);
                // The read grant lets the chosen app open the content URI.
                Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                        .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(send, "Roadmap teilen"));
            }
        }
    }
}
