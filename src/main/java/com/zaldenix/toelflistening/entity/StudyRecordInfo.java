package com.zaldenix.toelflistening.entity;

public class StudyRecordInfo implements Cloneable {
	public String uid;
	public String appId;
	public String appName;
	public String TestNumber;
	/**
	 * TestWorlds, TestMode and Score default to "0" and UserAnswer defaults to null. IsUpload
	 * starts false.
	 */
	public String TestWorlds = "0";
	public String TestMode = "0";
	public String Score = "0";
	public String UserAnswer = null;
	public String EndFlg;
	public String IP;
	public String BeginTime;
	public String EndTime;
	public String Lesson;
	public String LessonId;
	public String Device;
	public String updateTime;
	public String DeviceId;
	public boolean IsUpload = false;

	/** The record as it is now, for an upload that runs later while this one changes. */
	public StudyRecordInfo copy() {
		try {
			return (StudyRecordInfo) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
