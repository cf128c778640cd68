/*
 * Mutable state for one pack: pause and downloading are set to start false, and every other field
 * keeps its Java default.
 */
package com.zaldenix.toelflistening.entity;

public class PackInfo {
	public int id;
	public String PackName;
	public String ProductId;
	public float Progress;
	public boolean IsFree;
	public boolean IsDownload;
	public int DownloadState;
	public boolean pause=false;
	public boolean downloading=false;
	public boolean IsVip;
	public int QuestionSum;
	public int RightSum;
	public int TitleSum;
}
