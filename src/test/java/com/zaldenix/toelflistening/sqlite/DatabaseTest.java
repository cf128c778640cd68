/*
 * Tests the course database's version handling through CDBManager and CourseInfoHelper, and
 * DatabaseService.exeSql against a throwaway SQLite helper.
 */
package com.zaldenix.toelflistening.sqlite;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldenix.toelflistening.HostTest;

import org.junit.Test;

public class DatabaseTest extends HostTest {

	@Test
	public void versionRiseReplacesTheDatabaseEqualVersionKeepsIt() {
		// Opening with the same pair (9, 10) twice keeps the download mark on course 1; moving to
		// (10, 11) gives a database whose mark is back to 0.
		openCourse(9, 10);
		new CourseInfoHelper(app).setIsDownLoad("1", 1);
		openCourse(9, 10);
		assertEquals(1, new CourseInfoHelper(app).getCourseContents().get(0).IsDownload);
		openCourse(10, 11);
		assertEquals(0, new CourseInfoHelper(app).getCourseContents().get(0).IsDownload);
	}

	private void openCourse(int last, int current) {
		CDBManager manager = new CDBManager(app);
		manager.setVersion(last, current);
		manager.openDatabase();
		manager.closeDatabase();
	}

	@Test
	public void exeSqlRunsAStatementWithItsArgumentsAndABadOneGivesFalse() {
		// onCreate makes the one table on first open; onUpgrade is empty since the version stays
		// 1.
		SQLiteOpenHelper helper = new SQLiteOpenHelper(app, "exe.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE Word (Word TEXT, Count INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		DatabaseService service = new DatabaseService(helper);
		assertTrue(service.exeSql("INSERT INTO Word VALUES (?, ?)", new Object[] { "glacier", 3 }));
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT Word, Count FROM Word", null);
		assertTrue(c.moveToFirst());
		assertEquals("glacier", c.getString(0));
		assertEquals(3, c.getInt(1));
		c.close();
		db.close();
		// A missing table makes exeSql return false rather than throw.
		assertFalse(service.exeSql("INSERT INTO NoSuchTable VALUES (1)"));
	}
}
