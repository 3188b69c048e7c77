/*
 * Checks the lock screen FingerPrintActivity: clock text, touch-and-hold unlock with a scan sound,
 * the sound setting, the ad banner that depends on network access, and which events close it. Each
 * test builds the activity through setup, so create, start and resume have run before it touches
 * views. The first test opens the lock the way RecevierClass does on screen off.
 */
package garbevik.fingerprintscreenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FingerPrintActivityTest {

	Context app = RuntimeEnvironment.getApplication();

	/**
	 * setup() runs create, start and resume, so layout and listeners are in place when this
	 * returns.
	 */
	FingerPrintActivity open(Intent intent) {
		return Robolectric.buildActivity(FingerPrintActivity.class, intent).setup().get();
	}

	/**
	 * Sends a motion event with time and coordinates at zero to the righttrans view; only the
	 * action differs between calls.
	 */
	void touch(FingerPrintActivity lock, int action) {
		lock.findViewById(R.id.righttrans).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	String text(FingerPrintActivity lock, int id) {
		return ((TextView) lock.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTimeAndHeldTouchUnlocksShortTouchIsRefused() {
		// Registers a 5000 ms duration for the scan sound resource so the shadow media player can
		// prepare and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.scan_music)), new ShadowMediaPlayer.MediaInfo(5000, 0));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(RecevierClass.LOCK, true).commit();
		new RecevierClass().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
		FingerPrintActivity lock = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		((TextView) lock.findViewById(R.id.tvTime)).setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Date now = new Date();
		assertEquals(new SimpleDateFormat("hh:mm", Locale.US).format(now), text(lock, R.id.tvTime));
		assertEquals(new SimpleDateFormat("a", Locale.US).format(now), text(lock, R.id.textView1));
		assertEquals(new SimpleDateFormat("EEEE , MMM yyyy", Locale.US).format(now), text(lock, R.id.tvDate));

		touch(lock, MotionEvent.ACTION_DOWN);
		// One posted task after touch down starts the player.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(lock.mp).getState());
		// A release before the hold time shows red "Access Denied" and keeps the lock open.
		touch(lock, MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Access Denied", text(lock, R.id.myTxt));
		assertEquals(app.getColor(R.color.red), ((TextView) lock.findViewById(R.id.myTxt)).getCurrentTextColor());
		assertFalse(lock.isFinishing());

		touch(lock, MotionEvent.ACTION_DOWN);
		// Holding for 1100 ms of looper time before release gives green "Verified", stops the
		// player and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		touch(lock, MotionEvent.ACTION_UP);
		assertEquals("Verified", text(lock, R.id.myTxt));
		assertEquals(app.getColor(R.color.green), ((TextView) lock.findViewById(R.id.myTxt)).getCurrentTextColor());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(lock.mp).getState());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void playsNoSoundWhenSoundIsOff() {
		// With sound off, no player is ever created, and touch down followed by running all
		// pending tasks finishes the lock.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sound", false).commit();
		FingerPrintActivity lock = open(new Intent());
		touch(lock, MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(lock.mp);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void bannerShowsOnlyOnline() {
		ViewGroup banner = open(new Intent()).findViewById(R.id.adViewContainer_Banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// With no active network the banner container is hidden; with one, it holds an AdView.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(View.GONE, open(new Intent()).findViewById(R.id.adViewContainer_Banner).getVisibility());
	}

	@Test
	public void callOrKillClosesItBackAndHomeDoNot() {
		FingerPrintActivity lock = open(new Intent());
		// Back and Home, pressed and released, do not close the lock.
		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME }) {
			lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertFalse(lock.isFinishing());
		FingerPrintActivity destroyed = Robolectric.buildActivity(FingerPrintActivity.class).setup().destroy().get();
		// An off-hook call state finishes the live lock but not an instance that was already
		// destroyed.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(lock.isFinishing());
		assertFalse(destroyed.isFinishing());
		// The "kill" extra makes the activity finish at once, and after destroy its clock is no
		// longer updated.
		FingerPrintActivity killed = Robolectric.buildActivity(FingerPrintActivity.class, new Intent().putExtra("kill", 1)).setup().destroy().get();
		assertTrue(killed.isFinishing());
		((TextView) killed.findViewById(R.id.tvTime)).setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", text(killed, R.id.tvTime));
	}
}
