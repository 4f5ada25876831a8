/*
 * Robolectric tests that start the app through its manifest launcher entry and check
 * NastaListActivity. They cover the bundled recipes on a fresh install, recovery after a failed
 * database copy, the extras a row tap sends, and the favourites view reloading after the detail
 * screen saves one. The helpers reach the ListView as the content frame's first child and read
 * names from the row maps.
 */
package com.gallatro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gallatro.CakeRecipeApplication;
import com.gallatro.R;
import com.gallatro.database.DatabaseHelper;
import com.gallatro.utils.Constants;

import java.io.IOException;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NastaListActivityTest {

	/** Opens the screen that the manifest names for MAIN/LAUNCHER, as a phone would. */
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Resolving the class from the launch intent makes the test follow whatever the manifest
		// marks as launcher.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	static ListView list(Activity activity) {
		// NastaListActivity sets a bare ListView as its content view, so the ListView is the
		// content frame's first child.
		return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static String name(ListView listView, int position) {
		// Each item is the HashMap row that the SimpleAdapter was given.
		return (String) ((Map<?, ?>) listView.getItemAtPosition(position)).get(Constants.recipe_name);
	}

	@Test
	public void startsTheAppAndListsTheAssetRecipesOnAFreshInstall() throws Exception {
		Activity activity = launch().get();

		assertSame(RuntimeEnvironment.getApplication(), CakeRecipeApplication.getInstance());
		// The application start is expected to have logged under the MultiDex tag.
		assertFalse(ShadowLog.getLogsForTag("MultiDex").isEmpty());
		ListView listView = list(activity);
		assertEquals(3, listView.getCount());
		assertEquals("Dhokla", name(listView, 0));
		assertEquals("Thepla", name(listView, 2));
	}

	@Test
	public void aFailedFirstCopyIsReportedAndDoneAgainOnTheNextStart() throws Exception {
		// CopyDatabase is overridden to fail as a full disk would, and CreateDatabase must pass
		// the IOException on.
		DatabaseHelper failing = new DatabaseHelper(RuntimeEnvironment.getApplication()) {
			@Override
			public void CopyDatabase() throws IOException {
				throw new IOException("No space left on device");
			}
		};
		try {
			failing.CreateDatabase();
			fail();
		} catch (IOException expected) {
		}

		// The failed copy must not stop the next launch from listing all 3 recipes.
		assertEquals(3, list(launch().get()).getCount());
	}

	@Test
	public void tappingARowOpensItsRecipe() throws Exception {
		Activity activity = launch().get();
		ListView listView = list(activity);

		// Position 2 is the third row, recipe id "3", Thepla; the view can be null because the
		// listener uses only the position.
		listView.performItemClick(null, 2, 2);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NastaDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra(Constants.recipe_id));
		assertEquals("Thepla", intent.getStringExtra(Constants.recipe_name));
		assertEquals("Thepla", intent.getStringExtra(Constants.recipe_image));
		assertTrue(intent.getStringExtra(Constants.recipe_ingradients).startsWith("Wheat flour"));
		assertTrue(intent.getStringExtra(Constants.recipe_method).startsWith("Knead"));
	}

	@Test
	public void favouritesListShowsTheSavedIdsAndReloadsAfterAChange() throws Exception {
		ActivityController<? extends Activity> controller = launch();
		Activity activity = controller.get();
		ListView listView = list(activity);
		listView.performItemClick(null, 1, 1);
		// The intent for row 1 is kept so that recipe's detail screen can be opened later.
		Intent detailIntent = shadowOf(activity).getNextStartedActivity();

		activity.onOptionsItemSelected(new RoboMenuItem(NastaListActivity.MENU_FAVOURITE));
		// No favourites are saved yet, so the favourites view is empty.
		assertEquals(0, listView.getCount());

		// Pausing first lets resume run onResume, where the flag set by the favourite tap reloads
		// the same ListView.
		controller.pause();
		Robolectric.buildActivity(NastaDetailActivity.class, detailIntent).setup().get()
				.findViewById(R.id.ivFavorite).performClick();
		controller.resume();
		assertEquals(1, listView.getCount());
		assertEquals("Khandvi", name(listView, 0));
	}
}
