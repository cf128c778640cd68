/*
 * Points ImportLibDatabase at user.sqlite, kept in the same folder as the course database. It is
 * imported from the raw resource user under its own stored version key, separate from the tpo
 * database's key.
 */
package com.zaldenix.toelflistening.sqlite;

import android.content.Context;

import com.zaldenix.core.common.sqlite.ImportLibDatabase;
import com.zaldenix.toelflistening.R;

/**
 * Imports the user database (packs, titles, favourites, study and test records, favourite
 * words) from res/raw
 * into the app's data folder, again when the version rises.
 */
public class ZDBManager extends ImportLibDatabase {
	public static final String DB_NAME = "user.sqlite";
	public static final String DB_PATH = CDBManager.DB_PATH;

	public ZDBManager(Context cont) {
		super(cont, R.raw.user, "zdb_database_version");
	}

	public void openDatabase() {
		openDatabase(DB_PATH + "/" + DB_NAME);
	}
}
