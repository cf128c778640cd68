/*
 * Provides the course SQLite database from a file under the package data directory, copying it
 * from a raw resource when the file is absent. Callers give the bundled version through
 * setVersion, and then openDatabase compares it with the version stored in ConfigManager. A higher
 * bundled version deletes the old file and records the new number, so the copy runs again. The
 * opened handle stays in the database field until closeDatabase.
 */
package com.zaldenix.toelflistening.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.zaldenix.core.me.manager.ConfigManager;
import com.zaldenix.toelflistening.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CDBManager {
	public static final String DB_NAME = "course.sqlite";
	/* 应用包名 */
	public static final String PACKAGE_NAME = "com.zaldenix.toelflistening";
	/**
	 * Built once at class load; with the usual "/data" data directory this gives
	 * "/data/data/com.zaldenix.toelflistening".
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;

	private Context context;
	private SQLiteDatabase database;
	private int lastVersion;
	private int currentVersion;

	/**
	 * Copy chunk size in bytes; each import allocates this whole array.
	 */
	private final int BUFFER_SIZE = 3000000;

	/** 进行版本验证的标志常数 */
	private static final String LASTDATABASEVERSION = "cdb_database_version";

	public CDBManager(Context cont) {
		context = cont;
	}

	public void setVersion(int lastVeision, int curVersion) {
		lastVersion = lastVeision;
		currentVersion = curVersion;
	}

	/** 加载打开已有的数据库，如果没有数据库文件，从资源中导入 */
	public void openDatabase() {
		this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}

	/**
	 * 说明 : 加载数据库，版本提高时删除旧数据库文件后重新导入<br>
	 */
	public SQLiteDatabase openDatabase(String dbfile) {
		// Replaces any lastVersion given to setVersion with the stored value, so only
		// currentVersion from setVersion affects this check.
		lastVersion = ConfigManager.Instance().loadInt(
				LASTDATABASEVERSION);

		File database = new File(dbfile);
		SQLiteDatabase db;

		// Example: a stored 3 with setVersion(x, 4) deletes the file and reimports it, while a
		// stored 4 with a current 4 keeps the existing file.
		if (currentVersion > lastVersion) {// 版本号提高，删除旧数据库后重新导入
			if (database.exists())
				database.delete();
			// The version is saved before copying; a later open with the same numbers takes the
			// else branch, where a missing file is still copied.
			ConfigManager.Instance().putInt(
					LASTDATABASEVERSION, currentVersion);
			db = loadDataBase(dbfile);
		} else {// 版本号未提高，加载本地数据库
			db = loadDataBase(dbfile);
		}
		return db;
	}

	private SQLiteDatabase loadDataBase(String dbfile) {
		SQLiteDatabase database = null;
		try {
			// Copies only when the file is missing, which is why openDatabase deletes it to force
			// a fresh import.
			if (!(new File(dbfile).exists())) {// 判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
				InputStream is = this.context.getResources().openRawResource(
						R.raw.course); // 欲导入的数据库
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns -1 at end of stream, which ends the loop; each chunk is written
				// with its actual byte count.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);

		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
		// Null if the copy threw a file or IO exception.
		return database;
	}

	/** 关闭数据库 */
	public void closeDatabase() {
		if (this.database != null)
			this.database.close();
	}

}
