/*
 * Shows the settings screen built from the settings XML and starts the screen-watching service
 * each time it is created.
 */
package garbevik.fingerprintscreenlock;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class MainActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		startService(new Intent(this, ServicesClass.class));
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is never called, so Back opens Exit and leaves this screen
		// running.
		startActivity(new Intent(this, Exit.class));
	}
}
