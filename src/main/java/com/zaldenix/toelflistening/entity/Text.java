/*
 * Public fields for one sentence entry; the three Strings start as null.
 */
package com.zaldenix.toelflistening.entity;

public class Text {
	public int TitleNum;
	public int TestType;
	public int SenIndex;
	public int Timing;
	public String Sentence=null;
	public int PartType;
	public String Sound=null;
	public String TitleName=null;
}
