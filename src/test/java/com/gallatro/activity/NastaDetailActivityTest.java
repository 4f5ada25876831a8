/*
 * Robolectric tests of NastaDetailActivity, each opening it with the extras that the list screen
 * sends for recipe 3. They check the shown text, the stored text settings, the favourite toggle
 * kept in Preferences, sharing behind the storage permission, and where the ads appear. The Utils
 * ad flag is static, so the ad test sets it before opening the screen.
 */
package com.gallatro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallatro.R;
import com.gallatro.utils.Constants;
import com.gallatro.utils.Preferences;
import com.gallatro.utils.Utils;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NastaDetailActivityTest {

	/** Opens recipe 3 with the five extras that the list screen sends. */
	private static NastaDetailActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NastaDetailActivity.class)
				.putExtra(Constants.recipe_id, "3")
				.putExtra(Constants.recipe_name, "Thepla")
				.putExtra(Constants.recipe_ingradients, "Wheat flour, fenugreek")
				.putExtra(Constants.recipe_method, "Knead and cook")
				.putExtra(Constants.recipe_image, "Thepla");
		// setup runs create, start and resume; idling the main looper then runs posted work, such
		// as the full-screen ad's load callback.
		NastaDetailActivity activity = Robolectric.buildActivity(NastaDetailActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static int imageOf(NastaDetailActivity activity, int id) {
		// Drawables are compared by the resource id they were created from, because each load
		// makes a new drawable object.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheRecipeAndHomeFinishes() {
		NastaDetailActivity activity = open();

		assertEquals("Thepla", ((TextView) activity.getSupportActionBar().getCustomView()).getText().toString());
		// The ingredients extra is shown in tvMethod and the method extra in tvBanavaniRit.
		assertEquals("Wheat flour, fenugreek", ((TextView) activity.findViewById(R.id.tvMethod)).getText().toString());
		assertEquals("Knead and cook", ((TextView) activity.findViewById(R.id.tvBanavaniRit)).getText().toString());
		// The image extra "Thepla" resolves to the drawable resource thepla.
		assertEquals(R.drawable.thepla, imageOf(activity, R.id.ivCake));

		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void textFollowsTheStoredSettings() {
		// The settings are written before opening, so the screen reads them while it is created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putFloat("text_size", 24f).putInt("text_color", Color.BLUE).apply();
		NastaDetailActivity activity = open();

		TextView tvBanavaniRit = activity.findViewById(R.id.tvBanavaniRit);
		float density = activity.getResources().getDisplayMetrics().scaledDensity;
		// text_size is taken in sp, so the pixel size is 24 times scaledDensity; at a
		// scaledDensity of 2 that is 48.
		assertEquals(24f * density, tvBanavaniRit.getTextSize(), 0.01f);
		assertEquals(Color.BLUE, tvBanavaniRit.getCurrentTextColor());
	}

	@Test
	public void favouriteTogglesAndHoldsWhenOpenedAgain() throws Exception {
		NastaDetailActivity activity = open();
		// icon_favourite shows while the recipe is not saved; the first tap saves id "3" and
		// switches to icon_unfavourite.
		assertEquals(R.drawable.icon_favourite, imageOf(activity, R.id.ivFavorite));

		activity.findViewById(R.id.ivFavorite).performClick();
		assertEquals("[3]", Preferences.getFavouriteId().toString());
		assertEquals(R.drawable.icon_unfavourite, imageOf(activity, R.id.ivFavorite));

		// A new instance reads the saved ids, so the state holds after reopening; its tap removes
		// the id and leaves an empty list.
		NastaDetailActivity again = open();
		assertEquals(R.drawable.icon_unfavourite, imageOf(again, R.id.ivFavorite));
		again.findViewById(R.id.ivFavorite).performClick();
		assertTrue(Preferences.getFavouriteId().isEmpty());
		assertEquals(R.drawable.icon_favourite, imageOf(again, R.id.ivFavorite));
	}

	@Test
	public void shareAsksForStorageThenSendsTheRecipe() {
		NastaDetailActivity activity = open();
		activity.findViewById(R.id.ivShare).performClick();
		// Without the permission, a tap only requests it; Robolectric records the request as a
		// started activity, and no share intent follows.
		assertEquals("android.permission.WRITE_EXTERNAL_STORAGE",
				shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// An empty result, as when the request is interrupted, starts nothing; a result of 0,
		// PERMISSION_GRANTED, opens the chooser.
		activity.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[0]);
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{0});
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND whose text holds the name, the headings Ingredients and
		// Method, and both bodies.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		for (String part : new String[]{"Thepla", "Ingredients", "Wheat flour, fenugreek", "Method", "Knead and cook"}) {
			assertTrue(text, text.contains(part));
		}

		// Once the permission is granted, a tap skips the request and goes straight to the
		// chooser.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		activity.findViewById(R.id.ivShare).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void bannerSitsInTheAdViewAndFullScreenShowsOnEverySecondOpen() {
		// The flag is static and outlives one screen, so it is reset to make the first open the
		// one without a full-screen ad.
		Utils.isFullScreenLoad = false;
		LinearLayout llytAddView = open().findViewById(R.id.llytAddView);
		assertTrue(llytAddView.getChildAt(0) instanceof AdView);
		assertEquals("Ad", ((AdView) llytAddView.getChildAt(0)).getText().toString());
		assertNull(ShadowDialog.getLatestDialog());

		open();
		// Opens alternate: the second open shows the full-screen dialog, and the third leaves the
		// latest dialog unchanged.
		Dialog second = ShadowDialog.getLatestDialog();
		assertNotNull(second);
		assertTrue(second.isShowing());

		open();
		assertSame(second, ShadowDialog.getLatestDialog());
	}
}
