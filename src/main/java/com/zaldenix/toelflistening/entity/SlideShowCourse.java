/*
 * Public mutable fields for one slide entry, with no behaviour.
 */
package com.zaldenix.toelflistening.entity;

public class SlideShowCourse {
	public int id;
	public String name;
	public String desc1;
	public String pic;
	public int ownerid;
	public double price;
}
