/*
 * Public mutable fields for a course pack category, with no behaviour.
 */
package com.zaldenix.toelflistening.entity;

public class CoursePackType {
	public int id;
	public int type;
	public String name;
	public String condition;
	public String desc;
	public String destination;
}
