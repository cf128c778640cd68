/*
 * Public fields for a saved word; examples and lang start as empty strings while the other Strings
 * start null.
 */
package com.zaldenix.toelflistening.entity;

public class FavoriteWord {
	public int id;
	public String userName;
	public String CreateDate;
	public String Word;
	public String audio;
	public String pron;
	public String def;
	public String examples="";
	public String lang="";
	public int isCloud;
}
