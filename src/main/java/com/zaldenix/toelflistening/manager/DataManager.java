/*
 * Holds the app's shared in-memory data as one lazily created object: lists of answers,
 * explanations, texts, titles, packs, favorites, blogs, courses and purchase records, plus the
 * current user and one blog entry. Callers reach it through Instance() and read or replace the
 * public fields directly, so every caller sees the same lists.
 */
package com.zaldenix.toelflistening.manager;

import com.zaldenix.toelflistening.entity.Answer;
import com.zaldenix.toelflistening.entity.BlogContent;
import com.zaldenix.toelflistening.entity.CourseContent;
import com.zaldenix.toelflistening.entity.CoursePack;
import com.zaldenix.toelflistening.entity.Explain;
import com.zaldenix.toelflistening.entity.FavoriteWord;
import com.zaldenix.toelflistening.entity.MbText;
import com.zaldenix.toelflistening.entity.OwnedCourse;
import com.zaldenix.toelflistening.entity.PackInfo;
import com.zaldenix.toelflistening.entity.PayedCourseRecord;
import com.zaldenix.toelflistening.entity.Text;
import com.zaldenix.toelflistening.entity.TitleInfo;
import com.zaldenix.toelflistening.entity.User;

import java.util.ArrayList;

public class DataManager {

	/**
	 * These lists and the user start as null and stay null until some caller assigns them, so
	 * readers must check for null before iterating; the lists below start empty instead.
	 */
	public ArrayList<Answer> anwserList = null;
	public ArrayList<Explain> explains = null;
	public ArrayList<Text> textList = null;
	public ArrayList<TitleInfo> titleInfoList = null;
	public ArrayList<PackInfo> packInfoList = null;
	public ArrayList<FavoriteWord> favWordList = null;
	public ArrayList<TitleInfo> favTitleInfoList = null;
	public ArrayList<BlogContent> blogList = new ArrayList<BlogContent>();
	public ArrayList<CoursePack> courseList = new ArrayList<CoursePack>();
	public User user = null;
	public ArrayList<CourseContent> courseContentList = new ArrayList<CourseContent>();
	public ArrayList<MbText> mbTextList = new ArrayList<MbText>();
	public BlogContent blogContent = new BlogContent();
	public ArrayList<OwnedCourse> ownedCourseList = new ArrayList<OwnedCourse>();
	public ArrayList<PayedCourseRecord> payedCourseRecordList = new ArrayList<PayedCourseRecord>();
	
private static DataManager instance = null; 
	
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static DataManager Instance(){
		if(instance == null){
			instance = new DataManager();
		}
		return instance;
	}
}
