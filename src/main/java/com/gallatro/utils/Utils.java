package com.gallatro.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shared state and helpers: ad flags and loaders, fonts, and the user's text settings.
 */
public class Utils {

	public static boolean isFullScreenLoad = false;
	public static boolean checkFullscreen = false;
	// Set when a favourite changes, so the list screen reloads.
	public static boolean isFavorite = false;

	public static Typeface FontNormal() {
		return Typeface.DEFAULT;
	}

	public static Typeface FontBold() {
		return Typeface.DEFAULT_BOLD;
	}

	public static float getTextSize() {
		return Preferences.getPreferences().getFloat("text_size", 16.0f);
	}

	public static int getTextStyle() {
		return Preferences.getPreferences().getInt("text_style", Typeface.NORMAL);
	}

	public static int getTextColor() {
		return Preferences.getPreferences().getInt("text_color", Color.BLACK);
	}

	public static int getTextAlignment() {
		return Preferences.getPreferences().getInt("text_alignment", Gravity.LEFT);
	}

	public static double getTextSpacing() {
		return Preferences.getPreferences().getFloat("text_spacing", 1.0f);
	}

	// The stored text is plain, so it is shown as it is.
	public static String getStr(String str) {
		return str;
	}

	public static void BannerAdLoad(int i, LinearLayout llytAdView, Context context) {
		AdView adView = new AdView(context);
		llytAdView.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	// The ad shows when it has loaded, and only while the detail screen is in front.
	public static void FullScreenAdLoad(int i, Context context) {
		final InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (checkFullscreen) {
					interstitialAd.show();
				}
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
