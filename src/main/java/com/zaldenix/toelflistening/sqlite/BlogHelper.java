/*
 * Reads and writes the Blog table of the database that ImportLibDatabase locates for this package,
 * opening a new connection for each call and closing it before returning. insertBlogs swaps the
 * whole table in one transaction, and getBlogs pages through it in blog-id order.
 */
package com.zaldenix.toelflistening.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.core.common.sqlite.ImportLibDatabase;
import com.zaldenix.toelflistening.entity.BlogContent;

import java.util.ArrayList;

/**
 * The news list's cache in the lib database.
 */
public class BlogHelper {
	private Context context;

	public BlogHelper(Context context) {
		this.context = context;
	}

	private SQLiteDatabase open() {
		ImportLibDatabase lib = new ImportLibDatabase(context);
		lib.setPackageName(context.getPackageName());
		return lib.openDatabase(lib.getDBPath());
	}

	/** Replaces the cache with these posts. */
	public void insertBlogs(ArrayList<BlogContent> blogs) {
		SQLiteDatabase db = open();
		db.beginTransaction();
		try {
			// Deleting inside the same transaction means a failed insert rolls back to the old
			// posts rather than leaving an empty table.
			db.execSQL("DELETE FROM Blog");
			for (BlogContent b : blogs) {
				// Bound arguments carry the values, so quotes in a subject or message need no
				// escaping.
				db.execSQL("INSERT INTO Blog (blogid, subject, message, username, uid, dateline, viewnum, replynum, pic)"
						+ " VALUES (?,?,?,?,?,?,?,?,?)", new Object[] { b.blogid, b.subject, b.message, b.username,
						b.uid, b.dateline, b.viewnum, b.replynum, b.pic });
			}
			// Without this mark, endTransaction rolls everything back, the delete included.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Cached posts ordered by blog id, newest first when newestFirst is 1; skips offset posts and
	 * returns at most count of them (0: all).
	 */
	public ArrayList<BlogContent> getBlogs(int offset, int count, int newestFirst) {
		ArrayList<BlogContent> list = new ArrayList<BlogContent>();
		SQLiteDatabase db = open();
		// CAST sorts ids as numbers, so 9 comes before 10, where text order would put 10 first.
		Cursor c = db.rawQuery("SELECT _id, blogid, subject, message, username, uid, dateline, viewnum, replynum, pic"
				+ " FROM Blog ORDER BY CAST(blogid AS INTEGER) " + (newestFirst == 1 ? "DESC" : "ASC")
				+ " LIMIT ? OFFSET ?", new String[] { String.valueOf(count > 0 ? count : -1), String.valueOf(offset) });
		while (c.moveToNext()) {
			BlogContent b = new BlogContent();
			// Columns are read by position, in the order the SELECT lists them.
			b._id = c.getInt(0);
			b.blogid = c.getString(1);
			b.subject = c.getString(2);
			b.message = c.getString(3);
			b.username = c.getString(4);
			b.uid = c.getString(5);
			b.dateline = c.getString(6);
			b.viewnum = c.getString(7);
			b.replynum = c.getString(8);
			b.pic = c.getString(9);
			list.add(b);
		}
		c.close();
		db.close();
		return list;
	}
}
