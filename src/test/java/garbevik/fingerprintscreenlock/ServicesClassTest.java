/*
 * Checks that screen-off broadcasts open the lock only while ServicesClass runs and the lock
 * setting is on, and that boot-completed opens it too.
 */
package garbevik.fingerprintscreenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServicesClassTest {

	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends the broadcast, runs the main looper so receivers handle it, then returns the next
	 * started activity, or null if none started.
	 */
	Intent send(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void screenOffOpensLockWhileServiceRunsAndLockIsOn() {
		ServiceController<ServicesClass> service = Robolectric.buildService(ServicesClass.class).create();
		assertNull(send(Intent.ACTION_SCREEN_OFF));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(RecevierClass.LOCK, true).commit();
		Intent lock = send(Intent.ACTION_SCREEN_OFF);
		assertEquals(FingerPrintActivity.class.getName(), lock.getComponent().getClassName());
		// The flags must match exactly, so adding or removing a flag on the lock intent breaks
		// this test.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, lock.getFlags());
		// Handling screen off also starts ServicesClass again.
		assertEquals(ServicesClass.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		service.destroy();
		// Once the service is destroyed its receiver is gone, so screen off opens nothing even
		// with the lock on.
		assertNull(send(Intent.ACTION_SCREEN_OFF));
	}

	@Test
	public void bootWithLockOnOpensLock() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(RecevierClass.LOCK, true).commit();
		// No service is created in this test, yet boot-completed with the lock on still opens the
		// lock.
		assertEquals(FingerPrintActivity.class.getName(), send(Intent.ACTION_BOOT_COMPLETED).getComponent().getClassName());
	}
}
