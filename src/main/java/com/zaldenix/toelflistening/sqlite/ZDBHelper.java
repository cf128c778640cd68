/*
 * Keeps the learner's own data: pack and title state, study and test records queued for upload,
 * and favourite words. Every call opens a fresh connection through ZDBManager and closes it before
 * returning. Records are read back by the getWillUpload methods while IsUpload is 0, and leave
 * that queue once setIsUpload or setTestRecordIsUpload marks them. The column constants are shared
 * by the inserts and the selects, so the getter indexes in each reader depend on their order.
 */
package com.zaldenix.toelflistening.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.toelflistening.entity.FavoriteWord;
import com.zaldenix.toelflistening.entity.PackInfo;
import com.zaldenix.toelflistening.entity.StudyRecordInfo;
import com.zaldenix.toelflistening.entity.TestRecord;
import com.zaldenix.toelflistening.entity.TitleInfo;

import java.util.ArrayList;

/**
 * Reads and writes the user database: packs, titles (favourite, right count), study and test
 * records waiting for upload, favourite words.
 */
public class ZDBHelper {
	/**
	 * saveStudyRecord binds its values, and getWillUploadStudyRecord reads its columns, by
	 * position in this list.
	 */
	private static final String STUDY_COLUMNS = "uid, appId, appName, TestNumber, TestWorlds, TestMode, Score,"
			+ " UserAnswer, EndFlg, IP, BeginTime, EndTime, Lesson, LessonId, Device, updateTime, DeviceId, IsUpload";
	/**
	 * saveTestRecord binds and getWillUploadTestRecord reads by position in this list, so the
	 * order must stay in step with both.
	 */
	private static final String TEST_COLUMNS = "uid, appId, appName, LessonId, TestNumber, TestIndex, UserAnswer,"
			+ " RightAnswer, AnswerResult, BeginTime, TestTime, IsUpload";
	/**
	 * Includes id, which saveFavoriteWord leaves out. Only getFavoriteWords reads this list.
	 */
	private static final String WORD_COLUMNS = "id, userName, CreateDate, Word, audio, pron, def, examples, lang, isCloud";

	private Context context;

	public ZDBHelper(Context context) {
		this.context = context;
	}

	private SQLiteDatabase open() {
		return new ZDBManager(context).openDatabase(ZDBManager.DB_PATH + "/" + ZDBManager.DB_NAME);
	}

	private void exec(String sql, Object... args) {
		SQLiteDatabase db = open();
		db.execSQL(sql, args);
		db.close();
	}

	/** TitleSum, QuestionSum and RightSum are summed over the pack's titles. */
	public ArrayList<PackInfo> getPackInfos() {
		ArrayList<PackInfo> list = new ArrayList<PackInfo>();
		SQLiteDatabase db = open();
		// The LEFT JOIN keeps packs that have no titles: for them COUNT(t.TitleNum) is 0 and
		// IFNULL turns the null SUMs into 0. Example: a pack whose two titles have QuesNum 3 and 5
		// and RightNum 2 and 4 gives TitleSum 2, QuestionSum 8 and RightSum 6.
		Cursor c = db.rawQuery("SELECT p.id, p.PackName, p.ProductId, p.Progress, p.IsFree, p.IsDownload,"
				+ " p.DownloadState, p.IsVip, COUNT(t.TitleNum), IFNULL(SUM(t.QuesNum), 0), IFNULL(SUM(t.RightNum), 0)"
				+ " FROM PackInfo p LEFT JOIN TitleInfo t ON t.PackName = p.PackName GROUP BY p.id ORDER BY p.id", null);
		while (c.moveToNext()) {
			PackInfo p = new PackInfo();
			p.id = c.getInt(0);
			p.PackName = c.getString(1);
			p.ProductId = c.getString(2);
			p.Progress = c.getFloat(3);
			p.IsFree = c.getInt(4) == 1;
			p.IsDownload = c.getInt(5) == 1;
			p.DownloadState = c.getInt(6);
			p.IsVip = c.getInt(7) == 1;
			p.TitleSum = c.getInt(8);
			p.QuestionSum = c.getInt(9);
			p.RightSum = c.getInt(10);
			list.add(p);
		}
		c.close();
		db.close();
		return list;
	}

	public ArrayList<TitleInfo> getTitleInfos(String packName) {
		return getTitles("PackName = ?", new String[] { packName });
	}

	public ArrayList<TitleInfo> getFavTitleInfos() {
		return getTitles("Favorite = 1", null);
	}

	/**
	 * The where text is pasted straight into the SQL, so only fixed conditions belong there, and
	 * values go through args. args may be null when the condition has no ? marks, as for the
	 * favourite filter.
	 */
	private ArrayList<TitleInfo> getTitles(String where, String[] args) {
		ArrayList<TitleInfo> list = new ArrayList<TitleInfo>();
		SQLiteDatabase db = open();
		Cursor c = db.rawQuery("SELECT TitleNum, PackName, TitleName, TestType, Vip, QuesNum, Handle, Favorite,"
				+ " StudyTime, SoundTime, RightNum, PartType FROM TitleInfo WHERE " + where + " ORDER BY TitleNum", args);
		while (c.moveToNext()) {
			TitleInfo t = new TitleInfo();
			t.TitleNum = c.getInt(0);
			t.PackName = c.getString(1);
			t.TitleName = c.getString(2);
			t.TestType = c.getInt(3);
			t.Vip = c.getInt(4) == 1;
			t.QuesNum = c.getInt(5);
			t.Handle = c.getInt(6);
			t.Favorite = c.getInt(7) == 1;
			t.StudyTime = c.getInt(8);
			t.SoundTime = c.getInt(9);
			t.RightNum = c.getInt(10);
			t.PartType = c.getInt(11);
			list.add(t);
		}
		c.close();
		db.close();
		return list;
	}

	public void setFavoriteTitle(int titleNum, boolean favorite) {
		// Favorite is stored as 1 or 0, which is what the Favorite = 1 filter in getFavTitleInfos
		// expects.
		exec("UPDATE TitleInfo SET Favorite = ? WHERE TitleNum = ?", favorite ? 1 : 0, titleNum);
	}

	public void setRightNum(int titleNum, int rightNum) {
		exec("UPDATE TitleInfo SET RightNum = ? WHERE TitleNum = ?", rightNum, titleNum);
	}

	/**
	 * Writes progress and the download flag together, for every PackInfo row with that name.
	 */
	public void setProgress(String packName, float progress, boolean isDownload) {
		exec("UPDATE PackInfo SET Progress = ?, IsDownload = ? WHERE PackName = ?", progress, isDownload ? 1 : 0,
				packName);
	}

	/** Progress of an audio download, which also marks the pack downloaded (as its caller does). */
	public void setProgress(String packName, float progress) {
		setProgress(packName, progress, true);
	}

	/**
	 * Unlike setProgress, this leaves IsDownload unchanged and selects the row by id rather than
	 * by name.
	 */
	public void setProgressById(String id, float progress) {
		exec("UPDATE PackInfo SET Progress = ? WHERE id = ?", progress, id);
	}

	/** 0 not downloaded, 1 downloaded, 2 downloading. */
	public void setDownloadState(String id, int state) {
		exec("UPDATE PackInfo SET DownloadState = ? WHERE id = ?", state, id);
	}

	/** A record is known by appId and BeginTime; saving it again replaces it. */
	public void saveStudyRecord(StudyRecordInfo r) {
		// Eighteen markers, one per STUDY_COLUMNS entry, with the boolean IsUpload stored as 1 or
		// 0.
		exec("INSERT OR REPLACE INTO StudyRecord (" + STUDY_COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				r.uid, r.appId, r.appName, r.TestNumber, r.TestWorlds, r.TestMode, r.Score, r.UserAnswer, r.EndFlg, r.IP,
				r.BeginTime, r.EndTime, r.Lesson, r.LessonId, r.Device, r.updateTime, r.DeviceId, r.IsUpload ? 1 : 0);
	}

	public ArrayList<StudyRecordInfo> getWillUploadStudyRecord() {
		ArrayList<StudyRecordInfo> list = new ArrayList<StudyRecordInfo>();
		SQLiteDatabase db = open();
		// Selects the records that setIsUpload has not yet marked.
		Cursor c = db.rawQuery("SELECT " + STUDY_COLUMNS + " FROM StudyRecord WHERE IsUpload = 0", null);
		while (c.moveToNext()) {
			StudyRecordInfo r = new StudyRecordInfo();
			r.uid = c.getString(0);
			r.appId = c.getString(1);
			r.appName = c.getString(2);
			r.TestNumber = c.getString(3);
			r.TestWorlds = c.getString(4);
			r.TestMode = c.getString(5);
			r.Score = c.getString(6);
			r.UserAnswer = c.getString(7);
			r.EndFlg = c.getString(8);
			r.IP = c.getString(9);
			r.BeginTime = c.getString(10);
			r.EndTime = c.getString(11);
			r.Lesson = c.getString(12);
			r.LessonId = c.getString(13);
			r.Device = c.getString(14);
			r.updateTime = c.getString(15);
			r.DeviceId = c.getString(16);
			list.add(r);
		}
		c.close();
		db.close();
		return list;
	}

	/**
	 * Uses the same appId and BeginTime pair that identifies a record, so the record just sent
	 * drops out of getWillUploadStudyRecord.
	 */
	public void setIsUpload(String appId, String beginTime) {
		exec("UPDATE StudyRecord SET IsUpload = 1 WHERE appId = ? AND BeginTime = ?", appId, beginTime);
	}

	public void saveTestRecord(TestRecord r) {
		// Twelve markers in TEST_COLUMNS order; the testindex field fills the TestIndex column.
		exec("INSERT INTO TestRecord (" + TEST_COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", r.uid, r.appId, r.appName,
				r.LessonId, r.TestNumber, r.testindex, r.UserAnswer, r.RightAnswer, r.AnswerResult, r.BeginTime,
				r.TestTime, r.IsUpload ? 1 : 0);
	}

	public ArrayList<TestRecord> getWillUploadTestRecord() {
		ArrayList<TestRecord> list = new ArrayList<TestRecord>();
		SQLiteDatabase db = open();
		// Returns every answer not yet marked by setTestRecordIsUpload.
		Cursor c = db.rawQuery("SELECT " + TEST_COLUMNS + " FROM TestRecord WHERE IsUpload = 0", null);
		while (c.moveToNext()) {
			TestRecord r = new TestRecord();
			r.uid = c.getString(0);
			r.appId = c.getString(1);
			r.appName = c.getString(2);
			r.LessonId = c.getString(3);
			r.TestNumber = c.getInt(4);
			r.testindex = c.getInt(5);
			r.UserAnswer = c.getString(6);
			r.RightAnswer = c.getString(7);
			r.AnswerResult = c.getInt(8);
			r.BeginTime = c.getString(9);
			r.TestTime = c.getString(10);
			list.add(r);
		}
		c.close();
		db.close();
		return list;
	}

	/** Marks every answer of that title given at that time. */
	public void setTestRecordIsUpload(String testNumber, String testTime) {
		exec("UPDATE TestRecord SET IsUpload = 1 WHERE TestNumber = ? AND TestTime = ?", testNumber, testTime);
	}

	/** A user's word is kept once; saving it again replaces it. */
	public void saveFavoriteWord(FavoriteWord w) {
		// id is left out so the database assigns it, which is why this column list differs from
		// WORD_COLUMNS.
		exec("INSERT OR REPLACE INTO FavoriteWord (userName, CreateDate, Word, audio, pron, def, examples, lang, isCloud)"
				+ " VALUES (?,?,?,?,?,?,?,?,?)", w.userName, w.CreateDate, w.Word, w.audio, w.pron, w.def, w.examples,
				w.lang, w.isCloud);
	}

	public ArrayList<FavoriteWord> getFavoriteWords(String userName) {
		ArrayList<FavoriteWord> list = new ArrayList<FavoriteWord>();
		SQLiteDatabase db = open();
		Cursor c = db.rawQuery("SELECT " + WORD_COLUMNS + " FROM FavoriteWord WHERE userName = ? ORDER BY id",
				new String[] { userName });
		while (c.moveToNext()) {
			FavoriteWord w = new FavoriteWord();
			w.id = c.getInt(0);
			w.userName = c.getString(1);
			w.CreateDate = c.getString(2);
			w.Word = c.getString(3);
			w.audio = c.getString(4);
			w.pron = c.getString(5);
			w.def = c.getString(6);
			w.examples = c.getString(7);
			w.lang = c.getString(8);
			w.isCloud = c.getInt(9);
			list.add(w);
		}
		c.close();
		db.close();
		return list;
	}
}
