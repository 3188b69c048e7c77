/*
 * Holds app-wide static strings: ad unit and placement IDs, the package name, a display name, a
 * store listing address and a feed address; FingerPrintActivity reads fb_Banner when building its
 * banner.
 */
package garbevik.fingerprintscreenlock;

public class Glob {

	public static String Interstitial = "YOUR_ADMOB_INTERSTITIAL_ID";

	public static String P_Name = "garbevik.fingerprintscreenlock";

	public static String app_name = "Finger Print LockScreen Prank";
	public static String package_name = "https://play.google.com/store/apps/details?id=garbevik.fingerprintscreenlock";

	// Facebook Ads
	protected static String fb_Intestitial = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
	public static String fb_Native = "YOUR_FB_NATIVE_PLACEMENT_ID";
	public static String fb_Banner = "YOUR_FB_BANNER_PLACEMENT_ID";

	// "More apps" feed that Splash loads
	public static String feed_url = "http://localhost:8000/feed.json";
}
