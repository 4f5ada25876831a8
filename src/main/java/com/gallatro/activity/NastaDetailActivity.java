/*
 * Shows one recipe passed in through Intent extras, and lets the user mark it as a favourite or
 * share it. onCreate reads the extras into fields and builds a custom title bar. findViewById then
 * binds the views, derives the favourite state from the id list in Preferences and wires both
 * buttons, and setUserSettings applies the stored text settings. The isFavourite field links the
 * initial lookup to favoriteUnfavorite, which flips it on each tap. Sharing needs storage
 * permission; when a request has to be made, onRequestPermissionsResult completes the share once
 * it is granted.
 */
package com.gallatro.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallatro.R;
import com.gallatro.utils.Constants;
import com.gallatro.utils.Preferences;
import com.gallatro.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class NastaDetailActivity extends AppCompatActivity {

	private TextView tvMethod;
	private TextView tvBanavaniRit;
	private ImageView ivCake;
	private LinearLayout llytBottomAdView;
	private ImageButton ivFavorite;
	private ImageButton ivShare;
	private TextView tvMethodTitle;
	private TextView tvBanavaniRitTitle;
	private String id;
	private Boolean isFavourite = false;
	private String cake_title = "", ingredients = "", desc = "", img = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static flag alternates on each opening: when set, the full-screen ad loads and the
		// flag clears; otherwise the flag is set. Successive openings therefore switch between
		// showing and skipping the ad.
		if (Utils.isFullScreenLoad) {
			Utils.FullScreenAdLoad(0, getApplicationContext());
			Utils.isFullScreenLoad = false;
		} else {
			Utils.isFullScreenLoad = true;
		}
		setContentView(R.layout.activity_nasta_detail);

		// These reads must come before customeFontSet, which puts cake_title into the custom title
		// view.
		id = getIntent().getStringExtra(Constants.recipe_id);
		cake_title = getIntent().getStringExtra(Constants.recipe_name);
		ingredients = getIntent().getStringExtra(Constants.recipe_ingradients);
		desc = getIntent().getStringExtra(Constants.recipe_method);
		img = getIntent().getStringExtra(Constants.recipe_image);
		customeFontSet();
		// Must follow customeFontSet, because setDisplayOptions(DISPLAY_SHOW_CUSTOM) there replaces
		// every display option, including home-as-up.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(cake_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Must run before setUserSettings and BannerAdLoad, because both use view fields that it
		// assigns.
		findViewById();
		setUserSettings();
		Utils.BannerAdLoad(0, llytBottomAdView, getApplicationContext());
	}

	/**
	 * Builds a white, bold, 20sp, left-aligned TextView holding cake_title and installs it as the
	 * action bar's custom view.
	 */
	private void customeFontSet() {
		ActionBar actionbar = getSupportActionBar();
		TextView TextViewNewFont = new TextView(this);
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextViewNewFont.setLayoutParams(layoutparams);
		TextViewNewFont.setText(cake_title);
		TextViewNewFont.setTextColor(Color.WHITE);
		TextViewNewFont.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		TextViewNewFont.setTextSize(20.0f);
		TextViewNewFont.setTypeface(Utils.FontBold());
		// Only the custom title view is shown.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setCustomView(TextViewNewFont);
	}

	/**
	 * Binds views and sets fonts. It then sets isFavourite by a linear scan of the stored ids,
	 * fills the texts and image, and attaches the favourite and share click handlers.
	 */
	private void findViewById() {
		tvMethod = findViewById(R.id.tvMethod);
		tvBanavaniRit = findViewById(R.id.tvBanavaniRit);
		ivCake = findViewById(R.id.ivCake);
		llytBottomAdView = findViewById(R.id.llytAddView);
		ivFavorite = findViewById(R.id.ivFavorite);
		ivShare = findViewById(R.id.ivShare);
		tvMethodTitle = findViewById(R.id.tvMethodTitle);
		tvBanavaniRitTitle = findViewById(R.id.tvBanavaniRitTitle);
		tvMethod.setTypeface(Utils.FontNormal());
		tvBanavaniRit.setTypeface(Utils.FontNormal());
		tvMethodTitle.setTypeface(Utils.FontNormal());
		tvBanavaniRitTitle.setTypeface(Utils.FontNormal());
		// Starts empty, so if reading Preferences throws, the loop runs zero times and the recipe
		// shows as not favourite.
		ArrayList<String> favouriteIdList = new ArrayList<>();
		try {
			favouriteIdList = Preferences.getFavouriteId();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < favouriteIdList.size(); i++) {
			if (id.equals(favouriteIdList.get(i))) {
				isFavourite = true;
				break;
			}
		}
		// A favourite recipe gets icon_unfavourite and any other recipe gets icon_favourite;
		// favoriteUnfavorite swaps the two by the same rule.
		if (isFavourite) {
			ivFavorite.setImageResource(R.drawable.icon_unfavourite);
		} else {
			ivFavorite.setImageResource(R.drawable.icon_favourite);
		}

		tvMethod.setText(ingredients);
		tvBanavaniRit.setText(desc);

		// Resource names are lower case, so the image extra is lowercased before lookup;
		// getIdentifier returns 0 when no drawable has that name.
		int resourceId = getResources().getIdentifier(img.toLowerCase(), "drawable", getPackageName());
		ivCake.setImageResource(resourceId);
		ivFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Utils.isFavorite = true;
				// Passes the current state, so each tap toggles from whatever the previous tap
				// left.
				favoriteUnfavorite(isFavourite);


			}
		});
		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				shareDetailRecipe();
			}

		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow arrives as android.R.id.home and simply closes this screen.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The static flag is true from resume until this activity is destroyed.
		Utils.checkFullscreen = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.checkFullscreen = false;
	}

	/**
	 * When permission is missing, isStoragePermissionGranted requests it and returns false, and
	 * the share happens later in onRequestPermissionsResult.
	 */
	private void shareDetailRecipe() {
		if (isStoragePermissionGranted()) {
			ShareImageAndRecipes();
		}
	}

	private void ShareImageAndRecipes() {
		// Title, method heading, ingredients, second heading and description, each separated by a
		// blank line; a store link is appended when the text is attached.
		String ShareDetail = cake_title + "\n\n" +
				getString(R.string.Method) + "\n\n" + ingredients + "\n\n" +
				getString(R.string.BanavaniRit) + "\n\n" + desc;
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			// Lets the receiving app read the image URI.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			Uri imageUri = null;
			try {
				// Decodes the recipe's drawable and inserts it into the media store, whose
				// returned string is parsed as the shared URI. If any step throws
				// NullPointerException, imageUri stays null and the chooser still opens with the
				// text alone.
				imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(img.toLowerCase(), "drawable", getPackageName())), null, null));
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_TEXT, ShareDetail + "\nApp Link:- https://play.google.com/store/apps/details?id=" + getPackageName());
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The chooser lets the user pick the target app; an ActivityNotFoundException is
			// caught and ignored, so nothing is shared.
			startActivity(Intent.createChooser(shareIntent, "share via"));
		} catch (ActivityNotFoundException e2) {
		}
	}

	/**
	 * Below API 23, permissions are granted at install, so this returns true. From API 23 on, it
	 * returns true only if WRITE_EXTERNAL_STORAGE is already granted; otherwise it requests it
	 * with code 1 and returns false.
	 */
	public boolean isStoragePermissionGranted() {
		boolean isGranted = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				Log.e("TAG", "Permission is granted");
			} else {
				Log.e("TAG", "Permission is revoked");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				isGranted = false;
			}
		} else {
			Log.e("TAG", "Permission is granted");
		}
		return isGranted;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults is empty when the request was cancelled
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Log.e("TAG", "UserPermission is granted");
			ShareImageAndRecipes();
		}
	}

	private void setUserSettings() {
		// Both titles and both bodies take the stored size, style and colour; only the bodies also
		// take alignment and line spacing.
		tvMethodTitle.setTextSize(Utils.getTextSize());
		tvMethodTitle.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
		tvMethodTitle.setTextColor(Utils.getTextColor());

		tvMethod.setTextSize(Utils.getTextSize());
		tvMethod.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
		tvMethod.setGravity(Utils.getTextAlignment());
		tvMethod.setLineSpacing(0.0f, (float) Utils.getTextSpacing());
		tvMethod.setTextColor(Utils.getTextColor());

		tvBanavaniRitTitle.setTextSize(Utils.getTextSize());
		tvBanavaniRitTitle.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
		tvBanavaniRitTitle.setTextColor(Utils.getTextColor());

		tvBanavaniRit.setTextSize(Utils.getTextSize());
		tvBanavaniRit.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
		tvBanavaniRit.setGravity(Utils.getTextAlignment());
		tvBanavaniRit.setLineSpacing(0.0f, (float) Utils.getTextSpacing());
		tvBanavaniRit.setTextColor(Utils.getTextColor());
	}

	/**
	 * Re-reads the stored id list, then either removes the first entry equal to id or appends id,
	 * flips isFavourite and the icon, and saves the list. If reading throws, nothing changes; if
	 * saving throws, the field and icon are already flipped but the stored list is not.
	 */
	private void favoriteUnfavorite(Boolean isFavouriteCheck) {
		try {
			ArrayList<String> favoriteIdList = Preferences.getFavouriteId();
			if (isFavouriteCheck) {   //remove from fav
				for (int i = 0; i < favoriteIdList.size(); i++) {
					if (id.equals(favoriteIdList.get(i))) {
						favoriteIdList.remove(i);
						break;
					}
				}
				isFavourite = false;
				ivFavorite.setImageResource(R.drawable.icon_favourite);
			} else {   // add to fav
				favoriteIdList.add(id);
				isFavourite = true;
				ivFavorite.setImageResource(R.drawable.icon_unfavourite);
			}

			// Passing the list through a HashSet drops duplicates, so an id appended twice is
			// stored once; the saved order follows the set's iteration order, not insertion order.
			HashSet<String> hashSet = new HashSet<>();
			hashSet.addAll(favoriteIdList);
			favoriteIdList.clear();
			favoriteIdList.addAll(hashSet);

			Preferences.setFavouriteId(favoriteIdList);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}

}
