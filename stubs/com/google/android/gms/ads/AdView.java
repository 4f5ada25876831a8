// Stand-in for the ad SDK's banner: a plain placeholder box with the word "Ad"; it fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
	}

	public void loadAd(AdRequest adRequest) {
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
	}
}
