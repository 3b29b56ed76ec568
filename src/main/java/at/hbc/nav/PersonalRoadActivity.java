package at.hbc.nav;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.RoadmapUi;
import unnamed.RoutePoint;

/**
 * The roadmap screen, built from dialogs. With the extra "points" (double[] of pairs latitude,
 * longitude in degrees) it calculates the roadmap of these waypoints, named 1, 2, …; without it it
 * opens the settings menu. Finishing answers the caller (MainActivity, request 1742).
 */
public class PersonalRoadActivity extends Activity {
    public static final int REQUEST_TERRAIN = 1743;
    public static final int REQUEST_PROFILE = 1744;
    public RoadmapUi ui;
    /** The waypoints to return to after a file picker (set by MenuAction). */
    public List pendingWaypoints = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ui = new RoadmapUi(this);
        double[] points = getIntent().getDoubleArrayExtra("points");
        if (points == null) {
            ui.showSettingsMenu(new ArrayList());
            return;
        }
        ArrayList<RoutePoint> waypoints = new ArrayList<>();
        for (int i = 0; i + 1 < points.length; i += 2) {
            waypoints.add(new RoutePoint(String.valueOf(i / 2 + 1), points[i], points[i + 1]));
        }
        ui.calculateRoadmap(waypoints);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data == null ? null : data.getData();
        if (resultCode != RESULT_OK || uri == null) {
            ui.showSettingsMenu(pendingWaypoints);
        } else if (requestCode == REQUEST_TERRAIN) {
            ui.runWithProgress("Geländepaket wird importiert", () -> {
                String bounds = ui.store.importPackage(getContentResolver().openInputStream(uri));
                ui.runOnUiThread(() -> ui.showMessage("Geländepaket importiert", bounds));
            });
        } else if (requestCode == REQUEST_PROFILE) {
            ui.runWithProgress("Gehzeitprofil wird importiert", () -> {
                try (InputStream input = getContentResolver().openInputStream(uri)) { // readProfileStream leaves it open
                    ui.prefs.readProfileStream(input);
                }
                ui.runOnUiThread(() -> ui.showMessage("Gehzeitprofil importiert", "Das Profil wurde übernommen."));
            });
        }
    }
}
