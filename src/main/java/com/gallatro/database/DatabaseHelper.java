/*
 * Ships a prebuilt SQLite database as an asset, copies it into the app's databases directory, and
 * reads recipe rows from its nastaGuj_rcp table as lists of string maps keyed by Constants column
 * names. The constructor sets the static DATABASE_PATH that CheckDatabase and CopyDatabase share.
 * CreateDatabase should run before the query methods: it copies the asset when CheckDatabase
 * cannot open a file there. onCreate is empty because the schema comes from the asset. onUpgrade
 * replaces the file with a fresh copy when the version rises.
 */
package com.gallatro.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallatro.utils.Constants;
import com.gallatro.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Set on every construction from the parent of the files directory; a files dir of
	 * /data/data/app/files gives /data/data/app/databases/.
	 */
	private static String DATABASE_PATH = null;
	public static final String DATABASE_NAME = "nasta_guj_recipe_1";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which recopies the
	 * asset over the old file.
	 */
	private static final int DATABASE_VERSION = 1;
	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		DATABASE_PATH = context.getFilesDir().getParent()
				+ "/databases/";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < newVersion) {

			// Same path as DATABASE_PATH plus DATABASE_NAME. Copy errors after the delete are
			// swallowed.
			File fi = new File(context.getFilesDir().getParent() + "/databases/" + DATABASE_NAME);
			if (fi.exists()) {
				fi.delete();
			}

			try {
				CopyDatabase();
			} catch (Exception e) {
			}
		}

	}

	public void CreateDatabase() throws IOException {
		boolean DBExist = CheckDatabase();
		if (!DBExist) {
			// Opening once creates the databases directory and a file for CopyDatabase to
			// overwrite; closing it first lets the next open read the copy.
			this.getReadableDatabase();
			this.close();
			try {
				CopyDatabase();
			} catch (Exception e) {
				e.printStackTrace();
				// An empty or partial file would pass CheckDatabase; drop it so the next start
				// copies again, and tell the caller.
				context.deleteDatabase(DATABASE_NAME);
				throw e;
			}
		}
	}

	/**
	 * Returns true only when the file opens read-write; any exception while opening counts as no
	 * database. The handle is closed straight away.
	 */
	public boolean CheckDatabase() {
		SQLiteDatabase checkData = null;
		try {
			String CheckFileName = DATABASE_PATH + DATABASE_NAME;
			checkData = SQLiteDatabase.openDatabase(CheckFileName, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
		}

		if (checkData != null) {
			checkData.close();
		}

		return checkData != null;
	}

	/**
	 * Streams the asset to the database path in 1048-byte chunks, overwriting any file already
	 * there; the loop ends once read returns 0 or -1.
	 */
	public void CopyDatabase() throws IOException {
		String CopyFileName = DATABASE_PATH + DATABASE_NAME;
		InputStream fin;
		fin = context.getAssets().open(DATABASE_NAME);
		OutputStream fout = new FileOutputStream(CopyFileName);
		int Length;
		byte[] Buffer = new byte[1048];
		while ((Length = fin.read(Buffer)) > 0) {
			fout.write(Buffer, 0, Length);
		}
		fout.flush();
		fout.close();
		fin.close();
	}

	/**
	 * Returns one map per table row, or an empty list when there are none. Name, ingredients and
	 * method pass through Utils.getStr, while id and image are stored as read. Closing db closes
	 * the helper's shared connection, so the next call reopens it.
	 */
	public ArrayList<HashMap<String, String>> getNastaCateList() {
		ArrayList<HashMap<String, String>> catList = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM nastaGuj_rcp", null);
		if (c != null && c.moveToFirst()) {
			do {
				HashMap<String, String> hashMapRow = new HashMap<String, String>();
				hashMapRow.put(Constants.recipe_id, String.valueOf(c.getString(c.getColumnIndex(Constants.recipe_id))));
				hashMapRow.put(Constants.recipe_name, Utils.getStr(c.getString(c.getColumnIndex(Constants.recipe_name))));
				hashMapRow.put(Constants.recipe_ingradients, Utils.getStr(c.getString(c.getColumnIndex(Constants.recipe_ingradients))));
				hashMapRow.put(Constants.recipe_method, Utils.getStr(c.getString(c.getColumnIndex(Constants.recipe_method))));
				hashMapRow.put(Constants.recipe_image, c.getString(c.getColumnIndex(Constants.recipe_image)));
				catList.add(hashMapRow);
			} while (c.moveToNext());

			c.close();
			db.close();
		} else {
			c.close();
			db.close();
		}
		return catList;
	}

	/**
	 * favouriteId is pasted straight into the IN clause, so it must be a comma-separated list of
	 * id values; for example "3,7" yields "where <id column> in (3,7)". Rows are built exactly as
	 * in getNastaCateList.
	 */
	public ArrayList<HashMap<String, String>> getNastaCateFavouriteList(final String favouriteId) {
		ArrayList<HashMap<String, String>> catList = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM nastaGuj_rcp where " + Constants.recipe_id + " in (" + favouriteId + ")", null);
		if (c != null && c.moveToFirst()) {
			do {
				HashMap<String, String> hashMapRow = new HashMap<String, String>();
				hashMapRow.put(Constants.recipe_id, String.valueOf(c.getString(c.getColumnIndex(Constants.recipe_id))));
				hashMapRow.put(Constants.recipe_name, Utils.getStr(c.getString(c.getColumnIndex(Constants.recipe_name))));
				hashMapRow.put(Constants.recipe_ingradients, Utils.getStr(c.getString(c.getColumnIndex(Constants.recipe_ingradients))));
				hashMapRow.put(Constants.recipe_method, Utils.getStr(c.getString(c.getColumnIndex(Constants.recipe_method))));
				hashMapRow.put(Constants.recipe_image, c.getString(c.getColumnIndex(Constants.recipe_image)));
				catList.add(hashMapRow);
			} while (c.moveToNext());

			c.close();
			db.close();
		} else {
			c.close();
			db.close();
		}
		return catList;
	}

}
