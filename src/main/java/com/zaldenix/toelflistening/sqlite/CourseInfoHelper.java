/*
 * Reads and updates the CourseContent and MbText tables of the course database that CDBManager
 * opens. Every public method opens its own connection through open() and closes it before
 * returning, so no connection is held between calls and the helper keeps only the Context.
 * Progress and download state are written one row at a time by id, while MbText rows are written
 * as one batch.
 */
package com.zaldenix.toelflistening.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.toelflistening.entity.CourseContent;
import com.zaldenix.toelflistening.entity.MbText;

import java.util.ArrayList;

/**
 * The micro class's course contents and their MbText rows in course.sqlite.
 */
public class CourseInfoHelper {
	private Context context;

	public CourseInfoHelper(Context context) {
		this.context = context;
	}

	/**
	 * Builds a new CDBManager on every call and opens the file at DB_PATH/DB_NAME. The caller owns
	 * the returned database and must close it.
	 */
	private SQLiteDatabase open() {
		return new CDBManager(context).openDatabase(CDBManager.DB_PATH + "/" + CDBManager.DB_NAME);
	}

	/**
	 * Runs one write statement with the arguments bound in order to its ? marks, on a connection
	 * opened and closed just for it.
	 */
	private void exec(String sql, Object... args) {
		SQLiteDatabase db = open();
		db.execSQL(sql, args);
		db.close();
	}

	public ArrayList<CourseContent> getCourseContents() {
		ArrayList<CourseContent> list = new ArrayList<CourseContent>();
		SQLiteDatabase db = open();
		// The getter indexes below follow this column list position by position. Reordering the
		// SELECT means renumbering every read.
		Cursor c = db.rawQuery("SELECT id, btid, Progress, btname, titleName, PackId, IsDownload, lesson, IsFree, cost"
				+ " FROM CourseContent ORDER BY id", null);
		while (c.moveToNext()) {
			CourseContent cc = new CourseContent();
			cc.id = c.getInt(0);
			cc.btid = c.getInt(1);
			cc.Progress = c.getFloat(2);
			cc.btname = c.getString(3);
			cc.titleName = c.getString(4);
			cc.PackId = c.getInt(5);
			cc.IsDownload = c.getInt(6);
			cc.lesson = c.getString(7);
			// IsFree is stored as an integer, and only the value 1 reads as true.
			cc.IsFree = c.getInt(8) == 1;
			cc.cost = c.getDouble(9);
			list.add(cc);
		}
		c.close();
		db.close();
		return list;
	}

	public void setProgress(String id, float progress) {
		exec("UPDATE CourseContent SET Progress = ? WHERE id = ?", progress, id);
	}

	/** 0 never, 1 downloaded, 2 downloading. */
	public void setIsDownLoad(String id, int isDownload) {
		exec("UPDATE CourseContent SET IsDownload = ? WHERE id = ?", isDownload, id);
	}

	/** Rows are known by id; fetching them again replaces them. */
	public void insertMbText(ArrayList<MbText> mbTexts) {
		SQLiteDatabase db = open();
		// Every row goes into one transaction. If any insert throws, setTransactionSuccessful is
		// never reached and endTransaction rolls the batch back, so the list is saved whole or not
		// at all.
		db.beginTransaction();
		try {
			for (MbText m : mbTexts) {
				db.execSQL("INSERT OR REPLACE INTO MbText (id, PackId, TitleId, seconds, imageName, type, number, answer)"
						+ " VALUES (?,?,?,?,?,?,?,?)", new Object[] { m.id, m.PackId, m.TitleId, m.seconds, m.imageName,
						m.type, m.number, m.answer });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
