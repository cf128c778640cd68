/*
 * Points ImportLibDatabase at tpo.sqlite, which lives in the same folder as the course database.
 * It is imported from the raw resource tpo under its own stored version key, so it is re-imported
 * independently of the other databases.
 */
package com.zaldenix.toelflistening.sqlite;

import android.content.Context;

import com.zaldenix.core.common.sqlite.ImportLibDatabase;
import com.zaldenix.toelflistening.R;

/**
 * Imports the tpo database (the titles' texts, answers, explains and download lists) from res/raw
 * into the app's data folder, again when the version rises.
 */
public class TpoDBManager extends ImportLibDatabase {
	public static final String DB_NAME = "tpo.sqlite";
	public static final String DB_PATH = CDBManager.DB_PATH;

	public TpoDBManager(Context cont) {
		super(cont, R.raw.tpo, "tpodb_database_version");
	}

	public void openDatabase() {
		openDatabase(DB_PATH + "/" + DB_NAME);
	}
}
