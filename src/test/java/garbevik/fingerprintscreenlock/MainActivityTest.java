/*
 * Checks that MainActivity starts ServicesClass, lists the lock and sound settings in order, and
 * that those settings change what screen-off and AddUtil.isTune report; Back opens Exit.
 */
package garbevik.fingerprintscreenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void settingsDriveReceiverAndSoundAndBackOpensExit() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(ServicesClass.class.getName(), app.getNextStartedService().getComponent().getClassName());
		ListView settings = main.getListView();
		assertEquals(main.getString(R.string.lock), ((Preference) settings.getItemAtPosition(0)).getTitle());
		assertEquals(main.getString(R.string.sound), ((Preference) settings.getItemAtPosition(1)).getTitle());

		// With default settings, screen off opens no lock and isTune is true.
		new RecevierClass().onReceive(main, new Intent(Intent.ACTION_SCREEN_OFF));
		assertNull(app.getNextStartedActivity());
		assertTrue(AddUtil.isTune(main));
		// Clicking positions 0 and 1 flips the lock and sound settings, so screen off now opens
		// FingerPrintActivity and isTune becomes false.
		settings.performItemClick(null, 0, 0);
		settings.performItemClick(null, 1, 1);
		new RecevierClass().onReceive(main, new Intent(Intent.ACTION_SCREEN_OFF));
		assertEquals(FingerPrintActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		assertFalse(AddUtil.isTune(main));

		main.onBackPressed();
		assertEquals(Exit.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
	}
}
