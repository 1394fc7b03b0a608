/*
 * Loads an ad into a banner that is looked up by id in the given Activity's layout.
 */
package com.galtatix.SimpleDriveRecorder.common;

import android.app.Activity;
import android.content.Context;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class AdMob {

	// レイアウトの広告Viewに広告を読み込む
	public static void viewAdMob(Context context, int adViewId) {
		// The Context must be an Activity; any other Context fails this cast.
		AdView adView = (AdView) ((Activity) context).findViewById(adViewId);
		adView.loadAd(new AdRequest());
	}
}
