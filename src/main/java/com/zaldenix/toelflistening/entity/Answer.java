/*
 * Plain answer record of public fields; every String field starts as null and every int field
 * starts at zero.
 */
package com.zaldenix.toelflistening.entity;

public class Answer {
	public int TitleNum;
	public int TestType;
	public int QuesIndex;
	public int AnswerNum;
	public String AnswerText=null;
	public int IsSingle;
	public String Answer=null;
	public int PartType;
	public String Sound=null;
	public String QuesImage=null;
	public String QuesText=null;
}
