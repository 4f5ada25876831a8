// Stand-in for the ad SDK's full-screen ad: loading ends on the main thread, as the real one
// reports later, and show() opens a plain dialog with the word "Ad"; it fetches nothing.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private final Context context;
	private AdListener adListener;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				adListener.onAdLoaded();
			}
		});
	}

	public void show() {
		new AlertDialog.Builder(context).setMessage("Ad").setPositiveButton(android.R.string.ok, null).show();
	}
}
