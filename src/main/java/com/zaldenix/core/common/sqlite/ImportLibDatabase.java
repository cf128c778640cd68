/*
 * Copies a bundled database from a raw resource to a file and opens it. openDatabase compares the
 * version given to setVersion with the one stored under versionKey. When the given version is
 * higher, the old file is deleted and the new version recorded; a missing file is then copied from
 * the resource before opening. setVersion must be called first: with currentVersion left at 0, no
 * refresh happens.
 */
package com.zaldenix.core.common.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.zaldenix.core.me.manager.ConfigManager;
import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.util.CopyFileToSD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Imports the core library's database (the blog cache) from res/raw into the data folder of the
 * package set by setPackageName, again when the version rises. The app's other bundled databases
 * are imported the same way (TpoDBManager, ZDBManager).
 */
public class ImportLibDatabase {
	public static final String DB_NAME = "lib.sqlite";

	private Context context;
	private SQLiteDatabase database;
	private String packageName;
	private int lastVersion;
	private int currentVersion;

	private final int rawId;
	private final String versionKey;

	public ImportLibDatabase(Context cont) {
		this(cont, R.raw.lib, "lib_database_version");
	}

	/** A bundled database: its raw resource and the setting its imported version is kept under. */
	protected ImportLibDatabase(Context cont, int rawId, String versionKey) {
		context = cont;
		this.rawId = rawId;
		this.versionKey = versionKey;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersion(int lastVeision, int curVersion) {
		lastVersion = lastVeision;
		currentVersion = curVersion;
	}

	/** "/data/data/<package>/lib.sqlite" with the usual "/data" data directory. */
	public String getDBPath() {
		return "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + packageName
				+ "/" + DB_NAME;
	}

	public SQLiteDatabase openDatabase(String dbfile) {
		// The lastVersion given to setVersion is overwritten here, so only currentVersion affects
		// the outcome. Example: stored 2 and current 3 deletes the file and stores 3, and the copy
		// below then runs.
		lastVersion = ConfigManager.Instance().loadInt(versionKey);
		if (currentVersion > lastVersion) {
			File file = new File(dbfile);
			if (file.exists())
				file.delete();
			ConfigManager.Instance().putInt(versionKey, currentVersion);
		}
		try {
			if (!(new File(dbfile).exists())) {
				CopyFileToSD.copy(context.getResources().openRawResource(rawId), new FileOutputStream(dbfile));
			}
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
		return database;
	}

	public void closeDatabase() {
		if (this.database != null)
			this.database.close();
	}
}
