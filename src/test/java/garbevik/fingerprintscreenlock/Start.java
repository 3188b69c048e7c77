package garbevik.fingerprintscreenlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

// The app's start here (not a test): Robolectric is the phone. Opens the launcher activity with Glob's
// feed URL set to -Dfeed, runs it until it asks for its next activity, opens that one, and prints each screen.
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Glob.feed_url = System.getProperty("feed", Glob.feed_url);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		for (int screen = 0; screen < 2; screen++) {
			System.out.println("Screen: " + intent.getComponent().getClassName());
			Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			while (screen == 0 && (intent = shadowOf(app).getNextStartedActivity()) == null) {
				Thread.sleep(10);
				ShadowLooper.idleMainLooper();
			}
		}
	}
}
