// Stand-in for the ad SDK's listener: told when a stand-in ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
