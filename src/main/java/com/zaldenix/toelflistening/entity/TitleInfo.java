/*
 * Mutable description of one title made of ints, boolean flags and strings; PackName, TitleName
 * and songPath start as empty strings, while every other field takes its Java default.
 */
package com.zaldenix.toelflistening.entity;

public class TitleInfo {
	public int TitleNum;
	public String PackName = "";
	public String TitleName = "";
	public int TestType;
	public boolean Vip;
	// 问题数
	public int QuesNum;
	public int Handle;
	public boolean Favorite;
	public int StudyTime;
	public int SoundTime;
	public int RightNum;
	public int PartType;
	public boolean EnText;
	public boolean CnText;
	public boolean JpText;
	public boolean EnExplain;
	public boolean CnExplain;
	public boolean JpExplain;
	// 音频的路径
	public String songPath = "";
	
}
