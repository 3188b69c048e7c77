/*
 * Holds two public ID fields that nothing here sets, and a helper that reads the "sound" flag from
 * default shared preferences, defaulting to true when the key is absent.
 */
package garbevik.fingerprintscreenlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AddUtil {

	public static String ADMOBINID;
	public static String APPNEXTID;
	
	private static SharedPreferences mPreferences;
	
	public static boolean isTune(Context mContext){
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        return mPreferences.getBoolean("sound", true);
	}
	
	
}
