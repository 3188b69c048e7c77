/*
 * Checks the Exit screen that Back on the main screen opens. The first test serves the feed, runs
 * Splash and MainActivity, then checks the app rows with their images, item and button clicks, the
 * offline toast and closing. The second test empties Splash.List_Exit and checks the fallback exit
 * image and the Yes button.
 */
package garbevik.fingerprintscreenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	/**
	 * Takes the next started activity from the queue and requires an ACTION_VIEW intent for url;
	 * each call uses up one started activity.
	 */
	void assertOpened(String url) {
		Intent intent = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void listsFeedAppsWithImagesAndButtonsWork() throws Exception {
		HttpServer server = SplashTest.serve();
		Intent main = SplashTest.splash("http://localhost:" + server.getAddress().getPort() + "/stubs/feed.json");
		// MainActivity starts the service and then opens Exit on Back, and the Exit intent is
		// taken from the queue next.
		Robolectric.buildActivity(MainActivity.class, main).setup().get().onBackPressed();
		Exit exit = Robolectric.buildActivity(Exit.class, app.getNextStartedActivity()).setup().get();
		ListView list = exit.findViewById(R.id.list_exit);
		assertEquals(View.GONE, exit.findViewById(R.id.ll_exit).getVisibility());
		assertEquals(2, list.getChildCount());
		View row = list.getChildAt(1);
		assertEquals("Lock Prank", ((TextView) row.findViewById(R.id.appname1)).getText().toString());
		// Row images arrive asynchronously, so the test polls up to 500 times, sleeping 10 ms and
		// running main-looper work each time, until the install image is set.
		for (int i = 0; i < 500 && ((ImageView) row.findViewById(R.id.imgInstall)).getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		// The server is stopped only after the images have loaded from it.
		server.stop(0);
		for (int id : new int[] { R.id.appicon1, R.id.imgStar, R.id.imgInstall }) {
			assertNotNull(((ImageView) row.findViewById(id)).getDrawable());
		}

		shadowOf(list).performItemClick(1);
		assertOpened("https://example.com/lock");
		exit.findViewById(R.id.btnmore).performClick();
		assertOpened("https://example.com/more-apps");
		// With no active network, the more button shows a toast and starts no activity.
		shadowOf((ConnectivityManager) exit.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		exit.findViewById(R.id.btnmore).performClick();
		assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
		assertNull(app.getNextStartedActivity());

		// Back alone does not finish Exit; the No button broadcasts ACTION_CLOSE and then
		// finishes.
		exit.onBackPressed();
		assertFalse(exit.isFinishing());
		exit.findViewById(R.id.btnno).performClick();
		assertEquals("ACTION_CLOSE", app.getBroadcastIntents().get(0).getAction());
		assertTrue(exit.isFinishing());
	}

	@Test
	public void withoutAppsShowsExitImageAndYesQuits() {
		// An empty exit list shows the exit image layout and hides the list.
		Splash.List_Exit = new ArrayList<>();
		Exit exit = Robolectric.buildActivity(Exit.class).setup().get();
		assertEquals(View.VISIBLE, exit.findViewById(R.id.ll_exit).getVisibility());
		assertEquals(View.GONE, exit.findViewById(R.id.list_exit).getVisibility());
		exit.findViewById(R.id.btnyes).performClick();
		assertTrue(exit.isFinishing());
	}
}
