package at.hbc.nav;

import android.app.Activity;

public class PersonalRoadActivity extends Activity {
}
