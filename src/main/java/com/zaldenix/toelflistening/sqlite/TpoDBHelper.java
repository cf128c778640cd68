/*
 * Reads one title's timed sentences, questions and explanations, and a pack's list of audio files,
 * from the tpo database that TpoDBManager opens. Each method opens a connection, runs one
 * parameterised query, copies every row into a new entity in query order, then closes the cursor
 * and the database. Callers therefore get detached lists, and nothing stays open between calls. A
 * title or pack with no rows yields an empty list, and the reads may be called in any order.
 */
package com.zaldenix.toelflistening.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.toelflistening.entity.Answer;
import com.zaldenix.toelflistening.entity.DownTest;
import com.zaldenix.toelflistening.entity.Explain;
import com.zaldenix.toelflistening.entity.Text;

import java.util.ArrayList;

/**
 * Reads the tpo database: a title's timed sentences, questions and explains, and the audio files
 * of a pack.
 */
public class TpoDBHelper {
	private Context context;

	public TpoDBHelper(Context context) {
		this.context = context;
	}

	private SQLiteDatabase open() {
		return new TpoDBManager(context).openDatabase(TpoDBManager.DB_PATH + "/" + TpoDBManager.DB_NAME);
	}

	/** One row per question; AnswerText holds the options, one a line ("A. ..."). */
	public ArrayList<Answer> getAnswers(int titleNum) {
		ArrayList<Answer> list = new ArrayList<Answer>();
		SQLiteDatabase db = open();
		// rawQuery takes only string arguments, so the title number is passed as text. The
		// positional getters below must follow this column list exactly.
		Cursor c = db.rawQuery("SELECT TitleNum, TestType, QuesIndex, AnswerNum, AnswerText, IsSingle, Answer,"
				+ " PartType, Sound, QuesImage, QuesText FROM Answer WHERE TitleNum = ? ORDER BY QuesIndex",
				new String[] { String.valueOf(titleNum) });
		while (c.moveToNext()) {
			Answer a = new Answer();
			a.TitleNum = c.getInt(0);
			a.TestType = c.getInt(1);
			a.QuesIndex = c.getInt(2);
			a.AnswerNum = c.getInt(3);
			a.AnswerText = c.getString(4);
			a.IsSingle = c.getInt(5);
			a.Answer = c.getString(6);
			a.PartType = c.getInt(7);
			a.Sound = c.getString(8);
			a.QuesImage = c.getString(9);
			a.QuesText = c.getString(10);
			list.add(a);
		}
		c.close();
		db.close();
		return list;
	}

	/** Sentences in order; Timing is the second each one starts at. */
	public ArrayList<Text> getTexts(int titleNum) {
		ArrayList<Text> list = new ArrayList<Text>();
		SQLiteDatabase db = open();
		// Ordering by SenIndex returns the sentences in their stored sequence, whatever order the
		// table holds them in.
		Cursor c = db.rawQuery("SELECT TitleNum, TestType, SenIndex, Timing, Sentence, PartType, Sound, TitleName"
				+ " FROM Text WHERE TitleNum = ? ORDER BY SenIndex", new String[] { String.valueOf(titleNum) });
		while (c.moveToNext()) {
			Text t = new Text();
			t.TitleNum = c.getInt(0);
			t.TestType = c.getInt(1);
			t.SenIndex = c.getInt(2);
			t.Timing = c.getInt(3);
			t.Sentence = c.getString(4);
			t.PartType = c.getInt(5);
			t.Sound = c.getString(6);
			t.TitleName = c.getString(7);
			list.add(t);
		}
		c.close();
		db.close();
		return list;
	}

	/**
	 * One explanation per question of the title. The list is sorted by QuesIndex, as getAnswers
	 * is, so the two lists can be paired by that index.
	 */
	public ArrayList<Explain> getExplains(int titleNum) {
		ArrayList<Explain> list = new ArrayList<Explain>();
		SQLiteDatabase db = open();
		Cursor c = db.rawQuery("SELECT TitleNum, TestType, PartType, QuesIndex, Explain, Sound FROM Explain"
				+ " WHERE TitleNum = ? ORDER BY QuesIndex", new String[] { String.valueOf(titleNum) });
		while (c.moveToNext()) {
			Explain e = new Explain();
			e.TitleNum = c.getInt(0);
			e.TestType = c.getInt(1);
			e.PartType = c.getInt(2);
			e.QuesIndex = c.getInt(3);
			e.Explain = c.getString(4);
			e.Sound = c.getString(5);
			list.add(e);
		}
		c.close();
		db.close();
		return list;
	}

	/** The pack's audio files, one per title (sound is the base name, e.g. "TPO1-1"). */
	public ArrayList<DownTest> getDownTests(String packName) {
		ArrayList<DownTest> list = new ArrayList<DownTest>();
		SQLiteDatabase db = open();
		// FilesDownProcessBar builds each file's folder, name and download URL from the PackName
		// and Sound read here.
		Cursor c = db.rawQuery("SELECT TitleNum, Sound, PackName FROM DownTest WHERE PackName = ? ORDER BY TitleNum",
				new String[] { packName });
		while (c.moveToNext()) {
			DownTest d = new DownTest();
			d.titleNum = c.getInt(0);
			d.sound = c.getString(1);
			d.packName = c.getString(2);
			list.add(d);
		}
		c.close();
		db.close();
		return list;
	}

	/**
	 * Counts the same rows getDownTests would return, without loading them. COUNT(*) always yields
	 * exactly one row, so moveToFirst succeeds, and an unknown pack gives 0.
	 */
	public int getDownTestsNum(String packName) {
		SQLiteDatabase db = open();
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM DownTest WHERE PackName = ?", new String[] { packName });
		c.moveToFirst();
		int num = c.getInt(0);
		c.close();
		db.close();
		return num;
	}
}
