/*
 * Holds an int id and three strings, with no behaviour.
 */
package com.zaldenix.toelflistening.entity;

public class TeacherInfo {
	public int tid;
	public String tname;
	public String timg;
	public String tdes;
}
