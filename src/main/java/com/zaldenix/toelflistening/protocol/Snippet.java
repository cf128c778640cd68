/*
 * Plain fields for a user id and name, creation date, ShuoShuo text and type, image source, id and
 * star count.
 */
package com.zaldenix.toelflistening.protocol;

public class Snippet {
	public int Userid;
	public String userName;
	public String CreateDate;
	public String ShuoShuo;
	public String ImgSrc;
	public int ShuoShuoType;
	public int id;
	public int star;
}
