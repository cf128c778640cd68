/*
 * Public mutable fields for one comment entry, with no behaviour.
 */
package com.zaldenix.toelflistening.entity;

public class Comment {
	public int id;
	public String userName;
	public String ShuoShuo;
	public String ImgSrc;
	public String CreateDate;
	public int Userid;
	public int ShuoShuoType;
	public int star;
}
