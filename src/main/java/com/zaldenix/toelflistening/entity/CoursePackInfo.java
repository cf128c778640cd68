/*
 * Holds three int values: result, total and titleid, with no logic.
 */
package com.zaldenix.toelflistening.entity;

public class CoursePackInfo {
	public int result;
	public int total;
	public int titleid;
}
