/*
 * Handles screen-off and boot-completed broadcasts by reading the "lock" preference. When that
 * preference is true, it starts ServicesClass and launches FingerPrintActivity. On screen-on, it
 * only resets wasScreenOn, and only when the cached checkbox is false.
 */
package garbevik.fingerprintscreenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RecevierClass extends BroadcastReceiver {

	public static final String LOCK = "lock";
	
	private SharedPreferences pref;

	private boolean checkbox;

	/**
	 * Static, so the flag is shared across receiver instances: it is set false on a screen-off
	 * that triggers the lock, and true on screen-on while checkbox is false.
	 */
	public static boolean wasScreenOn = true;


	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			pref = PreferenceManager.getDefaultSharedPreferences(context);
			checkbox = pref.getBoolean(LOCK, false);
			if (checkbox) {
			
			wasScreenOn = false;
			
			context.startService(new Intent(context, ServicesClass.class));
			Intent call = new Intent(context,
					FingerPrintActivity.class);

			// NEW_TASK is required because a receiver's context is not an activity; CLEAR_TOP
			// drops activities above an existing FingerPrintActivity in its task.
			call.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(call);
			
			}

		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

			// checkbox is filled only by the screen-off and boot branches, so a fresh receiver
			// instance that sees screen-on first reads its default false.
			if (!checkbox) {
				wasScreenOn = true;
				Intent call = new Intent(context,
						FingerPrintActivity.class);
			}
		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			pref = PreferenceManager.getDefaultSharedPreferences(context);
			checkbox = pref.getBoolean(LOCK, false);
			if (checkbox) {
			context.startService(new Intent(context, ServicesClass.class));
			Intent call = new Intent(context,
					FingerPrintActivity.class);

			call.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(call);
			}
		}

	}

}
