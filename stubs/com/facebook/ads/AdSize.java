// Stand-in for the Facebook Audience Network banner size: only the size that the app asks for.
package com.facebook.ads;

public class AdSize {

	public static final AdSize BANNER_320_50 = new AdSize();
}
