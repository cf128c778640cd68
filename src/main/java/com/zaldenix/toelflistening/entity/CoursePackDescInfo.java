/*
 * Public mutable fields with details for a course pack, no logic.
 */
package com.zaldenix.toelflistening.entity;

public class CoursePackDescInfo {
	public int id;
	public int tid;
	public String detail;
	public String condition;
	public int recommendId;
	public int viewCount;
	public String qq;
}
