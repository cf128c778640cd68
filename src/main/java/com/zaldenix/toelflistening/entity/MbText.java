/*
 * Serializable record of int fields plus one string, so instances can be passed as serialized
 * data.
 */
package com.zaldenix.toelflistening.entity;

import java.io.Serializable;

public class MbText implements Serializable{
	public int id;
	public int PackId;
	public int TitleId;
	public int seconds;
	public String imageName;
	public int type;
	public int number;
	public int answer;
}
