/*
 * Shows recipe names in a ListView that fills the screen, switching through a menu item between
 * every recipe and the saved favourites. loadList replaces nastaList and sets a new adapter over
 * that same list, so a tapped position indexes the map shown in that row. A tap copies the EXTRAS
 * values of that row into the intent for NastaDetailActivity.
 */
package com.gallatro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.gallatro.R;
import com.gallatro.database.DatabaseHelper;
import com.gallatro.utils.Constants;
import com.gallatro.utils.Preferences;
import com.gallatro.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists all recipes or the favourites; a tap opens the recipe in NastaDetailActivity.
 */
public class NastaListActivity extends AppCompatActivity {

	/**
	 * These are the row keys sent to the detail screen; a key missing from a row map is sent as a
	 * null extra.
	 */
	private static final String[] EXTRAS = {Constants.recipe_id, Constants.recipe_name,
			Constants.recipe_ingradients, Constants.recipe_method, Constants.recipe_image};

	static final int MENU_FAVOURITE = 1;

	private DatabaseHelper databaseHelper;
	private ListView lvNasta;
	private ArrayList<HashMap<String, String>> nastaList = new ArrayList<>();
	private boolean showFavourite = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lvNasta = new ListView(this);
		setContentView(lvNasta);
		databaseHelper = new DatabaseHelper(this);
		try {
			// If the database cannot be set up, the screen closes before any listener or list is
			// attached.
			databaseHelper.CreateDatabase();
		} catch (IOException e) {
			finish();
			return;
		}
		lvNasta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NastaListActivity.this, NastaDetailActivity.class);
				for (String key : EXTRAS) {
					intent.putExtra(key, nastaList.get(position).get(key));
				}
				startActivity(intent);
			}
		});
		loadList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before reloading, so one favourite change causes one reload;
		// returning with no change keeps the current list.
		if (Utils.isFavorite) {
			Utils.isFavorite = false;
			loadList();
		}
	}

	private void loadList() {
		if (showFavourite) {
			try {
				// The saved ids are joined with commas, so [3, 5] becomes "3,5". If reading them
				// fails, nastaList keeps its previous rows and the adapter is rebuilt on those
				// rows.
				nastaList = databaseHelper.getNastaCateFavouriteList(TextUtils.join(",", Preferences.getFavouriteId()));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		} else {
			nastaList = databaseHelper.getNastaCateList();
		}
		lvNasta.setAdapter(new SimpleAdapter(this, nastaList, android.R.layout.simple_list_item_1,
				new String[]{Constants.recipe_name}, new int[]{android.R.id.text1}));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The label names the view that a tap switches to: it reads Favourite while all recipes
		// show, and AllRecipes after the toggle.
		menu.add(0, MENU_FAVOURITE, 0, showFavourite ? R.string.AllRecipes : R.string.Favourite)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_FAVOURITE) {
			showFavourite = !showFavourite;
			loadList();
			// The menu is rebuilt here so that its label follows the new value of showFavourite.
			invalidateOptionsMenu();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
