/*
 * Public mutable fields for one course item, mixing a float, a boolean flag and a double.
 */
package com.zaldenix.toelflistening.entity;

public class CourseContent {
	public int id;
	public int btid;
	public float Progress;
	public String btname;
	public String titleName;
	public int PackId;
	public int IsDownload;
	public String lesson;
	public boolean IsFree;
	public double cost;
}
