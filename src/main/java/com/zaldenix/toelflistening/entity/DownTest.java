/*
 * Two strings set to empty by the constructor, not left null.
 */
package com.zaldenix.toelflistening.entity;

public class DownTest {
	public int titleNum;
	public String sound;
	public String packName;
	
	public DownTest(){
		sound="";
		packName="";
	}
}
