/*
 * Stores the favourite recipe ids in the default shared preferences as one Base64 string of a
 * Java-serialized ArrayList, and reads them back the same way. A missing entry reads as an empty
 * list, so callers get no null.
 */
package com.gallatro.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.gallatro.CakeRecipeApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Keeps the favourite recipe ids in the app's shared preferences as a serialized list.
 */
public class Preferences {

	private static final String FAVOURITE_ID = "favourite_id";

	static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(CakeRecipeApplication.getAppContext());
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<String> getFavouriteId() throws IOException, ClassNotFoundException {
		String saved = getPreferences().getString(FAVOURITE_ID, null);
		if (saved == null) {
			return new ArrayList<>();
		}
		// This reverses setFavouriteId by decoding the Base64 into bytes and then calling
		// readObject; bytes that are not a serialized stream make this throw IOException.
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)));
		return (ArrayList<String>) in.readObject();
	}

	public static void setFavouriteId(ArrayList<String> favouriteId) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(favouriteId);
		// Closing flushes the object stream before its bytes are taken.
		out.close();
		// apply saves without blocking, and later reads in this process see the new list at once.
		getPreferences().edit().putString(FAVOURITE_ID, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
	}
}
