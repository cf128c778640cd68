/*
 * Runs single SQL statements through a SQLiteOpenHelper, opening a writable database for each call
 * and closing it before returning; true means the statement ran, false means it threw.
 */
package com.zaldenix.toelflistening.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据服务
 */
public class DatabaseService {
	private SQLiteOpenHelper helper;
	private SQLiteDatabase database;

	public DatabaseService(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	/**
	 * 执行SQL
	 */
	public boolean exeSql(String sqlString, Object[] objects) {
		database = this.helper.getWritableDatabase();
		try {
			database.execSQL(sqlString, objects);
			database.close();
			return true;
		} catch (Exception ex) {
		} finally {
			// Closes the database on the exception path; after a successful close isOpen is false,
			// so this does nothing.
			if (database.isOpen()) {
				database.close();
			}
		}
		return false;
	}

	/**
	 * 执行SQL
	 */
	public boolean exeSql(String sqlString) {
		database = this.helper.getWritableDatabase();
		try {
			database.execSQL(sqlString);
			database.close();
			return true;
		} catch (Exception ex) {
		} finally {
			if (database.isOpen()) {
				database.close();
			}
		}
		return false;
	}
}
