/*
 * Mutable record of one test attempt: mostly String fields, with EndFlg, TestWorlds, TestMode and
 * Score starting as "0" and UserAnswer as "", while TestNumber, testindex, AnswerResult and
 * IsUpload are ints or a boolean with Java defaults.
 */
package com.zaldenix.toelflistening.entity;

public class TestRecord {
	public String uid;
	public String appId;
	public String appName;
	public String EndFlg = "0";
	public String IP;
	public String BeginTime;
	public String EndTime;
	public String Lesson;
	public String LessonId;
	public String Device;
	public String updateTime;
	public String DeviceId;

	public String UserAnswer = "";
	public String TestWorlds = "0";
	public String TestMode = "0";
	public String Score = "0";

	public int TestNumber;
	public String RightAnswer;

	public int testindex;
	public String TestTime;
	public int AnswerResult;
	public boolean IsUpload;

}
