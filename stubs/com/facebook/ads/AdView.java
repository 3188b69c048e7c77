// Stand-in for the Facebook Audience Network banner, an ad service that is not rebuilt here:
// an empty view that the app can add to its layout; loadAd() loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void loadAd() {
	}
}
