/*
 * Public fields for one explanation; both Strings start as null.
 */
package com.zaldenix.toelflistening.entity;

public class Explain {
	public int TitleNum;
	public int TestType;
	public int PartType;
	public int QuesIndex;
	public String Explain=null;
	public String Sound=null;
}
