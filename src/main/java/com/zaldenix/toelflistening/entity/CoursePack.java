/*
 * Public mutable fields describing one course pack, with no behaviour.
 */
package com.zaldenix.toelflistening.entity;

public class CoursePack {
	public int id;
	public String name;
	public String desc;
	public int classNum;
	public String picUrl;
	public int ownerid;
	public double price;
}
