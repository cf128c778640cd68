package com.zaldenix.toelflistening.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaldenix.core.me.manager.ConfigManager;
import com.zaldenix.toelflistening.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Imports the tpo database (the titles' texts, answers, explains and download lists) from
 * res/raw as CDBManager does the course database.
 */
public class TpoDBManager {
	public static final String DB_NAME = "tpo.sqlite";
	public static final String DB_PATH = CDBManager.DB_PATH;

	private Context context;
	private SQLiteDatabase database;
	private int lastVersion;
	private int currentVersion;

	private static final String LASTDATABASEVERSION = "tpodb_database_version";

	public TpoDBManager(Context cont) {
		context = cont;
	}

	public void setVersion(int lastVeision, int curVersion) {
		lastVersion = lastVeision;
		currentVersion = curVersion;
	}

	public void openDatabase() {
		this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}

	/** A higher version deletes the file first, so the bundled database is imported again. */
	public SQLiteDatabase openDatabase(String dbfile) {
		lastVersion = ConfigManager.Instance().loadInt(LASTDATABASEVERSION);
		if (currentVersion > lastVersion) {
			File file = new File(dbfile);
			if (file.exists())
				file.delete();
			ConfigManager.Instance().putInt(LASTDATABASEVERSION, currentVersion);
		}
		return loadDataBase(dbfile);
	}

	private SQLiteDatabase loadDataBase(String dbfile) {
		try {
			if (!(new File(dbfile).exists())) {
				InputStream is = context.getResources().openRawResource(R.raw.tpo);
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
		return null;
	}

	public void closeDatabase() {
		if (this.database != null)
			this.database.close();
	}
}
