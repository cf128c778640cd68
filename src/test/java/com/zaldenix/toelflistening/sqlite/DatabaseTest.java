package com.zaldenix.toelflistening.sqlite;

import static org.junit.Assert.*;

import com.zaldenix.core.common.sqlite.ImportLibDatabase;
import com.zaldenix.toelflistening.HostTest;
import com.zaldenix.toelflistening.entity.BlogContent;
import com.zaldenix.toelflistening.entity.PackInfo;
import com.zaldenix.toelflistening.entity.StudyRecordInfo;
import com.zaldenix.toelflistening.entity.TestRecord;
import com.zaldenix.toelflistening.entity.TitleInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class DatabaseTest extends HostTest {

	/** The imports as IniActivity.iniDb runs them. */
	private void importAll() {
		ImportLibDatabase lib = new ImportLibDatabase(app);
		lib.setPackageName(app.getPackageName());
		lib.setVersion(8, 9);
		lib.openDatabase(lib.getDBPath());
		lib.closeDatabase();
		TpoDBManager tpo = new TpoDBManager(app);
		tpo.setVersion(9, 10);
		tpo.openDatabase();
		tpo.closeDatabase();
		ZDBManager z = new ZDBManager(app);
		z.setVersion(10, 11);
		z.openDatabase();
		z.closeDatabase();
		CDBManager c = new CDBManager(app);
		c.setVersion(9, 10);
		c.openDatabase();
		c.closeDatabase();
	}

	@Test
	public void importedPacksTitlesAndTheirContent() {
		importAll();
		ArrayList<PackInfo> packs = new ZDBHelper(app).getPackInfos();
		assertEquals(2, packs.size());
		PackInfo tpo1 = packs.get(0), tpo2 = packs.get(1);
		assertEquals("TPO1", tpo1.PackName);
		assertTrue(tpo1.IsFree);
		assertEquals(2, tpo1.TitleSum);
		assertEquals(4, tpo1.QuestionSum);
		assertEquals(0, tpo1.RightSum);
		assertFalse(tpo2.IsFree);
		assertEquals(0, tpo2.DownloadState);

		ArrayList<TitleInfo> titles = new ZDBHelper(app).getTitleInfos("TPO2");
		assertEquals(201, titles.get(0).TitleNum);
		assertEquals(202, titles.get(1).TitleNum);
		TpoDBHelper tpo = new TpoDBHelper(app);
		assertEquals("TPO2-1", tpo.getTexts(201).get(0).Sound);
		assertEquals(4, tpo.getTexts(201).size());
		assertEquals("B", tpo.getAnswers(201).get(0).Answer);
		assertEquals(2, tpo.getExplains(201).size());
		assertEquals(2, tpo.getDownTestsNum("TPO2"));
		assertEquals("TPO2-2", tpo.getDownTests("TPO2").get(1).sound);
		assertEquals(2, new CourseInfoHelper(app).getCourseContents().size());
	}

	@Test
	public void favouriteTitleAndRightNumRoundTrip() {
		ZDBHelper helper = new ZDBHelper(app);
		helper.setFavoriteTitle(102, true);
		helper.setRightNum(102, 2);
		assertEquals(102, helper.getFavTitleInfos().get(0).TitleNum);
		assertEquals(1, helper.getFavTitleInfos().size());
		assertEquals(2, helper.getPackInfos().get(0).RightSum);
		helper.setFavoriteTitle(102, false);
		assertTrue(helper.getFavTitleInfos().isEmpty());
	}

	@Test
	public void studyRecordWaitsUntilMarkedUploaded() {
		ZDBHelper helper = new ZDBHelper(app);
		StudyRecordInfo record = new StudyRecordInfo();
		record.appId = "220";
		record.BeginTime = "2024-03-01 10:00:00";
		record.EndTime = "2024-03-01 10:01:00";
		helper.saveStudyRecord(record);
		record.EndTime = "2024-03-01 10:02:00";
		helper.saveStudyRecord(record);
		ArrayList<StudyRecordInfo> pending = helper.getWillUploadStudyRecord();
		assertEquals(1, pending.size());
		assertEquals("2024-03-01 10:02:00", pending.get(0).EndTime);
		helper.setIsUpload("220", "2024-03-01 10:00:00");
		assertTrue(helper.getWillUploadStudyRecord().isEmpty());
	}

	@Test
	public void testRecordsOfOneSubmitAreMarkedTogether() {
		ZDBHelper helper = new ZDBHelper(app);
		for (String time : Arrays.asList("2024-03-01 10:05:00", "2024-03-01 10:05:00", "2024-03-01 11:00:00")) {
			TestRecord record = new TestRecord();
			record.TestNumber = 101;
			record.TestTime = time;
			record.RightAnswer = "B";
			helper.saveTestRecord(record);
		}
		assertEquals(3, helper.getWillUploadTestRecord().size());
		helper.setTestRecordIsUpload("101", "2024-03-01 10:05:00");
		ArrayList<TestRecord> pending = helper.getWillUploadTestRecord();
		assertEquals(1, pending.size());
		assertEquals("2024-03-01 11:00:00", pending.get(0).TestTime);
	}

	@Test
	public void versionRiseReplacesTheDatabaseEqualVersionKeepsIt() {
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
	public void blogCacheIsReplacedAndReadNewestFirst() {
		BlogHelper helper = new BlogHelper(app);
		helper.insertBlogs(blogs("5", "12", "7"));
		ArrayList<BlogContent> cached = helper.getBlogs(0, 0, 1);
		assertEquals(3, cached.size());
		assertEquals("12", cached.get(0).blogid);
		assertEquals("5", cached.get(2).blogid);
		assertEquals("subject 12", cached.get(0).subject);
		helper.insertBlogs(blogs("13"));
		assertEquals(1, helper.getBlogs(0, 0, 1).size());
	}

	private static ArrayList<BlogContent> blogs(String... ids) {
		ArrayList<BlogContent> list = new ArrayList<BlogContent>();
		for (String id : ids) {
			BlogContent blog = new BlogContent();
			blog.blogid = id;
			blog.subject = "subject " + id;
			list.add(blog);
		}
		return list;
	}
}
